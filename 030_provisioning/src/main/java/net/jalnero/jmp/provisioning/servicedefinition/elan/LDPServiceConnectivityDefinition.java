/*
 * Marks the LDP full-mesh variant by constants: TYPE_ENUM is LDP, and logicalDeviceRoles holds the
 * single LDP access-point role.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivityTypeEnum;

public interface LDPServiceConnectivityDefinition extends LDPAccesspointConnectivityDefinition
{
    static final VPLSServiceConnectivityTypeEnum TYPE_ENUM = VPLSServiceConnectivityTypeEnum.LDP;
    static final VPLSAccesspointConnectivityTypeEnum[] logicalDeviceRoles = {VPLSAccesspointConnectivityTypeEnum.LDP};

}
