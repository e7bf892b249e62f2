package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * <p>Java class for normalizedVLANType complex type.
 * 
 * <p>The following schema fragment specifies the expected content
 * contained within this class.
 * 
 * <pre>
 * &lt;complexType name="normalizedVLANType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="vlanStack">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="inner" type="{}unsignedIntAttributeType"/>
 *                   &lt;element name="outer" type="{}unsignedIntAttributeType"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="vlanId" type="{}unsignedIntAttributeType"/>
 *         &lt;element name="allOrNone" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "normalizedVLANType", propOrder = {
    "allOrNoneOrVlanIdOrVlanStack"
})
public class NormalizedVLANType
        implements Serializable {

    // Only one of the three choice elements is held at a time, and JAXB picks the element name
    // from the runtime class of the value. Any value that is not a VlanStack,
    // UnsignedIntAttributeType or Boolean cannot be mapped to an element when marshalling.
    @XmlElements({
            @XmlElement(name = "vlanStack", type = VlanStack.class),
            @XmlElement(name = "vlanId", type = UnsignedIntAttributeType.class),
            @XmlElement(name = "allOrNone", type = Boolean.class)
    })
    protected Object allOrNoneOrVlanIdOrVlanStack;

    /**
     * Gets the value of the allOrNoneOrVlanIdOrVlanStack property.
     * 
     * @return
     *     possible object is
     *     {@link VlanStack }
     *     {@link UnsignedIntAttributeType }
     *     {@link Boolean }
     *     
     */
    public Object getAllOrNoneOrVlanIdOrVlanStack() {
        // The caller has to test the result with instanceof to tell which choice is present. The
        // result is null when none was set or unmarshalled.
        return allOrNoneOrVlanIdOrVlanStack;
    }

    /**
     * Sets the value of the allOrNoneOrVlanIdOrVlanStack property.
     * 
     * @param value
     *     allowed object is
     *     {@link VlanStack }
     *     {@link UnsignedIntAttributeType }
     *     {@link Boolean }
     *     
     */
    public void setAllOrNoneOrVlanIdOrVlanStack(Object value) {
        // No type check is done here, so a value of some other class is only rejected later when
        // JAXB marshals it. Setting a value replaces whichever choice was held before.
        this.allOrNoneOrVlanIdOrVlanStack = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content
     * contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="inner" type="{}unsignedIntAttributeType"/>
     *         &lt;element name="outer" type="{}unsignedIntAttributeType"/>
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
            "inner",
            "outer"
    })
    public static class VlanStack
            implements Serializable {

        // Both inner and outer are required by the schema, but the setters accept null. A null tag
        // here is not caught until the document is validated against the schema.
        @XmlElement(required = true)
        protected UnsignedIntAttributeType inner;
        // Field order follows propOrder, so inner is always written before outer.
        @XmlElement(required = true)
        protected UnsignedIntAttributeType outer;

        /**
         * Gets the value of the inner property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public UnsignedIntAttributeType getInner() {
            return inner;
        }

        /**
         * Sets the value of the inner property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public void setInner(UnsignedIntAttributeType value) {
            this.inner = value;
        }

        /**
         * Gets the value of the outer property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public UnsignedIntAttributeType getOuter() {
            return outer;
        }

        /**
         * Sets the value of the outer property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public void setOuter(UnsignedIntAttributeType value) {
            this.outer = value;
        }

    }

}
