/*
 * Asymmetric-all access point with attributes typed as String, Short, Integer and Long attribute
 * models, also a VLAN access point definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAsymmetricAllAccesspoint;

public interface AsymmetricAllAccesspointDefinition
		extends
		GenericAsymmetricAllAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		VlanAccesspointDefinition {

}
