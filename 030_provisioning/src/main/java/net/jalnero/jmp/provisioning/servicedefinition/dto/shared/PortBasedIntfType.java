/*
 * Holds a physical interface and an optional sub-interface as one JAXB-bound pair. With FIELD
 * access, JAXB reads and writes the fields directly, and propOrder writes the physical interface
 * first.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portBasedIntfType", propOrder = {"phyIntf", "subIntf"})
public class PortBasedIntfType implements Serializable
{

    // required only marks the element as mandatory in the schema. The setter still accepts null,
    // and JAXB does not reject a null value on its own.
    @XmlElement(required = true)
    protected EtherPhyIntfType phyIntf;
    // This element is optional; leaving it null just omits it from the XML.
    protected EtherSubIntfType subIntf;

    public EtherPhyIntfType getPhyIntf()
    {
        return phyIntf;
    }

    public void setPhyIntf(EtherPhyIntfType value)
    {
        this.phyIntf = value;
    }

    public EtherSubIntfType getSubIntf()
    {
        return subIntf;
    }

    public void setSubIntf(EtherSubIntfType value)
    {
        this.subIntf = value;
    }

}
