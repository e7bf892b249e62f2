/*
 * Lists the interface kinds, each with a display string and a numeric code. The fromValue methods
 * map either one back to a constant by scanning values(), and throw IllegalArgumentException when
 * nothing matches.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public enum InterfaceTypeEnum {
    AT("ATM", 0x01),
    ETHERNET("Ethernet", 0x02),
    FR("Frame Relay", 0x03);

    private final String value;
    private final int code;

    InterfaceTypeEnum(String v, int c) {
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
     * Matching uses an exact, case-sensitive equals. For example, "Frame Relay" returns FR, while
     * "frame relay" or null throws.
     */
    public static InterfaceTypeEnum fromValue(String v) {
        for (InterfaceTypeEnum c : InterfaceTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Codes start at 0x01, so fromValue(2) returns ETHERNET, while 0 or 4 throws with the number
     * as the message.
     */
    public static InterfaceTypeEnum fromValue(int v) {
        for (InterfaceTypeEnum c : InterfaceTypeEnum.values()) {
            if (c.code == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }
}
