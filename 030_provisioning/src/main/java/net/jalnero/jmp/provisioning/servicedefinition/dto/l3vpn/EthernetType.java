package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * Field binding, with vlan written before encapsulation. Both fields are optional and stay null
 * when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ethernetType", propOrder = {
    "vlan",
    "encapsulation"
})
public class EthernetType implements Serializable {

    // The type is UnsignedIntAttributeType, so the VLAN value passes through that shared wrapper
    // and no range is checked in this class.
    protected UnsignedIntAttributeType vlan;
    protected EtherSubEncapAttributeType encapsulation;

    /**
     * Gets the value of the vlan property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getVlan() {
        return vlan;
    }

    /**
     * Sets the value of the vlan property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setVlan(UnsignedIntAttributeType value) {
        this.vlan = value;
    }

    /**
     * Gets the value of the encapsulation property.
     * 
     * @return
     *     possible object is
     *     {@link EtherSubEncapAttributeType }
     *     
     */
    public EtherSubEncapAttributeType getEncapsulation() {
        return encapsulation;
    }

    /**
     * Sets the value of the encapsulation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EtherSubEncapAttributeType }
     *     
     */
    public void setEncapsulation(EtherSubEncapAttributeType value) {
        this.encapsulation = value;
    }

}
