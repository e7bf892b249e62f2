/*
 * JAXB binding of booleanDynamicAttributeType, adding one unqualified value element to the
 * inherited dynamic attribute fields; because value is a primitive, an absent value reads as
 * false.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A dynamic attribute whose value (the default) is a boolean.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanDynamicAttributeType", propOrder = {
    "value"
})
public class BooleanDynamicAttributeType
    extends DynamicAttributeType
{

    @XmlElement(namespace = "")
    protected boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
