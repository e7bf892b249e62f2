/*
 * Binds the generic VLAN access point to String, Short, Integer and Long and adds the Ethernet
 * access point contract.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface VlanAccesspoint
    extends GenericVlanAccesspoint<String, Short, Integer, Long>, net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspoint
{


}
