/*
 * Describes L3VPN access-point connectivity: the generic L3VPN access-point shape with its
 * attributes held as attribute models, joined with the L3VPN service connectivity type accessors
 * and the bean definition contract.
 */
package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.GenericL3VPNAccesspointConnectivity;

public interface L3VPNAccessPointConnectivityDefinition
        extends GenericL3VPNAccesspointConnectivity<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel, BooleanAttributeModel>,
        L3VPNServiceConnectivityDefinition,
        BeanDefinition {
    /**
     * VRFRT is the only member added here, a StringAttributeModel get/set pair inherited by the
     * full-mesh definition and both hub-and-spoke definitions.
     */
    StringAttributeModel getVRFRT();

    void setVRFRT(StringAttributeModel vrfrt);
}
