/*
 * Describes one code point alias type as a bindable resource: its uri attribute, its type string
 * and a wrapped list of the aliases it defines. It uses the same root element name as the entry
 * class of the alias type list, but this form also carries the aliases.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Root name codePointAliasType is shared with the nested entry of the list class, so both produce
 * top-level elements of the same name.
 */
@XmlRootElement(name = "codePointAliasType")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSCodePointAliasType extends JSCommonResourceInfo {
	
	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	@XmlElement(required = false)
	private String type;
	
	/**
	 * Each alias is written as a codePointAliase element inside one codePointAliases wrapper; a
	 * null collection leaves out the wrapper.
	 */
	@XmlElementWrapper(name="codePointAliases")
	@XmlElement(name="codePointAliase", required = false)
	private Collection<JSCodePointAlias> codePointAliases;

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getUri() {
		return uri;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Collection<JSCodePointAlias> getCodePointAliases() {
		return codePointAliases;
	}
	
	public void setCodePointAliases(
			Collection<JSCodePointAlias> codePointAliases) {
		this.codePointAliases = codePointAliases;
	}
	
}
