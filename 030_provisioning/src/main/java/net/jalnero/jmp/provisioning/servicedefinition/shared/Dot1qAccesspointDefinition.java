/*
 * 802.1Q VLAN access point definition with attributes typed as String, Short, Integer and Long
 * attribute models.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericDot1qVlanAccesspoint;

public interface Dot1qAccesspointDefinition
		extends
		GenericDot1qVlanAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		VlanAccesspointDefinition {

}
