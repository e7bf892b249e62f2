/*
 * XML enum with a single constant whose schema text equals its name, so value() and fromValue use
 * name() and valueOf.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ASBRType")
@XmlEnum
public enum ASBRType {

    ASBR;

    public String value() {
        return name();
    }

    public static ASBRType fromValue(String v) {
        return valueOf(v);
    }

}
