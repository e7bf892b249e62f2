/*
 * Marks the L3VPN full-mesh variant with a TYPE_ENUM constant, FULL_MESH from
 * L3VPNAccesspointConnectivityTypeEnum, and adds no other members.
 */
package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;

public interface L3VPNFullMeshServiceConnectivityDefinition extends L3VPNAccessPointConnectivityDefinition
{
    static final L3VPNAccesspointConnectivityTypeEnum TYPE_ENUM = L3VPNAccesspointConnectivityTypeEnum.FULL_MESH;
  
}
