package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.AtmIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.FrEncapSubIntfType;

/**
 * <p>Java class for IntfValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IntfValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineBGP}etherIntf"/>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineBGP}atmIntf"/>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineBGP}frIntf"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntfValueType", propOrder = { "etherIntfOrAtmIntfOrFrIntf" })
public class IntfValueType implements Serializable {

	// A single field stands for a choice of exactly one interface element. The runtime class of
	// the object chooses the element name: Ethernet gives etherIntf, FR sub-interface gives
	// frIntf, ATM gives atmIntf. The order listed here differs from the field name, but that does
	// not matter for the mapping.
	@XmlElements({
			@XmlElement(name = "etherIntf", type = EthernetIntfSEValueType.class),
			@XmlElement(name = "frIntf", type = FrEncapSubIntfType.class),
			@XmlElement(name = "atmIntf", type = AtmIntfSEValueType.class) })
	protected Object etherIntfOrAtmIntfOrFrIntf;

	/**
	 * Gets the value of the etherIntfOrAtmIntfOrFrIntf property.
	 * 
	 * @return possible object is {@link EthernetIntfSEValueType }
	 */
	public Object getEtherIntfOrAtmIntfOrFrIntf() {
		// Callers must use instanceof to find the variant. The return may be null when no
		// interface is set.
		return this.etherIntfOrAtmIntfOrFrIntf;
	}

	/**
	 * Sets the value of the etherIntfOrAtmIntfOrFrIntf property.
	 * 
	 * @param value
	 *            allowed object is {@link EthernetIntfSEValueType }
	 */
	public void setEtherIntfOrAtmIntfOrFrIntf(final Object value) {
		// Typed as Object, so the compiler accepts any value. An object of a class outside the
		// three mapped ones cannot be marshalled.
		this.etherIntfOrAtmIntfOrFrIntf = value;
	}
}
