/*
 * Marks the BGP hub-and-spoke variant through constants: TYPE_ENUM is BGP_HUB_SPOKE, and
 * logicalDeviceRoles lists two access-point roles, BGP_HUB then BGP_SPOKE, unlike the single role
 * of full mesh.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivityTypeEnum;

public interface BGPHubSpokeServiceConnectivityDefinition extends BGPAccesspointConnectivityDefinition
{
    static final VPLSServiceConnectivityTypeEnum TYPE_ENUM = VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE;
    static final VPLSAccesspointConnectivityTypeEnum[] logicalDeviceRoles = {VPLSAccesspointConnectivityTypeEnum.BGP_HUB, VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE};
    
}
