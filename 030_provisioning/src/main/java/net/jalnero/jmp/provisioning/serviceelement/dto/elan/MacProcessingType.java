package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

/**
 * <p>Java class for macProcessingType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="macProcessingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="mac-table-size" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}integer_attributeType" minOccurs="0"/>
 *         &lt;element name="interface-mac-limit" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}integer_attributeType" minOccurs="0"/>
 *         &lt;element name="mac-table-aging-time" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsignedInt_attributeType" minOccurs="0"/>
 *         &lt;element name="no-mac-learning" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}boolean_attributeType" minOccurs="0"/>
 *         &lt;element name="mac-statistics" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}boolean_attributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "macProcessingType", propOrder = {
    "macTableSize",
    "interfaceMacLimit",
    "macTableAgingTime",
    "noMacLearning",
    "macStatistics"
})
public class MacProcessingType implements Serializable
{

    // Each name attribute maps the camel-case field to the hyphenated element in the schema.
    // Renaming the field is safe, but changing the name breaks matching with existing XML.
    @XmlElement(name = "mac-table-size")
    protected IntegerAttributeType macTableSize;
    @XmlElement(name = "interface-mac-limit")
    protected IntegerAttributeType interfaceMacLimit;
    // Held as the unsigned-int wrapper rather than the integer wrapper used by the two size
    // fields, following the schema types.
    @XmlElement(name = "mac-table-aging-time")
    protected UnsignedIntAttributeType macTableAgingTime;
    // All five elements are optional. An unset field stays null and produces no element at all,
    // which is distinct from a wrapper holding false.
    @XmlElement(name = "no-mac-learning")
    protected BooleanAttributeType noMacLearning;
    // The element order on output follows propOrder, not field order. Any new field must be added
    // to propOrder as well, or JAXB rejects the class.
    @XmlElement(name = "mac-statistics")
    protected BooleanAttributeType macStatistics;

    /**
     * Gets the value of the macTableSize property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerAttributeType }
     *     
     */
    public IntegerAttributeType getMacTableSize() {
        return macTableSize;
    }

    /**
     * Sets the value of the macTableSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerAttributeType }
     *     
     */
    public void setMacTableSize(IntegerAttributeType value) {
        this.macTableSize = value;
    }

    /**
     * Gets the value of the interfaceMacLimit property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerAttributeType }
     *     
     */
    public IntegerAttributeType getInterfaceMacLimit() {
        return interfaceMacLimit;
    }

    /**
     * Sets the value of the interfaceMacLimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerAttributeType }
     *     
     */
    public void setInterfaceMacLimit(IntegerAttributeType value) {
        this.interfaceMacLimit = value;
    }

    /**
     * Gets the value of the macTableAgingTime property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getMacTableAgingTime() {
        return macTableAgingTime;
    }

    /**
     * Sets the value of the macTableAgingTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setMacTableAgingTime(UnsignedIntAttributeType value) {
        this.macTableAgingTime = value;
    }

    /**
     * Gets the value of the noMacLearning property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getNoMacLearning() {
        return noMacLearning;
    }

    /**
     * Sets the value of the noMacLearning property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setNoMacLearning(BooleanAttributeType value) {
        this.noMacLearning = value;
    }

    /**
     * Gets the value of the macStatistics property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getMacStatistics() {
        return macStatistics;
    }

    /**
     * Sets the value of the macStatistics property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setMacStatistics(BooleanAttributeType value) {
        this.macStatistics = value;
    }

}
