/*
 * Asymmetric-single access point with attributes typed as String, Short, Integer and Long
 * attribute models, also a VLAN access point definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAsymmetricSingleAccesspoint;

public interface AsymmetricSingleAccesspointDefinition
		extends
		GenericAsymmetricSingleAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		VlanAccesspointDefinition {

}
