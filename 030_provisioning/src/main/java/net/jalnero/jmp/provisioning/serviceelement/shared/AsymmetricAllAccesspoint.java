/*
 * Asymmetric all-traffic access point with boxed Java value types, also exposing the
 * VlanAccesspoint members.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface AsymmetricAllAccesspoint extends GenericAsymmetricAllAccesspoint<String, Short, Integer, Long>, VlanAccesspoint {

}
