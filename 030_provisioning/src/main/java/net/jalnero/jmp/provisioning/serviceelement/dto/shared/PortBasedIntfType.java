/*
 * Binds a port-based interface as a required physical Ethernet interface followed by an optional
 * sub-interface, written in that element order. Both are plain fields with getters and setters.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portBasedIntfType", propOrder = {"phyIntf", "subIntf"})
public class PortBasedIntfType implements Serializable
{
    // required only marks the element as mandatory in the mapping. A document without phyIntf
    // still leaves this field null unless a schema is used to validate it.
    @XmlElement(required = true)
    protected EtherPhyIntfType phyIntf;
    // May be absent, in which case it stays null and nothing is written for it.
    @XmlElement(required = false)
    protected EtherSubIntfType subIntf;

    public EtherPhyIntfType getPhyIntf(){
        return this.phyIntf;
    }

    public void setPhyIntf(EtherPhyIntfType value){
        this.phyIntf = value;
    }

    public EtherSubIntfType getSubIntf(){
        return this.subIntf;
    }

    public void setSubIntf(EtherSubIntfType value){
        this.subIntf = value;
    }
}
