package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.AtmIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.SonetIntfSEValueType;

/**
 * <p>Java class for intfValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="intfValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP}etherIntf"/>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP}atmIntf"/>
 *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP}sonetIntf"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "intfValueType", propOrder = { "etherIntfOrAtmIntfOrSonetIntf" })
public class IntfValueType implements Serializable {

	// Unlike the BGP variant, this choice offers sonetIntf in place of frIntf. Placing an FR
	// sub-interface here has no mapped element name.
	@XmlElements({
			@XmlElement(name = "etherIntf", type = EthernetIntfSEValueType.class),
			@XmlElement(name = "sonetIntf", type = SonetIntfSEValueType.class),
			@XmlElement(name = "atmIntf", type = AtmIntfSEValueType.class) })
	protected Object etherIntfOrAtmIntfOrSonetIntf;

	/**
	 * Gets the value of the etherIntfOrAtmIntfOrSonetIntf property.
	 * 
	 * @return possible object is {@link EthernetIntfSEValueType }
	 */
	public Object getEtherIntfOrAtmIntfOrSonetIntf() {
		// Callers tell the variant apart with instanceof. The value is null when unset.
		return this.etherIntfOrAtmIntfOrSonetIntf;
	}

	/**
	 * Sets the value of the etherIntfOrAtmIntfOrSonetIntf property.
	 * 
	 * @param value
	 *            allowed object is {@link EthernetIntfSEValueType }
	 */
	public void setEtherIntfOrAtmIntfOrSonetIntf(final Object value) {
		// Accepts any Object, but only the three mapped classes can be marshalled.
		this.etherIntfOrAtmIntfOrSonetIntf = value;
	}

}
