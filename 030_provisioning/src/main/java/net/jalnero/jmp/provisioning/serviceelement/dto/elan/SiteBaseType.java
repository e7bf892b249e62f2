package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;

/**
 * <p>Java class for siteBaseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="siteBaseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}string_attributeType"/>
 *         &lt;element name="site-identifier" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType" minOccurs="0"/>
 *         &lt;element name="multi-homing" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}boolean_attributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "siteBaseType", propOrder = {
    "name",
    "siteIdentifier",
    "multiHoming"
})
@XmlSeeAlso({
    // Registers the subclass so that a JAXB context built from SiteBaseType alone can also bind
    // SiteType instances.
    SiteType.class
})
public class SiteBaseType implements Serializable
{

    // Required by the schema but not checked. SiteType inherits this field and its place at the
    // head of the element sequence.
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Optional element. When the field is null it is omitted from the output, not written as zero.
    @XmlElement(name = "site-identifier")
    protected UnsignedShortAttributeType siteIdentifier;
    // Null means multi-homing was not stated, which is different from a wrapper holding false.
    @XmlElement(name = "multi-homing")
    protected BooleanAttributeType multiHoming;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link StringAttributeType }
     *     
     */
    public StringAttributeType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringAttributeType }
     *     
     */
    public void setName(StringAttributeType value) {
        this.name = value;
    }

    /**
     * Gets the value of the siteIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public UnsignedShortAttributeType getSiteIdentifier() {
        return siteIdentifier;
    }

    /**
     * Sets the value of the siteIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public void setSiteIdentifier(UnsignedShortAttributeType value) {
        this.siteIdentifier = value;
    }

    /**
     * Gets the value of the multiHoming property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getMultiHoming() {
        return multiHoming;
    }

    /**
     * Sets the value of the multiHoming property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setMultiHoming(BooleanAttributeType value) {
        this.multiHoming = value;
    }

}
