/*
 * Enumerates logical interface encapsulations, each with a string value and a code from 1 to 11,
 * and resolves either one back to its constant through the two fromValue lookups. These codes
 * belong to this enum only: ETHERNET_TCC is 4 here but 5 in PhysicalEncapEnum, so a code cannot be
 * passed from one enum to the other.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Logical interface encapsulation types, each with a value and a numeric code.
 */
public enum LogicalEncapEnum {

    /**
     * XmlEnumValue gives JAXB the same string that value() returns. The three frame relay
     * constants have no such annotation, so JAXB writes them by constant name, for example
     * FRAME_RELAY_CCC.
     */
    @XmlEnumValue("vlan-ccc")
    VLAN_CCC("vlan-ccc", 1),
    @XmlEnumValue("extended-vlan-ccc")
    EXTENDED_VLAN_CCC("extended-vlan-ccc", 2),
    @XmlEnumValue("ethernet-ccc")
    ETHERNET_CCC("ethernet-ccc", 3),
    @XmlEnumValue("ethernet-tcc")
    ETHERNET_TCC("ethernet-tcc", 4),
    @XmlEnumValue("extended-vlan-tcc")
    EXTENDED_VLAN_TCC("extended-vlan-tcc", 5),
    @XmlEnumValue("vlan-vpls")
    VLAN_VPLS("vlan-vpls", 6),
    @XmlEnumValue("extended-vlan-vpls")
    EXTENDED_VLAN_VPLS("extended-vlan-vpls", 7),
    @XmlEnumValue("ethernet-vpls")
    ETHERNET_VPLS("ethernet-vpls", 8),
    FRAME_RELAY_CCC("frame relay ccc", 9),
    FRAME_RELAY_PPP("frame relay ppp", 10),
    FRAME_RELAY_TCC("frame relay tcc", 11);

    
    private final String value;
    private final int code;

    LogicalEncapEnum(String v, int c) {
        value = v;
        code = c;
    }

    public String value() {
        return value;
    }
    
    public int code()
    {
        return code;
    }

    /**
     * Matches value() exactly and case-sensitively. For frame relay this means the spaced form
     * "frame relay ccc"; an unmatched string or null throws IllegalArgumentException.
     */
    public static LogicalEncapEnum fromValue(String v) {
        for (LogicalEncapEnum c: LogicalEncapEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * fromValue(1) returns VLAN_CCC; 0 or any number above 11 throws.
     */
    public static LogicalEncapEnum fromValue(int v) {
        for (LogicalEncapEnum c: LogicalEncapEnum.values()) {
            if (c.code==v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
