package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BandwidthType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

/**
 * Defines the remote connection parameter for ELine LDP connection service element.
 * 
 * <p>
 * Java class for remoteConnectionType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteConnectionType", propOrder = { "address", "virtualCircuitId", "srcInterface", "controlWord",
        "mtu", "community", "tunnelEndpointAddress", "bandwidth" })
public class RemoteConnectionType implements Serializable {

    // Only address, virtual-circuit-id and src-interface are required; every other field is
    // optional and is omitted while null.
    @XmlElement(required = true)
    protected StringAttributeType address;
    // Uses the signed integer wrapper, whereas mtu uses the unsigned one.
    @XmlElement(name = "virtual-circuit-id", required = true)
    protected IntegerAttributeType virtualCircuitId;
    @XmlElement(name = "src-interface", required = true)
    protected ProtectedInterfaceType srcInterface;
    @XmlElement(name = "control-word")
    protected BooleanAttributeType controlWord;
    // No @XmlElement, so this field and community and bandwidth take their element names from the
    // field names.
    protected UnsignedIntAttributeType mtu;
    protected StringAttributeType community;
    @XmlElement(name = "tunnel-endpoint-address")
    protected StringAttributeType tunnelEndpointAddress;
    protected BandwidthType bandwidth;

    /**
     * Gets the value of the address property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setAddress(StringAttributeType value) {
        this.address = value;
    }

    /**
     * Gets the value of the virtualCircuitId property.
     * 
     * @return possible object is {@link IntegerAttributeType }
     * 
     */
    public IntegerAttributeType getVirtualCircuitId() {
        return virtualCircuitId;
    }

    /**
     * Sets the value of the virtualCircuitId property.
     * 
     * @param value
     *            allowed object is {@link IntegerAttributeType }
     * 
     */
    public void setVirtualCircuitId(IntegerAttributeType value) {
        this.virtualCircuitId = value;
    }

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
     * Gets the value of the controlWord property.
     * 
     * @return possible object is {@link BooleanAttributeType }
     * 
     */
    public BooleanAttributeType getControlWord() {
        return controlWord;
    }

    /**
     * Sets the value of the controlWord property.
     * 
     * @param value
     *            allowed object is {@link BooleanAttributeType }
     * 
     */
    public void setControlWord(BooleanAttributeType value) {
        this.controlWord = value;
    }

    /**
     * Gets the value of the mtu property.
     * 
     * @return possible object is {@link UnsignedIntAttributeType }
     * 
     */
    public UnsignedIntAttributeType getMtu() {
        return mtu;
    }

    /**
     * Sets the value of the mtu property.
     * 
     * @param value
     *            allowed object is {@link UnsignedIntAttributeType }
     * 
     */
    public void setMtu(UnsignedIntAttributeType value) {
        this.mtu = value;
    }

    /**
     * Gets the value of the community property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getCommunity() {
        return community;
    }

    /**
     * Sets the value of the community property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setCommunity(StringAttributeType value) {
        this.community = value;
    }

    /**
     * Gets the value of the tunnelEndpointAddress property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getTunnelEndpointAddress() {
        return tunnelEndpointAddress;
    }

    /**
     * Sets the value of the tunnelEndpointAddress property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setTunnelEndpointAddress(StringAttributeType value) {
        this.tunnelEndpointAddress = value;
    }

    /**
     * Gets the value of the bandwidth property.
     * 
     * @return possible object is {@link BandwidthType }
     * 
     */
    public BandwidthType getBandwidth() {
        return bandwidth;
    }

    /**
     * Sets the value of the bandwidth property.
     * 
     * @param value
     *            allowed object is {@link BandwidthType }
     * 
     */
    public void setBandwidth(BandwidthType value) {
        this.bandwidth = value;
    }

}
