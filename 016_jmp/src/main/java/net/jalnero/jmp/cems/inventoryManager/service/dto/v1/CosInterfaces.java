/*
 * Defines the bindable list of CoS interfaces: a root element with uri and size attributes and
 * repeated cosInterface entries. Each entry carries a numeric interface id as its key attribute
 * and its own uri attribute.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "cosInterfaces")
@XmlAccessorType(XmlAccessType.FIELD)
public class CosInterfaces implements Serializable {

	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	@XmlAttribute(name = "size")
	private Integer size;
	
	/**
	 * The path template's variable matches the entry field interfaceId, and its pattern admits
	 * only digit runs, so an id such as 7 fits as /7.
	 */
	@HATEOAS(uri = "/{interfaceId:[0-9]+}")
	@XmlElement(name="cosInterface", required = false)
	Collection<CosInterface> cosInterfaces;
	
	public CosInterfaces () {
		
	}
	



	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getUri() {
		return uri;
	}
	
	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	} 

	public Collection<CosInterface> getCosInterfaces() {
		return cosInterfaces;
	}



	public void setCosInterfaces(Collection<CosInterface> cosInterfaces) {
		this.cosInterfaces = cosInterfaces;
	}
	
	
	@XmlRootElement(name = "cosInterface")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class CosInterface extends JSCommonResourceInfo {
		
		public CosInterface() {
			
		}
		
		/**
		 * A primitive int, so an entry that was never given an id is written as key="0".
		 */
		@XmlAttribute(name = "key", required = true)
		private int interfaceId;	
		
		/**
		 * Declared required in the binding, but the entry constructor leaves it null; callers must
		 * set it before the entry is marshalled.
		 */
		@XmlAttribute(name="uri", required=true)
		private String uri;

		
		
		public int getInterfaceId() {
			return interfaceId;
		}

		public void setInterfaceId(int interfaceId) {
			this.interfaceId = interfaceId;
		}
		
		public void setUri(String uri) {
			this.uri = uri;
		}
		public String getUri() {
			return uri;
		}
	}
}
