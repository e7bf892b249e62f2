package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * Binding is field based, and propOrder fixes the XML order as as-override, the multihopTtl
 * element, then site-of-origin. Each name in propOrder must match a Java field name, not an
 * element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bgpType", propOrder = {
    "asOverride",
    "multihopTtl",
    "siteOfOrigin"
})
public class BgpType implements Serializable {

    // The element name is hyphenated here, while multihopTtl below has no XmlElement and so keeps
    // its field name as the element name.
    @XmlElement(name = "as-override")
    protected BooleanAttributeType asOverride;
    // All three fields are optional and stay null when their element is missing from the input.
    protected UnsignedIntAttributeType multihopTtl;
    @XmlElement(name = "site-of-origin")
    protected StringAttributeType siteOfOrigin;

    /**
     * Gets the value of the asOverride property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getAsOverride() {
        return asOverride;
    }

    /**
     * Sets the value of the asOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setAsOverride(BooleanAttributeType value) {
        this.asOverride = value;
    }

    /**
     * Gets the value of the multihopTtl property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getMultihopTtl() {
        return multihopTtl;
    }

    /**
     * Sets the value of the multihopTtl property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setMultihopTtl(UnsignedIntAttributeType value) {
        this.multihopTtl = value;
    }

    /**
     * Gets the value of the siteOfOrigin property.
     * 
     * @return
     *     possible object is
     *     {@link StringAttributeType }
     *     
     */
    public StringAttributeType getSiteOfOrigin() {
        return siteOfOrigin;
    }

    /**
     * Sets the value of the siteOfOrigin property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringAttributeType }
     *     
     */
    public void setSiteOfOrigin(StringAttributeType value) {
        this.siteOfOrigin = value;
    }

}
