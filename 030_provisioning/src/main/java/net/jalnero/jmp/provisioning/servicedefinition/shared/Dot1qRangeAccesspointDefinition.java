/*
 * 802.1Q VLAN-range access point definition with attributes typed as String, Short, Integer and
 * Long attribute models.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericDot1qVlanRangeAccesspoint;

public interface Dot1qRangeAccesspointDefinition
		extends
		GenericDot1qVlanRangeAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		VlanAccesspointDefinition {

}
