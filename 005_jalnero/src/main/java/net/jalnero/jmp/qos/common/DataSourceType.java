/*
 * Names where an attribute value comes from and maps each constant to the XML string that JAXB
 * uses; fromValue turns that string back into a constant.
 */
package net.jalnero.jmp.qos.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataSourceType.
 * 
 */
@XmlType(name = "dataSourceType")
@XmlEnum
public enum DataSourceType {

    @XmlEnumValue("ResourcePool")
    RESOURCE_POOL("ResourcePool"),
    @XmlEnumValue("UserInput")
    USER_INPUT("UserInput"),
    @XmlEnumValue("Computed")
    COMPUTED("Computed");
    private final String value;

    DataSourceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML string: "UserInput" gives USER_INPUT. Any other text,
     * including "USER_INPUT" or null, throws IllegalArgumentException.
     */
    public static DataSourceType fromValue(String v) {
        for (DataSourceType c: DataSourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
