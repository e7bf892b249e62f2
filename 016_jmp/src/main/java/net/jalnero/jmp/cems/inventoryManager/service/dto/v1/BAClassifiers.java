/*
 * Defines the XML and JSON-bindable list of BA classifiers: a root element carrying the list's uri
 * and size attributes, plus zero or more nested classifier entries. Each entry adds an import
 * classifier name, a code point type and a wrapped list of forwarding-class code point maps, which
 * in turn hold the per-loss-priority code point lists. The binding reads and writes fields
 * directly, so the getters and setters are for Java callers only.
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

@XmlRootElement(name = "baClassifiers")
@XmlAccessorType(XmlAccessType.FIELD)
public class BAClassifiers {

	/**
	 * Bound as an attribute of the root element; JAXB omits an attribute whose value is null.
	 */
	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	/**
	 * Set separately from the collection; nothing here keeps it equal to the number of
	 * classifiers, so a caller that changes the list must update it too.
	 */
	@XmlAttribute(name = "size")
	private Integer size;
	
	/**
	 * With no wrapper, each classifier is written as a baClassifier element directly under
	 * baClassifiers. The field is package-private, and FIELD access still binds it.
	 */
	@XmlElement(name="baClassifier", required = false)
	Collection<BAClassifier> baClassifiers;
	
	public BAClassifiers () {
		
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

	public Collection<BAClassifier> getBaClassifiers() {
		return baClassifiers;
	}

	public void setBaClassifiers(Collection<BAClassifier> baClassifiers) {
		this.baClassifiers = baClassifiers;
	}
	
	
	@XmlRootElement(name = "baClassifier")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class BAClassifier extends JSCommonResourceInfo {

		@XmlElement(required = false)
		private String importClassifierName;
		
		@XmlElement(required = false)
		private String codePointType;
		
		public BAClassifier () {
		}
		
		public String getImportClassifierName() {
			return importClassifierName;
		}

		public void setImportClassifierName(String importClassifierName) {
			this.importClassifierName = importClassifierName;
		}

		public String getCodePointType() {
			return codePointType;
		}
		
		public void setCodePointType(String codePointType) {
			this.codePointType = codePointType;
		}
		
		/**
		 * The entries appear as forwardingClassScheduler elements inside one
		 * forwardingClassSchedulers wrapper; a null collection leaves the wrapper out.
		 */
		@XmlElementWrapper(name="forwardingClassSchedulers")
		@XmlElement(name="forwardingClassScheduler", required = false)
		private Collection<JSCLForwardingClassCodePointMap> forwardingClassCodePointMaps;
		
		
		public Collection<JSCLForwardingClassCodePointMap> getForwardingClassCodePointMaps() {
			return forwardingClassCodePointMaps;
		}
		
		public void setForwardingClassCodePointMaps(
				Collection<JSCLForwardingClassCodePointMap> forwardingClassCodePointMaps) {
			this.forwardingClassCodePointMaps = forwardingClassCodePointMaps;
		}
	}
}
