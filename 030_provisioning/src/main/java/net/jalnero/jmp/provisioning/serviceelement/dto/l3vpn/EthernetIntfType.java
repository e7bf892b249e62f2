/*
 * Holds the VLAN and sub-interface encapsulation of an Ethernet layer-2 interface for XML binding.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubEncapValueType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ethernetIntfType", propOrder = {
    "vlan",
    "encapsulation"
})
public class EthernetIntfType implements Serializable {

    // The field is declared as Object, so any value can be stored and a reader must check its
    // runtime type before casting it.
    protected Object vlan;
    // Written after vlan, as propOrder requires.
    protected EtherSubEncapValueType encapsulation;

 
    public Object getVlan() {
        return vlan;
    }


    public void setVlan(Object value) {
        this.vlan = value;
    }

  
    public EtherSubEncapValueType getEncapsulation() {
        return encapsulation;
    }


    public void setEncapsulation(EtherSubEncapValueType value) {
        this.encapsulation = value;
    }

}
