/*
 * Binds the generic QinQ VLAN-range access point to the four attribute model types, as a VLAN
 * access point definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericQinQVlanRangeAccesspoint;

public interface QinQVlanRangeAccesspointDefinition extends 
	GenericQinQVlanRangeAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
	VlanAccesspointDefinition {
	

}
