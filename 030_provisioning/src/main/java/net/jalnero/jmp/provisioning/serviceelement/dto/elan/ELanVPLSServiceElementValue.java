package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;

/**
 * <p>Java class for eLanVPLSServiceElementValue complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="eLanVPLSServiceElementValue">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="connectivityServiceElement" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/eLAN}connectivity_service_elementType"/>
 *         &lt;element name="etherUNI" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}ethernetIntf_SE_valueType" maxOccurs="unbounded" minOccurs="0"/>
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
    "connectivityServiceElement",
    "etherUNI"
})
@XmlRootElement(name = "eLanVPLSServiceElementValue")
public class ELanVPLSServiceElementValue implements Serializable
{

    // Marked required, so the schema expects it on every value, but nothing here checks it. A null
    // reference is left out of the XML when marshalled, which the schema rejects.
    @XmlElement(required = true)
    protected ConnectivityServiceElementType connectivityServiceElement;
    // Never assigned outside getEtherUNI, so it stays null until that getter is first called.
    // Always read it through the getter rather than directly.
    protected List<EthernetIntfSEValueType> etherUNI;

    /**
     * Gets the value of the connectivityServiceElement property.
     * 
     * @return
     *     possible object is
     *     {@link ConnectivityServiceElementType }
     *     
     */
    public ConnectivityServiceElementType getConnectivityServiceElement() {
        return connectivityServiceElement;
    }

    /**
     * Sets the value of the connectivityServiceElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConnectivityServiceElementType }
     *     
     */
    public void setConnectivityServiceElement(ConnectivityServiceElementType value) {
        this.connectivityServiceElement = value;
    }

    /**
     * Gets the value of the etherUNI property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the etherUNI property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEtherUNI().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EthernetIntfSEValueType }
     * 
     * 
     */
    public List<EthernetIntfSEValueType> getEtherUNI() {
        // Lazy creation means callers never see null, and an empty list and an absent one marshal
        // alike, both with no etherUNI elements.
        if (this.etherUNI == null) {
            this.etherUNI = new ArrayList<EthernetIntfSEValueType>();
        }
        // Returns the live list rather than a copy, so adding to or clearing it changes this
        // object and what gets marshalled.
        return this.etherUNI;
    }

}
