/*
 * JAXB binds only the three annotated fields, because access type NONE makes it ignore the getters
 * and setters; each of those fields becomes an attribute of the element.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One query-parameter element: name, type and required as attributes.
 */
@XmlRootElement(name="query-parameter")
@XmlAccessorType(XmlAccessType.NONE)
public class QueryParameterDetailXRD implements Serializable {

	/**
	 * The field is static, so JAXB would not bind it anyway; the annotation only makes that
	 * explicit.
	 */
	@XmlTransient
	private static final long serialVersionUID = 1L;

	@XmlAttribute(name="name")
	private String name;
	@XmlAttribute(name="type")
	private String type;
	/**
	 * It is boxed, so a null value leaves the attribute out of the XML instead of writing false.
	 */
	@XmlAttribute(name="required")
	private Boolean required;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Boolean getRequired() {
		return required;
	}
	public void setRequired(Boolean required) {
		this.required = required;
	}
}
