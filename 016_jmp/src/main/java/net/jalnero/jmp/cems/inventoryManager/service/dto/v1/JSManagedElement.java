/*
 * Binds a managed-element element: a uri attribute, then the inherited required id and optional
 * name, then the optional ipAddr child.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * One managed element (the inventory view of a device) with its management address.
 */
@XmlRootElement(name = "managed-element")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSManagedElement extends JSCommonResourceInfo {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Kept as text, so any address form passes through unparsed; null leaves ipAddr out.
	 */
	@XmlElement(required = false)
	private String ipAddr;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public String getIpAddr() { return ipAddr; }
	public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }
}
