/*
 * Lists the extended community kinds, each with a display string and a numeric code. The fromValue
 * methods map either one back to a constant by scanning values(), and throw
 * IllegalArgumentException when nothing matches.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public enum ExtendedCommunityTypeEnum {
    AS_SPECIFIC("two octet AS specific", 0x00),
    IPV4_ADDRESS_SPECIFIC("IPv4 address specific", 0x01);

    private final String value;
    private final int code;

    ExtendedCommunityTypeEnum(String v, int c) {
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
     * Matching is exact and case-sensitive. "IPv4 address specific" returns IPV4_ADDRESS_SPECIFIC,
     * but "ipv4 address specific" throws.
     */
    public static ExtendedCommunityTypeEnum fromValue(String v) {
        for (ExtendedCommunityTypeEnum c : ExtendedCommunityTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Only 0 and 1 resolve; any other code throws.
     */
    public static ExtendedCommunityTypeEnum fromValue(int v) {
        for (ExtendedCommunityTypeEnum c : ExtendedCommunityTypeEnum.values()) {
            if (c.code == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }
}
