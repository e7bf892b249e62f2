/*
 * Maps a SONET physical interface element with a name, an encapsulation and an optional MTU. Each
 * of these is a wrapper attribute object rather than a bare value. Field access makes JAXB read
 * and write the fields directly instead of the getters, and propOrder fixes the child order as
 * name, encapsulation, mtu.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetPhyIntfType", propOrder = { "name", "encapsulation",
		"mtu" })
public class SonetPhyIntfType implements Serializable {

	@XmlElement(required = true)
	protected StringAttributeType name;
	@XmlElement(required = true)
	protected SonetEncapAttributeType encapsulation;
	// Unlike name and encapsulation, this field is not marked required, so the element may be
	// absent; it then stays null after unmarshalling.
	protected UnsignedIntAttributeType mtu;

	public StringAttributeType getName() {
		return name;
	}

	public void setName(StringAttributeType value) {
		this.name = value;
	}

	public SonetEncapAttributeType getEncapsulation() {
		return encapsulation;
	}

	public void setEncapsulation(SonetEncapAttributeType value) {
		this.encapsulation = value;
	}

	public UnsignedIntAttributeType getMtu() {
		return mtu;
	}

	public void setMtu(UnsignedIntAttributeType value) {
		this.mtu = value;
	}

}
