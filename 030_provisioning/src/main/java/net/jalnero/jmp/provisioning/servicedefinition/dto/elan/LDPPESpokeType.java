/*
 * XML enum whose only constant, LDPPE_SPOKE, maps to the schema text "LDPPESpoke". That text is
 * kept in value so value() and fromValue work on XML text, not Java names.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LDPPESpokeType")
@XmlEnum
public enum LDPPESpokeType {

    /** value = LDPPESpoke */
    @XmlEnumValue("LDPPESpoke")
    LDPPE_SPOKE("LDPPESpoke");
    private final String value;

    LDPPESpokeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match over values(). Null or unknown text throws
     * IllegalArgumentException carrying the rejected text.
     */
    public static LDPPESpokeType fromValue(String v) {
        for (LDPPESpokeType c : LDPPESpokeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
