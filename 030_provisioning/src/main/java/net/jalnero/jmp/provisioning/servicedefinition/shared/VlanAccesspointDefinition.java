package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericVlanAccesspoint;

/**
 * VLAN access point definition bound to the attribute models; the QinQ definitions extend it.
 */
public interface VlanAccesspointDefinition extends
	GenericVlanAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
	AccesspointDefinition {

}
