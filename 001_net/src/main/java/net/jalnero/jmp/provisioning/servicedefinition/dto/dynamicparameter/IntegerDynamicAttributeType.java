package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A dynamic attribute whose value (the default) is an xs:integer; its bounds are the inherited
 * minValue and maxValue.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "integerDynamicAttributeType", propOrder = {
    "value"
})
public class IntegerDynamicAttributeType
    extends DynamicAttributeType
{

    // BigInteger holds an xs:integer of any size, beyond the range of int and long.
    @XmlElement(namespace = "", required = true)
    protected BigInteger value;

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

}
