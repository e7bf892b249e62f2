/*
 * Binds the generic port-based access point to the four attribute model types, as an access point
 * definition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericPortBasedAccesspoint;

public interface PortBasedAccesspointDefinition extends
		GenericPortBasedAccesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		AccesspointDefinition {

}
