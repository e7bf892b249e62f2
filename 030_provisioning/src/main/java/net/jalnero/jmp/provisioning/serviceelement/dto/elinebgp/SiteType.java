package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

/**
 * Specifies the site type in enhanced ELine BGP connectivity service element.
 * 
 * <p>
 * Java class for siteType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "siteType", propOrder = { "name", "siteIdentifier", "_interface", "sitePreference" })
public class SiteType implements Serializable {

    // Required in the schema, but null until set, and no element is written while it is null.
    @XmlElement(required = true)
    protected StringAttributeType name;
    @XmlElement(name = "site-identifier")
    protected UnsignedIntAttributeType siteIdentifier;
    // Underscore avoids the reserved word interface; the XML element is still named interface, and
    // propOrder must use _interface.
    @XmlElement(name = "interface")
    protected List<SiteType.Interface> _interface;
    // A plain String, unlike the wrapped attribute types used by the other fields.
    @XmlElement(name = "site-preference")
    protected String sitePreference;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setName(StringAttributeType value) {
        this.name = value;
    }

    /**
     * Gets the value of the siteIdentifier property.
     * 
     * @return possible object is {@link UnsignedIntAttributeType }
     * 
     */
    public UnsignedIntAttributeType getSiteIdentifier() {
        return siteIdentifier;
    }

    /**
     * Sets the value of the siteIdentifier property.
     * 
     * @param value
     *            allowed object is {@link UnsignedIntAttributeType }
     * 
     */
    public void setSiteIdentifier(UnsignedIntAttributeType value) {
        this.siteIdentifier = value;
    }

    /**
     * Gets the value of the interface property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the interface property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getInterface().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SiteType.Interface }
     * 
     * 
     */
    public List<SiteType.Interface> getInterface() {
        // Created lazily so callers can append; the live list is returned, so changes go straight
        // into this object.
        if (_interface == null) {
            _interface = new ArrayList<SiteType.Interface>();
        }
        return this._interface;
    }

    /**
     * Gets the value of the sitePreference property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSitePreference() {
        return sitePreference;
    }

    /**
     * Sets the value of the sitePreference property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSitePreference(String value) {
        this.sitePreference = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "name", "remoteSiteId" })
    public static class Interface implements Serializable {

        // Required in the schema only; nothing here checks it.
        @XmlElement(required = true)
        protected StringAttributeType name;
        // Holds an unsigned int wrapper, so it is not a Java int.
        @XmlElement(name = "remote-site-id")
        protected UnsignedIntAttributeType remoteSiteId;

        /**
         * Gets the value of the name property.
         * 
         * @return possible object is {@link StringAttributeType }
         * 
         */
        public StringAttributeType getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *            allowed object is {@link StringAttributeType }
         * 
         */
        public void setName(StringAttributeType value) {
            this.name = value;
        }

        /**
         * Gets the value of the remoteSiteId property.
         * 
         * @return possible object is {@link UnsignedIntAttributeType }
         * 
         */
        public UnsignedIntAttributeType getRemoteSiteId() {
            return remoteSiteId;
        }

        /**
         * Sets the value of the remoteSiteId property.
         * 
         * @param value
         *            allowed object is {@link UnsignedIntAttributeType }
         * 
         */
        public void setRemoteSiteId(UnsignedIntAttributeType value) {
            this.remoteSiteId = value;
        }

    }

}
