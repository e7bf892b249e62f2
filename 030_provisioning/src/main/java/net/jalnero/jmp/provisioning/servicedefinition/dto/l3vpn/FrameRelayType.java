package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.FrEncapSubIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * Field binding, with dlci written before encapsulation. Both fields are optional and may be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frameRelayType", propOrder = {
    "dlci",
    "encapsulation"
})
public class FrameRelayType implements Serializable{

    protected UnsignedIntAttributeType dlci;
    // The encapsulation uses FrEncapSubIntfType, unlike the encapsulation types used by AtmType
    // and EthernetType.
    protected FrEncapSubIntfType encapsulation;

    /**
     * Gets the value of the dlci property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getDlci() {
        return dlci;
    }

    /**
     * Sets the value of the dlci property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setDlci(UnsignedIntAttributeType value) {
        this.dlci = value;
    }

    /**
     * Gets the value of the encapsulation property.
     * 
     * @return
     *     possible object is
     *     {@link FrEncapSubIntfType }
     *     
     */
    public FrEncapSubIntfType getEncapsulation() {
        return encapsulation;
    }

    /**
     * Sets the value of the encapsulation property.
     * 
     * @param value
     *     allowed object is
     *     {@link FrEncapSubIntfType }
     *     
     */
    public void setEncapsulation(FrEncapSubIntfType value) {
        this.encapsulation = value;
    }

}
