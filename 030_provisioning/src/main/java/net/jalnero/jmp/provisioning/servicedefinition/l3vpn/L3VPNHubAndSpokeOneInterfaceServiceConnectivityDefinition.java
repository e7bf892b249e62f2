/*
 * Marks the single-interface hub-and-spoke variant, with TYPE_ENUM set to HUB_SPOKE_1_INTERFACE of
 * L3VPNTypeEnum.
 */
package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

public interface L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition extends L3VPNAccessPointConnectivityDefinition
{
    static final L3VPNTypeEnum TYPE_ENUM = L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE;
  
}
