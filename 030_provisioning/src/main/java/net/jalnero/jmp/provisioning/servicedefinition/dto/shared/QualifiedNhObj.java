/*
 * Describes a next hop by a required name plus any mix of preference, metric and interface
 * elements. These elements are kept in one ordered list of JAXBElements, and each entry's QName
 * tells which of the three it is. Entries come from the QualifiedNhObj-scoped create methods in
 * ObjectFactory.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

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
    // Every entry is a JAXBElement whose value extends DataMetaAttributeType. Unmarshalling keeps
    // the XML order of the elements, so duplicates and interleaving are possible, for example
    // metric, interface, metric.
    @XmlElementRefs(
    {
        @XmlElementRef(name = "preference", type = JAXBElement.class),
        @XmlElementRef(name = "metric", type = JAXBElement.class),
        @XmlElementRef(name = "interface", type = JAXBElement.class)
    })
    protected List<JAXBElement<? extends DataMetaAttributeType>> preferenceOrMetricOrInterface;

    public StringAttributeType getName()
    {
        return name;
    }

    public void setName(StringAttributeType value)
    {
        this.name = value;
    }

    // Creates the list on first access and then returns the same live list on every call. There is
    // no setter, so callers add entries to the returned list. Because access is FIELD-based, JAXB
    // still sees null if this getter is never called.
    public List<JAXBElement<? extends DataMetaAttributeType>> getPreferenceOrMetricOrInterface()
    {
        if (preferenceOrMetricOrInterface == null)
        {
            preferenceOrMetricOrInterface = new ArrayList<>();
        }
        return this.preferenceOrMetricOrInterface;
    }

}
