package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

/**
 * Definition for accesspoint connectivities of the service connectivity of an L3VPN service
 */
public interface L3VPNServiceConnectivityDefinition extends ServiceConnectivityDefinition {
    /**
     * Tells which L3VPN variant, such as hub and spoke with one or two interfaces, this definition
     * describes.
     */
    L3VPNTypeEnum getTypeEnum();
    void setTypeEnum(L3VPNTypeEnum typeEnum);
}
