/*
 * Dot1q VLAN-range access point with boxed Java value types, also exposing the VlanAccesspoint
 * members.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface Dot1qVlanRangeAccesspoint extends GenericDot1qVlanRangeAccesspoint<String, Short, Integer, Long>, VlanAccesspoint {

}
