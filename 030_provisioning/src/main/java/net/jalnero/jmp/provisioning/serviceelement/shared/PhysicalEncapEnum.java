/*
 * Enumerates physical interface encapsulations, each with a string value and a code from 1 to 11,
 * and resolves either one back to its constant. NONE is an ordinary entry, found by "none" or by
 * 11.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

/**
 * Physical interface encapsulation types, each with a value and a numeric code.
 */
public enum PhysicalEncapEnum {

    /**
     * Codes follow declaration order but differ from those in LogicalEncapEnum: here
     * FLEXIBLE_ETHERNET_SERVICES takes 4 and ETHERNET_TCC is 5.
     */
    VLAN_CCC("vlan-ccc", 1),
    EXTENDED_VLAN_CCC("extended-vlan-ccc", 2),
    ETHERNET_CCC("ethernet-ccc", 3),
    FLEXIBLE_ETHERNET_SERVICES("flexible-ethernet-services", 4),
    ETHERNET_TCC("ethernet-tcc", 5),
    EXTENDED_VLAN_TCC("extended-vlan-tcc", 6),
    ETHERNET_VLAN("ethernet-vlan", 7),
    VLAN_VPLS("vlan-vpls", 8),
    EXTENDED_VLAN_VPLS("extended-vlan-vpls", 9),
    ETHERNET_VPLS("ethernet-vpls", 10),
    NONE("none", 11);

    private final String value;
    private final int code;

    PhysicalEncapEnum(String v, int c) {
        value = v;
        code = c;
    }
    
    public int code() {
        return code;
    }

    public String value() {
        return value;
    }

        /**
         * Matches value() exactly and case-sensitively; an unknown string or null throws
         * IllegalArgumentException carrying the input.
         */
        public static PhysicalEncapEnum fromValue(String v) {
        for (PhysicalEncapEnum c: PhysicalEncapEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
        
    /**
     * Searches by code in declaration order. For example, 7 returns ETHERNET_VLAN, and 0 or 12
     * throws.
     */
    public static PhysicalEncapEnum fromValue(int v) {
        for (PhysicalEncapEnum c: PhysicalEncapEnum.values()) {
            if (c.code==v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
