/*
 * JAXB <Link> element describing a URI template. rel and template become attributes, while media
 * types and sub-URIs become child elements named after their getters, and sub-URIs nest
 * recursively.
 */
package net.jalnero.jmp.cmp.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Link")
public class URI{
    
	private Collection<URI> subURIs;
	
	private Collection<MediaType> mediaTypes;

	@XmlElement
	public Collection<MediaType> getMediaTypes() {
		return mediaTypes;
	}

	public void setMediaTypes(Collection<MediaType> mediaTypes) {
		this.mediaTypes = mediaTypes;
	}

	@XmlElement
	public Collection<URI> getSubURIs() {
		return subURIs;
	}

	public void setSubURIs(Collection<URI> subURIs) {
		this.subURIs = subURIs;
	}
	
    /**
     * rel defaults to a fixed template-URI relation string, so a new instance already carries it
     * unless setRel changes it.
     */
    private String rel="http://vendor.example/space/info/template/uri";
    private String template;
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
