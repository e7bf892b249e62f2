package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Link element for one media type. rel defaults to a type template relation.
 */
@XmlRootElement(name="Link")
public class MediaType implements Serializable {

	/**
	 * Kept unless setRel replaces it, so each Link carries a rel by default.
	 */
	private String rel = "http://jalnero.net/space/info/template/type";
	private String template;

	/**
	 * The attributes are mapped through the getter and setter pairs; a null template leaves its
	 * attribute out.
	 */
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
