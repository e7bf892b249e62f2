/*
 * XML enum with one constant, MASBR, whose XML text equals its name, read and written through
 * name() and valueOf.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MASBRType")
@XmlEnum
public enum MASBRType {

    MASBR;

    public String value() {
        return name();
    }

    public static MASBRType fromValue(String v) {
        return valueOf(v);
    }

}
