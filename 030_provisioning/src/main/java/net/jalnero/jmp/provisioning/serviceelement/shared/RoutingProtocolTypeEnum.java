/*
 * Maps the routing protocols Static, OSPF and BGP to codes 0, 1 and 2 and back. Each lookup scans
 * values() and throws IllegalArgumentException when nothing matches.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public enum RoutingProtocolTypeEnum {

    STATIC("Static", 0),
    OSPF("OSPF", 1),
    BGP("BGP",2);
    
    private final String value;
    private final int code;

    RoutingProtocolTypeEnum(String v, int c) {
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
     * Matching is case-sensitive: "Static" resolves to STATIC, while "STATIC" or "static" throws.
     */
    public static RoutingProtocolTypeEnum fromValue(String v) {
        for (RoutingProtocolTypeEnum c: RoutingProtocolTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * fromValue(1) returns OSPF.
     */
    public static RoutingProtocolTypeEnum fromValue(int v) {
        for (RoutingProtocolTypeEnum c: RoutingProtocolTypeEnum.values()) {
            if (c.code==v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }
    
}
