package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;

/**
 * <p>Java class for localSwitchingType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="localSwitchingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="src-protected-interface" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType"/>
 *         &lt;element name="end-protected-interface" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType"/>
 *         &lt;element name="ignore-mtu-mismatch" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "localSwitchingType", propOrder = { "srcProtectedInterface", "endProtectedInterface", "ignoreMtuMismatch" })
public class LocalSwitchingType implements Serializable {

	// Required, yet the field starts null and no setter refuses null.
	@XmlElement(name = "src-protected-interface", required = true)
	protected BooleanAttributeType srcProtectedInterface;

	// Required, paired with the source flag, and likewise unchecked here.
	@XmlElement(name = "end-protected-interface", required = true)
	protected BooleanAttributeType endProtectedInterface;

	// The only optional member of this type; null omits it from the output.
	@XmlElement(name = "ignore-mtu-mismatch")
	protected BooleanAttributeType ignoreMtuMismatch;

	/**
	 * Gets the value of the srcProtectedInterface property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getSrcProtectedInterface() {
		// Returns null until it is set or read from XML.
		return this.srcProtectedInterface;
	}

	/**
	 * Sets the value of the srcProtectedInterface property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setSrcProtectedInterface(final BooleanAttributeType value) {
		this.srcProtectedInterface = value;
	}

	/**
	 * Gets the value of the endProtectedInterface property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getEndProtectedInterface() {
		return this.endProtectedInterface;
	}

	/**
	 * Sets the value of the endProtectedInterface property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setEndProtectedInterface(final BooleanAttributeType value) {
		this.endProtectedInterface = value;
	}

	/**
	 * Gets the value of the ignoreMtuMismatch property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getIgnoreMtuMismatch() {
		return this.ignoreMtuMismatch;
	}

	/**
	 * Sets the value of the ignoreMtuMismatch property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setIgnoreMtuMismatch(final BooleanAttributeType value) {
		this.ignoreMtuMismatch = value;
	}

}
