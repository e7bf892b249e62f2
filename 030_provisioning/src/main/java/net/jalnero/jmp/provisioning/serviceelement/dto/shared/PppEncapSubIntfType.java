/*
 * Binds a PPP-encapsulated sub-interface as a required name element followed by an optional
 * encapsulation element, both string attribute values written in that order.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pppEncapSubIntfType", propOrder = {"name", "encapsulation"})
public class PppEncapSubIntfType implements Serializable
{
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Carries no XmlElement annotation, but under FIELD access it still maps to an optional
    // element named encapsulation. It stays null when that element is absent.
    protected StringAttributeType encapsulation;

    public StringAttributeType getName(){
        return this.name;
    }

    public void setName(StringAttributeType param){
        this.name = param;
    }

    public StringAttributeType getEncapsulation(){
        return this.encapsulation;
    }

    public void setEncapsulation(StringAttributeType param){
        this.encapsulation = param;
    }
}
