/*
 * Merges five access point contracts into one type. Several parents declare TYPE_ENUM, so read
 * that constant through a specific parent.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GeneralAccesspoint extends PortBasedAccesspoint, Dot1qAccesspoint, QinQAllAccesspoint, QinQVlanRangeAccesspoint, Dot1qVlanRangeAccesspoint {

}
