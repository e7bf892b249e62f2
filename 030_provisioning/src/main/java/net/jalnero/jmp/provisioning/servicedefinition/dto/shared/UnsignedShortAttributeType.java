/*
 * Wraps an XML unsignedShort value and adds it to the attribute data inherited from
 * DataMetaAttributeType; the value element is bound to the shared namespace explicitly.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unsignedShortAttributeType", propOrder = { "value" })
public class UnsignedShortAttributeType extends DataMetaAttributeType implements
		Serializable {

	@XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
	@XmlSchemaType(name = "unsignedShort")
	protected int value;

	public int getValue() {
		return value;
	}

	// There is no range check, so a negative value or one above 65535 is stored as given.
	public void setValue(int value) {
		this.value = value;
	}

}
