/*
 * Single-constant XML enum whose schema text is the name BR, which is converted by name() and
 * valueOf.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BRType")
@XmlEnum
public enum BRType {

    BR;

    public String value() {
        return name();
    }

    public static BRType fromValue(String v) {
        return valueOf(v);
    }

}
