/*
 * Holds one SONET sub-interface as a choice between a pppEncapSubIntf element and an
 * frEncapSubIntf element, kept in a single untyped field.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetSubIntfType", propOrder = { "frEncapSubIntfOrPppEncapSubIntf" })
public class SonetSubIntfType implements Serializable {

	// On unmarshalling, the element name decides which class is stored here. On marshalling, the
	// runtime class of the value decides the element name, and only the two classes listed here
	// have an element name mapped.
	@XmlElements({
			@XmlElement(name = "pppEncapSubIntf", type = PppEncapSubIntfType.class),
			@XmlElement(name = "frEncapSubIntf", type = FrEncapSubIntfType.class) })
	protected Object frEncapSubIntfOrPppEncapSubIntf;

	public Object getFrEncapSubIntfOrPppEncapSubIntf() {
		return frEncapSubIntfOrPppEncapSubIntf;
	}

	// Typed as Object, so the compiler accepts any value; callers tell which choice is present by
	// an instanceof check.
	public void setFrEncapSubIntfOrPppEncapSubIntf(Object value) {
		this.frEncapSubIntfOrPppEncapSubIntf = value;
	}

}
