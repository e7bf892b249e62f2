/*
 * JAXB Link element whose template and rel attributes are read straight from the fields under
 * FIELD access.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Link")
@XmlAccessorType(XmlAccessType.FIELD)
public class HostLinks implements Serializable{

	
	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	/**
	 * Both attributes start as empty strings, so an unset link still writes template and rel
	 * instead of leaving them out.
	 */
	@XmlAttribute(name = "template")
	private String template = "";
	@XmlAttribute(name = "rel")
	private String rel = "";

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
