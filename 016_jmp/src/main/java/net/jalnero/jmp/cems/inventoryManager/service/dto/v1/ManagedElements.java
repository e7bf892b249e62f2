/*
 * Wraps managed elements under managed-elements: uri and size attributes, then one managed-element
 * element per entry with no wrapper element.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * XML list of all managed elements, each addressable by its numeric id.
 */
@XmlRootElement(name = "managed-elements")
@XmlAccessorType(XmlAccessType.FIELD)
public class ManagedElements {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Null leaves the attribute out; it is not computed from managedElements, so a caller listing
	 * 3 elements could still report any size.
	 */
	@XmlAttribute(name = "size")
	private Integer size;

	/**
	 * The digits-only pattern in the template matches the numeric id each JSManagedElement
	 * inherits.
	 */
	@HATEOAS(uri = "/{id:[0-9]+}")
	@XmlElement(name = "managed-element", required = false)
	private Collection<JSManagedElement> managedElements;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getSize() { return size; }
	public void setSize(Integer size) { this.size = size; }

	public Collection<JSManagedElement> getManagedElements() { return managedElements; }
	public void setManagedElements(Collection<JSManagedElement> managedElements) { this.managedElements = managedElements; }
}
