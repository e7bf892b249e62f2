/*
 * Binds the element's text directly to one String through XmlValue. It has no child elements and
 * no meta data, unlike the servicedefinition type of the same name.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Wraps a string as the element's text content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringAttributeType", propOrder = {"value"})
public class StringAttributeType implements Serializable {

    // The field is the text content itself and stays null until set.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
