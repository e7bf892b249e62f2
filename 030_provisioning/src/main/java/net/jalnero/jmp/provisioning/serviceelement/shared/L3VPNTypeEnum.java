/*
 * Lists three L3VPN topology kinds and maps each constant both ways to its display string and its
 * integer code. The two fromValue lookups scan values() in order and throw
 * IllegalArgumentException when nothing matches.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

/**
 * L3VPN topology types, each with a display value and a numeric code.
 * */
public enum L3VPNTypeEnum {

    FULL_MESH("Full mesh", 0),            
    HUB_SPOKE_1_INTERFACE("Hub_and_spoke_1_interface", 1),
    HUB_SPOKE_2_INTERFACE("Hub_and_spoke_2_interface", 2);

    
    private final String value;
    private final int code;

    L3VPNTypeEnum(String v, int c) {
        value = v;
        code = c;
    }

    public String value() {
        return value;
    }

    public int code() {
        return code;
    }

    /**
     * Matches the display string exactly and case-sensitively, so "Full mesh" resolves to
     * FULL_MESH, but "full mesh" or null throws.
     */
    public static L3VPNTypeEnum fromValue(String v) {
        for (L3VPNTypeEnum c: L3VPNTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * Codes run from 0 to 2. fromValue(2) returns HUB_SPOKE_2_INTERFACE, and any other number
     * throws with that number as the message.
     */
    public static L3VPNTypeEnum fromValue(int v) {
        for (L3VPNTypeEnum c: L3VPNTypeEnum.values()) {
            if (c.code==v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
