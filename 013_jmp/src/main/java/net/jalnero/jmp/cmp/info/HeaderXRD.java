/*
 * JAXB headers root element that holds HeaderDetailXRD entries, each written as its own header
 * element.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "headers")
@XmlAccessorType(XmlAccessType.NONE)
public class HeaderXRD implements Serializable {

	@XmlTransient
	private static final long serialVersionUID = 1L;

	/**
	 * There is no wrapper element, so each entry appears directly under headers; a null collection
	 * writes no children.
	 */
	@XmlElement(name = "header")
	private Collection<HeaderDetailXRD> headers;

	public Collection<HeaderDetailXRD> getHeaders() {
		return headers;
	}

	public void setHeaders(Collection<HeaderDetailXRD> headers) {
		this.headers = headers;
	}

}
