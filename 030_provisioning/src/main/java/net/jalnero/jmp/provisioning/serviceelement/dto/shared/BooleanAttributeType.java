/*
 * Binds the element's text directly to one boolean through XmlValue. Unlike the servicedefinition
 * type of the same name, it has no child elements and no meta data.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Wraps an XML boolean as the element's text content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanAttributeType", propOrder = {"value"})
public class BooleanAttributeType implements Serializable {

    // The field is a primitive, so a new instance holds false until setValue is called.
    @XmlValue
    protected boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
