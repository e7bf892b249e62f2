/*
 * Describes a SONET interface by its name, optional encapsulation and MTU, and a required
 * sub-interface, written in that element order. The fields are bound directly through FIELD
 * access.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetIntfSEValueType", propOrder = {"name", "encapsulation", "mtu", "sonetSubIntf"})
public class SonetIntfSEValueType implements Serializable
{

    @XmlElement(required = true)
    protected StringAttributeType name;
    // This field is a plain string rather than a SonetEncapAttributeType, so no enum check is
    // applied to it here.
    protected String encapsulation;
    // A boxed Long, so null means the element is omitted rather than written as zero.
    protected Long mtu;
    // Declared mandatory in the schema, like name, but the setter does not reject null.
    @XmlElement(required = true)
    protected SonetSubIntfType sonetSubIntf;

    public StringAttributeType getName()
    {
        return name;
    }

    public void setName(StringAttributeType value)
    {
        this.name = value;
    }

    public String getEncapsulation()
    {
        return encapsulation;
    }

    public void setEncapsulation(String value)
    {
        this.encapsulation = value;
    }

    public Long getMtu()
    {
        return mtu;
    }

    public void setMtu(Long value)
    {
        this.mtu = value;
    }

    public SonetSubIntfType getSonetSubIntf()
    {
        return sonetSubIntf;
    }

    public void setSonetSubIntf(SonetSubIntfType value)
    {
        this.sonetSubIntf = value;
    }

}
