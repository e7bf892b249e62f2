/*
 * Binds the generic QinQ VLAN access point to the four attribute model types, as a VLAN access
 * point definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericQinQVlanAccesspoint;

public interface QinQSingleAccesspointDefinition extends
	GenericQinQVlanAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
	VlanAccesspointDefinition {

}
