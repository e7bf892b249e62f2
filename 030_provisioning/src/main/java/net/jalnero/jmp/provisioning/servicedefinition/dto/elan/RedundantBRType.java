package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RedundantBRType.
 * 
 * <p>The following schema fragment specifies the expected content
 * contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="RedundantBRType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="RedundantBR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "RedundantBRType")
@XmlEnum
public enum RedundantBRType {

    /**
     * The XML text must match this literal exactly, including case, for unmarshalling to pick this
     * constant.
     */
    @XmlEnumValue("RedundantBR")
    REDUNDANT_BR("RedundantBR");
    private final String value;

    RedundantBRType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Finds a constant by its XML text. The match is case-sensitive and exact.
     */
    public static RedundantBRType fromValue(String v) {
        for (RedundantBRType c: RedundantBRType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any text that matches no constant ends up here, and so does null. A null input reaches
        // this line because equals(null) is false.
        throw new IllegalArgumentException(v);
    }

}
