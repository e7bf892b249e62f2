/*
 * Dot1q single-VLAN access point with boxed Java value types, also exposing the VlanAccesspoint
 * members.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface Dot1qAccesspoint extends GenericDot1qVlanAccesspoint<String, Short, Integer, Long>, VlanAccesspoint {

}
