/*
 * Marks the two-interface hub-and-spoke variant, with TYPE_ENUM set to HUB_SPOKE_2_INTERFACE of
 * L3VPNTypeEnum.
 */
package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

public interface L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition extends L3VPNAccessPointConnectivityDefinition
{
    static final L3VPNTypeEnum TYPE_ENUM = L3VPNTypeEnum.HUB_SPOKE_2_INTERFACE;
  
}
