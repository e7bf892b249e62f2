package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;

/**
 * Defines the local switching related information in ELine LDP service element.
 * 
 * <p>
 * Java class for localSwitchingType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "localSwitchingType", propOrder = { "srcInterface", "endInterface", "ignoreMtuMismatch" })
public class LocalSwitchingType implements Serializable {

    // Both src-interface and end-interface are required in the schema, but nothing here checks
    // them.
    @XmlElement(name = "src-interface", required = true)
    protected ProtectedInterfaceType srcInterface;
    @XmlElement(name = "end-interface", required = true)
    protected ProtectedInterfaceType endInterface;
    @XmlElement(name = "ignore-mtu-mismatch")
    protected BooleanAttributeType ignoreMtuMismatch;

    /**
     * Gets the value of the srcInterface property.
     * 
     * @return possible object is {@link ProtectedInterfaceType }
     * 
     */
    public ProtectedInterfaceType getSrcInterface() {
        return srcInterface;
    }

    /**
     * Sets the value of the srcInterface property.
     * 
     * @param value
     *            allowed object is {@link ProtectedInterfaceType }
     * 
     */
    public void setSrcInterface(ProtectedInterfaceType value) {
        this.srcInterface = value;
    }

    /**
     * Gets the value of the endInterface property.
     * 
     * @return possible object is {@link ProtectedInterfaceType }
     * 
     */
    public ProtectedInterfaceType getEndInterface() {
        return endInterface;
    }

    /**
     * Sets the value of the endInterface property.
     * 
     * @param value
     *            allowed object is {@link ProtectedInterfaceType }
     * 
     */
    public void setEndInterface(ProtectedInterfaceType value) {
        this.endInterface = value;
    }

    /**
     * Gets the value of the ignoreMtuMismatch property.
     * 
     * @return possible object is {@link BooleanAttributeType }
     * 
     */
    public BooleanAttributeType getIgnoreMtuMismatch() {
        return ignoreMtuMismatch;
    }

    /**
     * Sets the value of the ignoreMtuMismatch property.
     * 
     * @param value
     *            allowed object is {@link BooleanAttributeType }
     * 
     */
    public void setIgnoreMtuMismatch(BooleanAttributeType value) {
        this.ignoreMtuMismatch = value;
    }

}
