/*
 * A top-level list of managed elements, marshalled as "managed-elements" with a uri attribute and
 * one repeated "managed-element" child per JSManagedElement. It resembles Device.ManagedElements,
 * but here the id travels as a "key" attribute, there is no deviceId, and the uri field carries a
 * HATEOAS annotation.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "managed-elements")
@XmlAccessorType (XmlAccessType.FIELD)
public class JSManagedElements {
	// URI of the resource
	@XmlAttribute(name = "uri", required = true)
	@HATEOAS (uri = "")
	private String uri;
	
	// Repeated elements with no wrapper, so a null or empty collection writes no children.
	@HATEOAS(href="/api/space/managed-domain/managed-elements/{id}", context= HATEOAS.LinkTypeEnum.GLOBAL)
	@XmlElement(name="managed-element")
	Collection<JSManagedElement> elements;
	
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}		

    public Collection<JSManagedElement> getElements() {
		return elements;
	}


	public void setElements(Collection<JSManagedElement> elements) {
		this.elements = elements;
	}


	@XmlRootElement(name = "managed-element")
	@XmlAccessorType (XmlAccessType.FIELD)
	public static class JSManagedElement {
		
		@XmlAttribute(name = "href", required = true)
		private String link;
		
		private String ipAddr;
		
		// A primitive int written as the "key" attribute, so an unset id appears as 0.
		@XmlAttribute(name="key", required=true)
		private int id;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getIpAddr() {
			return ipAddr;
		}

		public void setIpAddr(String ipAddr) {
			this.ipAddr = ipAddr;
		}


	}
	
}
