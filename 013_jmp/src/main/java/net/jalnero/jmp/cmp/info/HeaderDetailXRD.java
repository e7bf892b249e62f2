/*
 * JAXB-bound bean for one header element: a type attribute, repeated Link elements and a wrapped
 * list of representations. Under XmlAccessType.NONE only the annotated fields are mapped.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Need it for xml binding
 * 
 */
@XmlRootElement(name = "header")
@XmlAccessorType(XmlAccessType.NONE)
public class HeaderDetailXRD implements Serializable {

	/**
	 * JAXB never binds static fields, so this field stays out of the XML with or without the
	 * annotation.
	 */
	@XmlTransient
	private static final long serialVersionUID = 1L;
	@XmlAttribute(name = "type")
	private String type;
	@XmlElement(name = "Link")
	private Collection<InfoURILink> link;
	/**
	 * Marshals as a representations element holding one representation child per entry.
	 */
	@XmlElementWrapper(name = "representations")
	@XmlElement(name = "representation")
	private Collection<String> representations;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Collection<InfoURILink> getLink() {
		return link;
	}

	public void setLink(Collection<InfoURILink> link) {
		this.link = link;
	}

	public Collection<String> getRepresentations() {
		return representations;
	}

	/**
	 * Copies the argument into a new HashSet: duplicates collapse, order is lost, later changes to
	 * the caller's collection are not seen here, and a null argument throws NullPointerException.
	 */
	public void setRepresentations(Collection<String> representations) {

		this.representations = new HashSet<String>(representations);
	}

}
