package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;

/**
 * <p>Java class for normalizedVLANType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="normalizedVLANType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allOrNone" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="vlan-id" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType" minOccurs="0"/>
 *         &lt;element name="vlanStack" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="outer" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType"/>
 *                   &lt;element name="inner" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "normalizedVLANType", propOrder = {
    "allOrNone",
    "vlanId",
    "vlanStack"
})
public class NormalizedVLANType implements Serializable
{

    // A boxed Boolean, so null means the element is absent, which is separate from false.
    // isAllOrNone may therefore return null, and unboxing it into a boolean would throw.
    protected Boolean allOrNone;
    // allOrNone, vlanId and vlanStack are each optional. Nothing here enforces that only one of
    // them is set.
    @XmlElement(name = "vlan-id")
    protected UnsignedShortAttributeType vlanId;
    // Uses the nested VlanStack class for the anonymous type declared inline in the schema.
    protected VlanStack vlanStack;

    /**
     * Gets the value of the allOrNone property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllOrNone() {
        return allOrNone;
    }

    /**
     * Sets the value of the allOrNone property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllOrNone(Boolean value) {
        this.allOrNone = value;
    }

    /**
     * Gets the value of the vlanId property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public UnsignedShortAttributeType getVlanId() {
        return vlanId;
    }

    /**
     * Sets the value of the vlanId property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public void setVlanId(UnsignedShortAttributeType value) {
        this.vlanId = value;
    }

    /**
     * Gets the value of the vlanStack property.
     * 
     * @return
     *     possible object is
     *     {@link VlanStack }
     *     
     */
    public VlanStack getVlanStack() {
        return vlanStack;
    }

    /**
     * Sets the value of the vlanStack property.
     * 
     * @param value
     *     allowed object is
     *     {@link VlanStack }
     *     
     */
    public void setVlanStack(VlanStack value) {
        this.vlanStack = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="outer" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType"/>
     *         &lt;element name="inner" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "outer",
        "inner"
    })
    public static class VlanStack implements Serializable
    {

        // Outer is required within a stack and inner is optional. A stack with only outer set is
        // therefore valid, while a stack with only inner is not.
        @XmlElement(required = true)
        protected UnsignedShortAttributeType outer;
        // Null leaves the inner element out of the XML.
        protected UnsignedShortAttributeType inner;

        /**
         * Gets the value of the outer property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedShortAttributeType }
         *     
         */
        public UnsignedShortAttributeType getOuter() {
            return outer;
        }

        /**
         * Sets the value of the outer property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedShortAttributeType }
         *     
         */
        public void setOuter(UnsignedShortAttributeType value) {
            this.outer = value;
        }

        /**
         * Gets the value of the inner property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedShortAttributeType }
         *     
         */
        public UnsignedShortAttributeType getInner() {
            return inner;
        }

        /**
         * Sets the value of the inner property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedShortAttributeType }
         *     
         */
        public void setInner(UnsignedShortAttributeType value) {
            this.inner = value;
        }

    }

}
