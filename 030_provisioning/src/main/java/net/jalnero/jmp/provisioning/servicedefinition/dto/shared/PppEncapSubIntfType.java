/*
 * Describes a sub-interface by a name and an optional encapsulation, both wrapped as string
 * attributes. The fields are bound directly through FIELD access and written in the order name,
 * encapsulation.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pppEncapSubIntfType", propOrder = {"name", "encapsulation"})
public class PppEncapSubIntfType implements Serializable
{

    // Only the name is declared mandatory. The encapsulation may stay null and is then omitted.
    @XmlElement(required = true)
    protected StringAttributeType name;
    protected StringAttributeType encapsulation;

    public StringAttributeType getName()
    {
        return name;
    }

    public void setName(StringAttributeType value)
    {
        this.name = value;
    }

    public StringAttributeType getEncapsulation()
    {
        return encapsulation;
    }

    public void setEncapsulation(StringAttributeType value)
    {
        this.encapsulation = value;
    }

}
