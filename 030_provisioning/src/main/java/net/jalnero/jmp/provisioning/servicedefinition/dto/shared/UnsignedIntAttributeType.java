/*
 * Wraps an XML unsignedInt value and adds it to the attribute data inherited from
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
@XmlType(name = "unsignedIntAttributeType", propOrder = { "value" })
public class UnsignedIntAttributeType extends DataMetaAttributeType implements
		Serializable {

	@XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
	@XmlSchemaType(name = "unsignedInt")
	protected long value;

	public long getValue() {
		return value;
	}

	// There is no range check, so a negative or over-range long is stored as given.
	public void setValue(long value) {
		this.value = value;
	}

}
