/*
 * Holds the Frame Relay DLCI and encapsulation of a layer-2 interface as plain fields bound to
 * XML. Its accessors only get and set those fields.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frIntfType", propOrder = {
    "dlci",
    "encapsulation"
})
public class FrIntfType implements Serializable {

    // Either field may be null, and a null field produces no XML element when marshalled, so a
    // reader must handle a missing dlci or encapsulation.
    protected UnsignedIntAttributeType dlci;
    protected StringAttributeType encapsulation;

 
    public UnsignedIntAttributeType getDlci() {
        return dlci;
    }

  
    public void setDlci(UnsignedIntAttributeType value) {
        this.dlci = value;
    }

  
    public StringAttributeType getEncapsulation() {
        return encapsulation;
    }

 
    public void setEncapsulation(StringAttributeType value) {
        this.encapsulation = value;
    }

}
