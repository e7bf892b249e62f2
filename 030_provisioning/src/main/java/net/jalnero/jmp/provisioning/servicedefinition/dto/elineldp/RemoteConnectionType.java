package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BandwidthType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * <p>Java class for remoteConnectionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="remoteConnectionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="address" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType"/>
 *         &lt;element name="virtual-circuit-id" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}integerAttributeType"/>
 *         &lt;element name="protected-interface" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType"/>
 *         &lt;element name="control-word" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/>
 *         &lt;element name="mtu" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/>
 *         &lt;element name="community" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/>
 *         &lt;element name="tunnel-endpoint-address" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/>
 *         &lt;element name="bandwidth" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}bandwidthType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteConnectionType", propOrder = { "address", "virtualCircuitId", "protectedInterface", "controlWord", "mtu", "community", "tunnelEndpointAddress", "bandwidth" })
public class RemoteConnectionType implements Serializable {

	// Required as written in the schema, but stored as a free-form string wrapper; no address
	// format is checked here.
	@XmlElement(required = true)
	protected StringAttributeType address;

	// Required. The id is held as a shared integer attribute type, so any range limits belong to
	// that type.
	@XmlElement(name = "virtual-circuit-id", required = true)
	protected IntegerAttributeType virtualCircuitId;

	// Required, even though it is a boolean attribute. Null still passes through the setter.
	@XmlElement(name = "protected-interface", required = true)
	protected BooleanAttributeType protectedInterface;

	// Optional, and hyphenated on the wire as in the BGP connectivity type.
	@XmlElement(name = "control-word")
	protected BooleanAttributeType controlWord;

	// Optional, kept as an unsigned wrapper. No bounds are checked in this class.
	protected UnsignedIntAttributeType mtu;

	// In this type community is a boolean attribute, whereas in the BGP VRF target it is a string
	// attribute. Do not copy values between the two without converting them.
	protected BooleanAttributeType community;

	// Bound as a boolean attribute, not an address string, matching the schema fragment.
	@XmlElement(name = "tunnel-endpoint-address")
	protected BooleanAttributeType tunnelEndpointAddress;

	// Optional, and uses the shared bandwidth type.
	protected BandwidthType bandwidth;

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link StringAttributeType }
	 */
	public StringAttributeType getAddress() {
		return this.address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link StringAttributeType }
	 */
	public void setAddress(final StringAttributeType value) {
		this.address = value;
	}

	/**
	 * Gets the value of the virtualCircuitId property.
	 * 
	 * @return possible object is {@link IntegerAttributeType }
	 */
	public IntegerAttributeType getVirtualCircuitId() {
		return this.virtualCircuitId;
	}

	/**
	 * Sets the value of the virtualCircuitId property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerAttributeType }
	 */
	public void setVirtualCircuitId(final IntegerAttributeType value) {
		this.virtualCircuitId = value;
	}

	/**
	 * Gets the value of the protectedInterface property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getProtectedInterface() {
		return this.protectedInterface;
	}

	/**
	 * Sets the value of the protectedInterface property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setProtectedInterface(final BooleanAttributeType value) {
		this.protectedInterface = value;
	}

	/**
	 * Gets the value of the controlWord property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getControlWord() {
		return this.controlWord;
	}

	/**
	 * Sets the value of the controlWord property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setControlWord(final BooleanAttributeType value) {
		this.controlWord = value;
	}

	/**
	 * Gets the value of the mtu property.
	 * 
	 * @return possible object is {@link UnsignedIntAttributeType }
	 */
	public UnsignedIntAttributeType getMtu() {
		return this.mtu;
	}

	/**
	 * Sets the value of the mtu property.
	 * 
	 * @param value
	 *            allowed object is {@link UnsignedIntAttributeType }
	 */
	public void setMtu(final UnsignedIntAttributeType value) {
		this.mtu = value;
	}

	/**
	 * Gets the value of the community property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getCommunity() {
		return this.community;
	}

	/**
	 * Sets the value of the community property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setCommunity(final BooleanAttributeType value) {
		this.community = value;
	}

	/**
	 * Gets the value of the tunnelEndpointAddress property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getTunnelEndpointAddress() {
		return this.tunnelEndpointAddress;
	}

	/**
	 * Sets the value of the tunnelEndpointAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setTunnelEndpointAddress(final BooleanAttributeType value) {
		this.tunnelEndpointAddress = value;
	}

	/**
	 * Gets the value of the bandwidth property.
	 * 
	 * @return possible object is {@link BandwidthType }
	 */
	public BandwidthType getBandwidth() {
		// Returns null when no bandwidth was set.
		return this.bandwidth;
	}

	/**
	 * Sets the value of the bandwidth property.
	 * 
	 * @param value
	 *            allowed object is {@link BandwidthType }
	 */
	public void setBandwidth(final BandwidthType value) {
		this.bandwidth = value;
	}

}
