/*
 * Binds a next-hop entry that has a required name followed by any mix of preference and metric
 * elements. Both element kinds hold UnsignedIntAttributeType values, wrapped in JAXBElement so
 * that the element name survives. ObjectFactory's createLspNhObjPreference and
 * createLspNhObjMetric build those wrappers with LspNhObj as their scope.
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
@XmlType(name = "lsp-nh-obj", propOrder = {"name", "preferenceOrMetric"})
public class LspNhObj implements Serializable
{
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Preference and metric share one value type, so the QName on each JAXBElement is what tells
    // them apart. The list also keeps the order of the document.
    @XmlElementRefs({
        @XmlElementRef(name = "preference", type = JAXBElement.class),
        @XmlElementRef(name = "metric", type = JAXBElement.class)
    })
    protected List<JAXBElement<UnsignedIntAttributeType>> preferenceOrMetric;

    public StringAttributeType getName(){
        return name;
    }

    public void setName(StringAttributeType value){
        this.name = value;
    }

    // Creates the list lazily and returns the live list, so a document with neither element yields
    // an empty list rather than null. There is no setter, so callers add entries through this
    // list.
    public List<JAXBElement<UnsignedIntAttributeType>> getPreferenceOrMetric(){
        if(this.preferenceOrMetric == null){
            this.preferenceOrMetric = new ArrayList<>();
        }

        return this.preferenceOrMetric;
    }
}
