/*
 * Asymmetric range access point with boxed Java value types, also exposing the VlanAccesspoint
 * members.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface AsymmetricRangeAccesspoint extends GenericAsymmetricRangeAccesspoint<String, Short, Integer, Long>, VlanAccesspoint {

}
