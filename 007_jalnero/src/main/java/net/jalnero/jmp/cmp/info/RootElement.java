/*
 * JAXB root element named XRD that bundles a URI tree with a default media type and a default
 * media version. The three properties are bound through annotated getters, each mapped to a Link
 * element.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="XRD")
public class RootElement implements Serializable {

	
	/**
	 * The fields carry no annotations; binding comes from the getters.
	 */
	private URI uri;
	private MediaType defaultType;
	private MediaTypeVersion defaultMediaVersion;
	  
	@XmlElement(name="Link")
	public URI getUri() {
		return uri;
	}
	public void setUri(URI uri) {
		this.uri = uri;
	}
	@XmlElement(name="Link")
	public MediaTypeVersion getDefaultMediaVersion() {
		return defaultMediaVersion;
	}
	public void setDefaultMediaVersion(MediaTypeVersion defaultMediaVersion) {
		this.defaultMediaVersion = defaultMediaVersion;
	}
	@XmlElement(name="Link")
	public MediaType getDefaultType() {
		return defaultType;
	}

	public void setDefaultType(MediaType defaultType) {
		this.defaultType = defaultType;
	}
}
