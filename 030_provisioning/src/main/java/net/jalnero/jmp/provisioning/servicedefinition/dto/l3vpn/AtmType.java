package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.AtmEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * Fields are bound directly by JAXB, so the getters and setters are not used when marshalling. The
 * propOrder below fixes the element order vpi, vci, encapsulation in the XML, and renaming a field
 * requires the same change in that list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "atmType", propOrder = {
    "vpi",
    "vci",
    "encapsulation"
})
public class AtmType implements Serializable {

    // None of these fields is marked required, so any of them may be null after unmarshalling when
    // the element is absent.
    protected UnsignedIntAttributeType vpi;
    protected UnsignedIntAttributeType vci;
    protected AtmEncapAttributeType encapsulation;

    /**
     * Gets the value of the vpi property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getVpi() {
        return vpi;
    }

    /**
     * Sets the value of the vpi property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setVpi(UnsignedIntAttributeType value) {
        this.vpi = value;
    }

    /**
     * Gets the value of the vci property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getVci() {
        return vci;
    }

    /**
     * Sets the value of the vci property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setVci(UnsignedIntAttributeType value) {
        this.vci = value;
    }

    /**
     * Gets the value of the encapsulation property.
     * 
     * @return
     *     possible object is
     *     {@link AtmEncapAttributeType }
     *     
     */
    public AtmEncapAttributeType getEncapsulation() {
        return encapsulation;
    }

    /**
     * Sets the value of the encapsulation property.
     * 
     * @param value
     *     allowed object is
     *     {@link AtmEncapAttributeType }
     *     
     */
    public void setEncapsulation(AtmEncapAttributeType value) {
        this.encapsulation = value;
    }

}
