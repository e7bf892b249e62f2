/*
 * Binds the generic port-based access point to the type arguments String, Short, Integer and Long
 * and adds the Ethernet access point contract.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface PortBasedAccesspoint
    extends GenericPortBasedAccesspoint<String, Short, Integer, Long>, net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspoint
{


}
