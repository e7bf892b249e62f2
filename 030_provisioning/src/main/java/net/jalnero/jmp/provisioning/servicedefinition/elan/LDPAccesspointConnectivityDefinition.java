/*
 * Binds the generic LDP access-point connectivity to the attribute-model types for string, short,
 * integer, long and boolean values, and joins it with the VPLS connectivity definition. It
 * declares no members of its own, so every accessor comes from those two parents.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.GenericLDPAccesspointConnectivity;

public interface LDPAccesspointConnectivityDefinition
       extends GenericLDPAccesspointConnectivity<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel, BooleanAttributeModel>,
               VPLSServiceConnectivityDefinition
{

}
