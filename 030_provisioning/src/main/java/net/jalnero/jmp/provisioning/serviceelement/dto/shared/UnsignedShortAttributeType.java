/*
 * Binds the element's text to an int through XmlValue while declaring the schema type
 * unsignedShort. A Java short, at most 32767, could not hold the upper half of the 0 to 65535
 * range.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Wraps an XML unsignedShort as the element's text content; 0 to 65535 needs an int.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unsignedShortAttributeType", propOrder = {"value"})
public class UnsignedShortAttributeType implements Serializable {

    // XmlSchemaType affects only the schema type. setValue does not check the range, so a value
    // such as 70000 or -1 is stored as given.
    @XmlValue
    @XmlSchemaType(name = "unsignedShort")
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
