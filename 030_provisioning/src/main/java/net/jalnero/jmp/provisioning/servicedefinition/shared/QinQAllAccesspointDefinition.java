/*
 * Binds the generic QinQ-all access point to the four attribute model types, as a VLAN access
 * point definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericQinQAllAccesspoint;

public interface QinQAllAccesspointDefinition extends
	GenericQinQAllAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
	VlanAccesspointDefinition {
	
}
