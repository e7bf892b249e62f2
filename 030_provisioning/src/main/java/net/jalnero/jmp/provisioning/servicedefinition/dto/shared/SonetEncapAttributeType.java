/*
 * Wraps one SONET encapsulation choice as a DataMetaAttributeType, adding a single enum-valued
 * element to whatever the parent type carries.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetEncapAttributeType", propOrder = {"value"})
public class SonetEncapAttributeType
        extends DataMetaAttributeType
        implements Serializable
{

    // Unlike the unqualified elements declared in ObjectFactory, this element is qualified with
    // the shared DTO namespace. XML that writes value without that namespace will not bind to this
    // field.
    @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
    protected SonetEncapValueType value;

    public SonetEncapValueType getValue()
    {
        return value;
    }

    public void setValue(SonetEncapValueType value)
    {
        this.value = value;
    }

}
