/*
 * Defines discovery levels as single-bit flags so that a set of levels can be stored as one int
 * bitmask, and gives each level a readable label.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.Collection;

public enum NetworkDiscoveryLevelEnum {
    /**
     * Values are distinct powers of two from 0x01 to 0x80, so each level owns one bit and all
     * eight together give 0xFF.
     */
    DEVICE_BASIC(0x01),
    HW_SW_INVENTORY(0x02),
    L2_L3_BASIC_TOPOLOGY(0x04),
    L2_ADVANCED_TOPOLOGY(0x08),
    L3_ADVANCED_TOPOLOGY(0x10),
    L2_SERVICES(0x20),
    L3_SERVICES(0x40),
    SECURITY_POLICIES(0x80);
    
    private final int value ;
    
    private NetworkDiscoveryLevelEnum (int i) {
        this.value = i;
    }
    
    public int getValue() {
        return this.value ;
    }
    
    public String getDescriptiveString(){
        if(this.DEVICE_BASIC == this){
            return "Basic Device Information Discovery";
        } else
        if(this.HW_SW_INVENTORY == this){
            return "Hardware And Software Inventory Discovery";
        } else
        if(this.L2_L3_BASIC_TOPOLOGY == this){
            return "Physical Network Topology Discovery";
        } else
        if(this.L2_ADVANCED_TOPOLOGY == this){
            return "Advanced Layer 2 Topology Discovery";
        } else
        if(this.L3_ADVANCED_TOPOLOGY == this){
            return "Advanced Layer 3 Topology Discovery";
        } else
        if(this.L2_SERVICES == this){
            return "Layer 2 Services Discovery";
        } else
        if(this.L3_SERVICES == this){
            return "Layer 3 Services Discovery";
        } else
        if(this.SECURITY_POLICIES == this){
            return "Security Policies Discovery";
        }
        // Reached only if a constant is added without its own branch above.
        return null;
    }
    
    /**
     * ORs the flags together: DEVICE_BASIC plus L2_L3_BASIC_TOPOLOGY gives 0x01 | 0x04 = 5. An
     * empty collection gives 0, and a repeated level changes nothing.
     */
    public static int getLevelsAsInt(Collection<NetworkDiscoveryLevelEnum> levels){
        int result = 0;
        for(NetworkDiscoveryLevelEnum level: levels){
            result |= level.getValue();
        }
        return result;
    }
}
