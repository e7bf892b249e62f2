/*
 * Binds the generic QinQ VLAN range access point to String, Short, Integer and Long and adds the
 * VLAN access point contract.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface QinQVlanRangeAccesspoint
    extends GenericQinQVlanRangeAccesspoint<String, Short, Integer, Long>, net.jalnero.jmp.provisioning.serviceelement.shared.VlanAccesspoint
{


}
