/*
 * JAXB XRD root element that wraps one TypeDescriptor as a type-descriptor child. Under NONE
 * access, only that annotated field is mapped.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "XRD")
@XmlAccessorType(XmlAccessType.NONE)
public class MediaTypeVersions implements Serializable {
	@XmlElement(name = "type-descriptor")
	private TypeDescriptor typeDescriptor;

	public TypeDescriptor getTypeDescriptor() {
		return typeDescriptor;
	}

	public void setTypeDescriptor(TypeDescriptor typeDescriptor) {
		this.typeDescriptor = typeDescriptor;
	}
}
