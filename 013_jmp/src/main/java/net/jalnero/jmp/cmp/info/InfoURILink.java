/*
 * Maps one XRD Link element to and from XML through JAXB field access. The rel and href attributes
 * bind straight to the private fields, so the getters and setters serve only Java callers and play
 * no part in marshalling.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Link element of an XRD document, with rel and href attributes.
 */
@XmlRootElement(name = "Link")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoURILink implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "rel")
	private String rel;
	@XmlAttribute(name = "href")
	private String href;

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
