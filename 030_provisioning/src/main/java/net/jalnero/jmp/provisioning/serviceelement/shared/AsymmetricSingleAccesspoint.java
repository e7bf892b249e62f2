/*
 * Asymmetric single-VLAN access point with boxed Java value types, also exposing the
 * VlanAccesspoint members.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface AsymmetricSingleAccesspoint extends GenericAsymmetricSingleAccesspoint<String, Short, Integer, Long>, VlanAccesspoint {

}
