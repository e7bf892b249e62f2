/*
 * Binds a qualified next hop: a required name, then any sequence of interface, metric and
 * preference children kept in one ordered list of JAXBElement wrappers. Unlike LspNhObj it admits
 * an interface element with a string value, so the list's value type is widened to anything
 * Serializable. Entries come from the QualifiedNhObj-scoped ObjectFactory methods.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "qualified-nh-obj", propOrder = {"name", "preferenceOrMetricOrInterface"})
public class QualifiedNhObj implements Serializable
{
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Preference and metric share UnsignedIntAttributeType, so the QName on each entry is what
    // distinguishes them. The list keeps the children in the order the document gives, for example
    // interface, then metric, then preference.
    @XmlElementRefs({
        @XmlElementRef(name = "interface", type = JAXBElement.class),
        @XmlElementRef(name = "metric", type = JAXBElement.class),
        @XmlElementRef(name = "preference", type = JAXBElement.class)
    })
    protected List<javax.xml.bind.JAXBElement<? extends Serializable>> preferenceOrMetricOrInterface;

    public StringAttributeType getName(){
        return this.name;
    }

    public void setName(StringAttributeType value){
        this.name = value;
    }

    // Creates an empty list on the first call and returns the live list, so a document without
    // these children yields an empty list, not null. There is no setter, so callers add entries
    // through this list.
    public List<JAXBElement<? extends Serializable>> getPreferenceOrMetricOrInterface(){
        if(this.preferenceOrMetricOrInterface == null)
            this.preferenceOrMetricOrInterface = new ArrayList<>();

        return this.preferenceOrMetricOrInterface;
    }
}
