package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;

/**
 * <p>Java class for siteType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="siteType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://provisioning.jmp.jalnero.net/serviceelement/dto/eLAN}siteBaseType">
 *       &lt;sequence>
 *         &lt;element name="site-preference" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}unsigned_short_attributeType" minOccurs="0"/>
 *         &lt;element name="interface" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}string_attributeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="meshGroupName" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}string_attributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "siteType", propOrder = {
    "sitePreference",
    "_interface",
    "meshGroupName"
})
public class SiteType
    extends SiteBaseType
    implements Serializable
{

    // On output these elements follow the inherited name, site-identifier and multi-homing, since
    // a schema extension appends its sequence after the base type's.
    @XmlElement(name = "site-preference")
    protected UnsignedShortAttributeType sitePreference;
    // The leading underscore avoids the Java keyword "interface". The name attribute keeps the XML
    // element as "interface".
    @XmlElement(name = "interface")
    protected List<StringAttributeType> _interface;
    // No name attribute is given, so the element name is the field name, meshGroupName, in camel
    // case.
    protected StringAttributeType meshGroupName;

    /**
     * Gets the value of the sitePreference property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public UnsignedShortAttributeType getSitePreference() {
        return sitePreference;
    }

    /**
     * Sets the value of the sitePreference property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedShortAttributeType }
     *     
     */
    public void setSitePreference(UnsignedShortAttributeType value) {
        this.sitePreference = value;
    }

    /**
     * Gets the value of the interface property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the interface property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInterface().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StringAttributeType }
     * 
     * 
     */
    public List<StringAttributeType> getInterface() {
        // Lazy creation, so getInterface never returns null and changes to the returned list apply
        // directly to this site.
        if (this._interface == null) {
            this._interface = new ArrayList<StringAttributeType>();
        }
        return this._interface;
    }

    /**
     * Gets the value of the meshGroupName property.
     * 
     * @return
     *     possible object is
     *     {@link StringAttributeType }
     *     
     */
    public StringAttributeType getMeshGroupName() {
        return meshGroupName;
    }

    /**
     * Sets the value of the meshGroupName property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringAttributeType }
     *     
     */
    public void setMeshGroupName(StringAttributeType value) {
        this.meshGroupName = value;
    }

}
