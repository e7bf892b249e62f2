/*
 * JAXB XRD root element that carries a Subject element, repeated Link elements and an xmlns
 * attribute.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "XRD")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoURI implements Serializable {

	@XmlElement(name = "Subject")
	private String subject;

	@XmlElement(name = "Link")
	private List<InfoURILink> lnks;

	/**
	 * Written as an ordinary attribute named xmlns with a fixed namespace URI as its default;
	 * setXmlns can replace that value.
	 */
	@XmlAttribute
	private String xmlns = "http://docs.oasis-open.org/ns/xri/xrd-1.0";

	/**
	 * Subject starts empty rather than null, so a fresh instance still writes a Subject element.
	 * lnks stays null until it is set.
	 */
	public InfoURI() {
		this.subject = "";
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<InfoURILink> getLnks() {
		return lnks;
	}

	public void setLnks(List<InfoURILink> lnks) {
		this.lnks = lnks;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	public String getXmlns() {
		return xmlns;
	}
}
