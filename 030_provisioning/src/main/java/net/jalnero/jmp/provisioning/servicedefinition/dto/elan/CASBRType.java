package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML value equals the constant name.
 */
@XmlType(name = "CASBRType")
@XmlEnum
public enum CASBRType {

    CASBR;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any string other than "CASBR".
     */
    public static CASBRType fromValue(String v) {
        return valueOf(v);
    }

}
