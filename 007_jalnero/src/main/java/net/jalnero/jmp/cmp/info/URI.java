/*
 * Link element of the XML info tree. It carries rel and template attributes, its media types, and
 * nested URI links of the same type, so links can nest to any depth.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Link")
public class URI implements Serializable{
	/**
	 * Child links reuse this class; a null collection writes no nested elements.
	 */
	private Collection<URI> subURIs;
	private Collection<MediaType> mediaTypes;
	
	/**
	 * @return the mediaTypes
	 */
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
	 * Defaults to a fixed relation string, so every link carries it unless setRel replaces it.
	 */
	private String rel =  "http://jalnero.net/space/info/template/uri";
	private String template;
	
	/**
	 * @return the rel
	 */
	@XmlAttribute
	public String getRel() {
		return rel;
	}
	/**
	 * @param rel the rel to set
	 */
	public void setRel(String rel) {
		this.rel = rel;
	}

	
	/**
	 * @param template the template to set
	 */
	public void setTemplate(String template) {
		this.template = template;
	}
	/**
	 * @return the template
	 */
	@XmlAttribute
	public String getTemplate() {
		return template;
	}
}
