/*
 * Single-constant XML enum. Its XML text is the constant name, so fromValue throws
 * IllegalArgumentException on any other string.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BGPPEType")
@XmlEnum
public enum BGPPEType {

    BGPPE;

    public String value() {
        return name();
    }

    public static BGPPEType fromValue(String v) {
        return valueOf(v);
    }

}
