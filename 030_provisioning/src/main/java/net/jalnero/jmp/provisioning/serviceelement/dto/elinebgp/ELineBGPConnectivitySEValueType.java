package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;

/**
 * Specifies the connectivity service element of enhanced ELine BGP service element.
 * 
 * <p>
 * Java class for eLineBGPConnectivitySEValueType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eLineBGPConnectivitySEValueType", propOrder = { "name", "routeDistinguisher", "vrfTarget", "site",
        "encapsulationType", "controlWord" })
public class ELineBGPConnectivitySEValueType implements Serializable {

    // Required by the schema, yet nothing here enforces it: a freshly built instance holds null
    // until setName is called, and marshalling writes no element for a null field.
    @XmlElement(required = true)
    protected Name name;
    // The XML element is named route-distinguisher, not routeDistinguisher; renaming the field
    // changes nothing on the wire, but changing this name breaks documents already written.
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    // No @XmlElement, so the element name is taken from the field name vrfTarget; renaming this
    // field renames the XML element.
    protected VrfTargetType vrfTarget;
    // Field access binds one site element per list entry; a null list and an empty list both
    // marshal to no site elements.
    @XmlElement(required = true)
    protected List<SiteType> site;
    // The order of fields in the class does not set XML order; propOrder on the class does, and it
    // must list every bound field by its Java name.
    @XmlElement(name = "encapsulation-type")
    protected EtherPhyEncapValueType encapsulationType;
    @XmlElement(name = "control-word")
    protected BooleanAttributeType controlWord;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link ELineBGPConnectivitySEValueType.Name }
     * 
     */
    public Name getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link ELineBGPConnectivitySEValueType.Name }
     * 
     */
    public void setName(Name value) {
        this.name = value;
    }

    /**
     * Gets the value of the routeDistinguisher property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getRouteDistinguisher() {
        return routeDistinguisher;
    }

    /**
     * Sets the value of the routeDistinguisher property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setRouteDistinguisher(StringAttributeType value) {
        this.routeDistinguisher = value;
    }

    /**
     * Gets the value of the vrfTarget property.
     * 
     * @return possible object is {@link VrfTargetType }
     * 
     */
    public VrfTargetType getVrfTarget() {
        return vrfTarget;
    }

    /**
     * Sets the value of the vrfTarget property.
     * 
     * @param value
     *            allowed object is {@link VrfTargetType }
     * 
     */
    public void setVrfTarget(VrfTargetType value) {
        this.vrfTarget = value;
    }

    /**
     * Gets the value of the site property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the site property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSite().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SiteType }
     * 
     * 
     */
    public List<SiteType> getSite() {
        // Created lazily so callers can always add to the result; a document with no site elements
        // leaves the field null until this getter runs.
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        // Returns the live list, so edits by the caller change this object and what it marshals.
        return this.site;
    }

    /**
     * Gets the value of the encapsulationType property.
     * 
     * @return possible object is {@link EtherPhyEncapValueType }
     * 
     */
    public EtherPhyEncapValueType getEncapsulationType() {
        return encapsulationType;
    }

    /**
     * Sets the value of the encapsulationType property.
     * 
     * @param value
     *            allowed object is {@link EtherPhyEncapValueType }
     * 
     */
    public void setEncapsulationType(EtherPhyEncapValueType value) {
        this.encapsulationType = value;
    }

    /**
     * Gets the value of the controlWord property.
     * 
     * @return possible object is {@link BooleanAttributeType }
     * 
     */
    public BooleanAttributeType getControlWord() {
        return controlWord;
    }

    /**
     * Sets the value of the controlWord property.
     * 
     * @param value
     *            allowed object is {@link BooleanAttributeType }
     * 
     */
    public void setControlWord(BooleanAttributeType value) {
        this.controlWord = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class Name implements Serializable {

        // @XmlValue makes this string the element's text content, which is why propOrder lists
        // only value and key is carried as an attribute.
        @XmlValue
        protected String value;
        @XmlAttribute(name = "key")
        protected String key;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the key property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getKey() {
            // A missing key attribute reads as the literal "key", but the field stays null, so
            // marshalling an unset key still omits the attribute.
            if (key == null) {
                return "key";
            } else {
                return key;
            }
        }

        /**
         * Sets the value of the key property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setKey(String value) {
            this.key = value;
        }

    }

}
