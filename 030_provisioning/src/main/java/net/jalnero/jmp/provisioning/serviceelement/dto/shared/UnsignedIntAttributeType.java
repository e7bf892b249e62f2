/*
 * Wraps one unsigned 32-bit number as the text content of an XML element.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unsignedIntAttributeType", propOrder = {
    "value"
})
public class UnsignedIntAttributeType implements Serializable {

    // A long is used because unsignedInt reaches 4294967295, past the int range; the setter does
    // not reject negative or larger values.
    @XmlValue
    @XmlSchemaType(name = "unsignedInt")
    protected long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

}
