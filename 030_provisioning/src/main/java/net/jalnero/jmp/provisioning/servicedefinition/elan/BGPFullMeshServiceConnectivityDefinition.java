/*
 * Marks the BGP full-mesh variant only by constants: TYPE_ENUM names BGP_FULL_MESH, and
 * logicalDeviceRoles lists the single access-point role of that same name.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivityTypeEnum;

public interface BGPFullMeshServiceConnectivityDefinition extends BGPAccesspointConnectivityDefinition
{
    static final VPLSServiceConnectivityTypeEnum TYPE_ENUM = VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH;
    static final VPLSAccesspointConnectivityTypeEnum[] logicalDeviceRoles = {VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH};
  
}
