/*
 * JAXB Link element for one media type version, mapped through the annotated getters: rel and
 * template become attributes and xsdAsString becomes a child element.
 */
package net.jalnero.jmp.cmp.info;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Link")
public class MediaTypeVersion {

	
	
	/**
	 * rel starts as a fixed template URI prefix, while xsdAsString and template stay null until
	 * they are set.
	 */
	private String rel= "http://jalnero.net/space/info/template/type-v";
	private String xsdAsString;
	private String template;

	@XmlElement
	public String getXsdAsString() {
		return xsdAsString;
	}

	public void setXsdAsString(String xsdAsString) {
		this.xsdAsString = xsdAsString;
	}

	@XmlAttribute
	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	@XmlAttribute
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
