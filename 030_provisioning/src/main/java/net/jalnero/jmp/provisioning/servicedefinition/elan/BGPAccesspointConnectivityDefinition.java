/*
 * Describes the BGP flavour of a VPLS connectivity definition: the generic BGP access-point shape
 * with every attribute held as an attribute model, plus the VPLS type accessors it inherits.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.GenericBGPAccesspointConnectivity;

public interface BGPAccesspointConnectivityDefinition
       extends GenericBGPAccesspointConnectivity<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel, BooleanAttributeModel>,
               VPLSServiceConnectivityDefinition
{
    /**
     * VRFRT, HubVRFRT and SpokeVRFRT are each a get/set pair over a StringAttributeModel, and both
     * the BGP full-mesh and the hub-and-spoke definitions inherit all three.
     */
    StringAttributeModel getVRFRT();
    void setVRFRT(StringAttributeModel vrfrt);

    StringAttributeModel getHubVRFRT();
    void setHubVRFRT(StringAttributeModel hubVrfrt);

    StringAttributeModel getSpokeVRFRT();
    void setSpokeVRFRT(StringAttributeModel spokeVrfrt);
}
