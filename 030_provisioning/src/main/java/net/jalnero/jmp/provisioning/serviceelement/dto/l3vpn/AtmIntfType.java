/*
 * Holds the ATM settings of a layer-2 interface as a JAXB-bound bean. Field access maps each field
 * to an XML element, and the getters and setters only read and replace those fields, with no
 * checks and no copying.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VciRangeType;

/**
 * FIELD access binds the fields directly, so JAXB does not go through the accessors when
 * marshalling. propOrder fixes the order in which the six elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "atmIntfType", propOrder = {
    "encapsulation",
    "vciRange",
    "vci",
    "allowAnyVci",
    "vpi",
    "trunkId"
})
public class AtmIntfType implements Serializable {

    protected StringAttributeType encapsulation;
    // vciRange and vci are separate elements, and nothing here stops both from being set at once.
    protected VciRangeType vciRange;
    protected StringAttributeType vci;
    // The Java field is camel case but the XML element is hyphenated, so the field can be renamed
    // without changing the XML only while this name attribute stays.
    @XmlElement(name = "allow-any-vci")
    protected BooleanAttributeType allowAnyVci;
    // A field left null produces no element when the object is marshalled.
    protected UnsignedIntAttributeType vpi;
    @XmlElement(name = "trunk-id")
    protected UnsignedIntAttributeType trunkId;

    
    public StringAttributeType getEncapsulation() {
        return encapsulation;
    }

    
    public void setEncapsulation(StringAttributeType value) {
        this.encapsulation = value;
    }

    
    public VciRangeType getVciRange() {
        return vciRange;
    }

    
    public void setVciRange(VciRangeType value) {
        this.vciRange = value;
    }

    
    public StringAttributeType getVci() {
        return vci;
    }

    
    public void setVci(StringAttributeType value) {
        this.vci = value;
    }

    
    public BooleanAttributeType getAllowAnyVci() {
        return allowAnyVci;
    }

    
    public void setAllowAnyVci(BooleanAttributeType value) {
        this.allowAnyVci = value;
    }

    
    public UnsignedIntAttributeType getVpi() {
        return vpi;
    }

    
    public void setVpi(UnsignedIntAttributeType value) {
        this.vpi = value;
    }

    
    public UnsignedIntAttributeType getTrunkId() {
        return trunkId;
    }

    
    public void setTrunkId(UnsignedIntAttributeType value) {
        this.trunkId = value;
    }

}
