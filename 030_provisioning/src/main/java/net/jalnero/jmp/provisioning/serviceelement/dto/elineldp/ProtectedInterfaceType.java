package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;

/**
 * A complex type that specifies the interface with protection.
 * 
 * <p>
 * Java class for protectedInterfaceType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "protectedInterfaceType", propOrder = { "name", "protectInterface" })
public class ProtectedInterfaceType implements Serializable {

    // Required in the schema only; null until set.
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Optional; while it is null, no protect-interface element is written.
    @XmlElement(name = "protect-interface")
    protected StringAttributeType protectInterface;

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
     * Gets the value of the protectInterface property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getProtectInterface() {
        return protectInterface;
    }

    /**
     * Sets the value of the protectInterface property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setProtectInterface(StringAttributeType value) {
        this.protectInterface = value;
    }

}
