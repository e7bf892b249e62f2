/*
 * Defines the bindable list of code point alias types: a root element with uri and size attributes
 * and repeated codePointAliasType entries, each keyed by a numeric id. Only annotated fields are
 * bound at the root, while each entry binds all of its fields.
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

@XmlRootElement(name = "codePointAliasTypes")
@XmlAccessorType(XmlAccessType.NONE)
public class CodePointAliasTypes implements Serializable {
	
	
	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	@XmlAttribute(name = "size")
	private Integer size;
	
	/**
	 * The path template's variable has the same name as the entry field codePointId, and its
	 * pattern accepts only runs of digits: for example, /42 fits, but a negative id such as /-1
	 * does not.
	 */
	@HATEOAS(uri = "/{codePointId:[0-9]+}")
	@XmlElement(name="codePointAliasType", required = false)
	Collection<CodePointAliasType> codePointAliasTypes;
	
	public CodePointAliasTypes () {
		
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

	public Collection<CodePointAliasType> getCodePointAliasTypes() {
		return codePointAliasTypes;
	}



	public void setCodePointAliasTypes(Collection<CodePointAliasType> codePointAliasTypes) {
		this.codePointAliasTypes = codePointAliasTypes;
	}
	
	
	@XmlRootElement(name = "codePointAliasType")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class CodePointAliasType extends JSCommonResourceInfo {
		
		public CodePointAliasType() {
		}
		
		@XmlElement(required = false)
		private String type;
		
		/**
		 * A primitive int, so an entry whose id was never set is written as key="0" rather than
		 * being left out.
		 */
		@XmlAttribute(name = "key", required = true)
		private int codePointId;		
		
		/**
		 * Bound as an attribute on each entry alongside key; it is null until a caller sets it.
		 */
		@XmlAttribute(name="uri")
		@HATEOAS(uri = "")
		private String uri;

		
		
		public int getCodePointId() {
			return codePointId;
		}

		public void setCodePointId(int codePointId) {
			this.codePointId = codePointId;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		public void setUri(String uri) {
			this.uri = uri;
		}
		
		public String getUri() {
			return uri;
		}
	}
}
