/*
 * Single-constant XML enum whose schema text is the name LDPPE, so valueOf rejects any other
 * string.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LDPPEType")
@XmlEnum
public enum LDPPEType {

    LDPPE;

    public String value() {
        return name();
    }

    public static LDPPEType fromValue(String v) {
        return valueOf(v);
    }

}
