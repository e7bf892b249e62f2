/*
 * Lists encapsulation types as plain enum constants with NONE first; no constant carries a value
 * or method, so the enum holds no mapping to device configuration text.
 */
package net.jalnero.jmp.cmp.deviceManager.partition;

/**
 * Enumeration with all available encapsulation types on Junos device.
 * 
 */
public enum CTPEncapsulationTypes {

    /**
     * None encapsulation type.
     */
    NONE,

    /**
     * Constants have no explicit values, so ordinal() follows declaration order and inserting a
     * constant shifts every later ordinal.
     */
    DIX,
    VLAN_BRIDGE,
    VLAN_CCC,
    VLAN_TCC,
    VLAN_VPLS,
    ATM_CCC_CELL_RELAY,
    ATM_CCC_VC_MUX,
    ATM_CISCO_NLPID,
    ATM_MLPPP_LLC,
    ATM_NLPID,
    ATM_PPP_LLC,
    ATM_PPP_VC_MUX,
    ATM_SNAP,
    ATM_TCC_SNAP,
    ATM_TCC_VC_MUX,
    ATM_VC_MUX,
    ETHER_OVER_ATM_LLC,
    ETHER_VPLS_OVER_ATM_LLC,
    ETHER_VPLS_OVER_FR,
    ETHER_VPLS_OVER_PPP,
    ETHERNET,
    FRAME_REPLAY_CCC,
    FRAME_RELAY_ETHER_TYPE,
    FRAME_RELAY_ETHER_TYPE_TCC,
    FRAME_RELAY_PPP,
    FRAME_RELAY_TCC,
    MULTILINK_FRAME_RELAY_END_TO_END,
    MULTILINK_PPP,
    PPP_OVER_ETHER,
    PPP_OVER_ETHER_OVER_ATM_LLC,
    VLAN_VCI_CCC

}
