/*
 * Binds the generic QinQ-all access point to String, Short, Integer and Long and adds the VLAN
 * access point contract.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface QinQAllAccesspoint
    extends GenericQinQAllAccesspoint<String, Short, Integer, Long>, net.jalnero.jmp.provisioning.serviceelement.shared.VlanAccesspoint
{


}
