/*
 * JAXB XRD root element mapped through its getters: a URI, a default MediaType and a default
 * MediaTypeVersion, each written as a Link child element.
 */
package net.jalnero.jmp.cmp.info;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "XRD")
public class RootElement {

	private URI uri;
	private MediaType defaultType;
	private MediaTypeVersion defaultMediaVersion;

	@XmlElement(name = "Link")
	public URI getUri() {
		return uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	/**
	 * All three getters use the element name Link, so these elements are told apart only by their
	 * content; a null property is left out.
	 */
	@XmlElement(name = "Link")
	public MediaTypeVersion getDefaultMediaVersion() {
		return defaultMediaVersion;
	}

	public void setDefaultMediaVersion(MediaTypeVersion defaultMediaVersion) {
		this.defaultMediaVersion = defaultMediaVersion;
	}

	@XmlElement(name = "Link")
	public MediaType getDefaultType() {
		return defaultType;
	}

	public void setDefaultType(MediaType defaultType) {
		this.defaultType = defaultType;
	}

}
