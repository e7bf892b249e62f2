/*
 * Wraps one arbitrary-precision integer that JAXB binds as the text content of its element; no
 * child elements or attributes are mapped.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "integerAttributeType", propOrder = {"value"})
public class IntegerAttributeType implements Serializable
{
    // XmlValue makes the number the element body, and BigInteger lets values larger than a long
    // parse without overflow.
    @XmlValue
    protected BigInteger value;

    public BigInteger getValue(){
        return this.value;
    }

    public void setValue(BigInteger value){
        this.value = value;
    }
}
