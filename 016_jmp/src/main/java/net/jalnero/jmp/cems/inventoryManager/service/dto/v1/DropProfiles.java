/*
 * Defines the bindable list of drop profiles: a root element with uri and size attributes and
 * repeated dropProfile entries. Each entry holds a list of fill levels, a list of drop
 * probabilities, and an interpolate flag, with both lists written inside their own wrapper
 * elements.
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

@XmlRootElement(name = "dropProfiles")
@XmlAccessorType(XmlAccessType.FIELD)
public class DropProfiles {

	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	@XmlAttribute(name = "size")
	private Integer size;
	
	/**
	 * Written as repeated dropProfile elements directly under the root, with no wrapper.
	 */
	@XmlElement(name="dropProfile", required = false)
	Collection<DropProfile> dropProfiles;
	
	public DropProfiles () {
		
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

	public Collection<DropProfile> getDropProfiles() {
		return dropProfiles;
	}

	public void setDropProfiles(Collection<DropProfile> dropProfiles) {
		this.dropProfiles = dropProfiles;
	}
	
	
	@XmlRootElement(name = "dropProfile")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class DropProfile extends JSCommonResourceInfo {
		
		public DropProfile () {
			
		}

		/**
		 * Each level is written as a fillLevel element inside one fillLevels wrapper; a null list
		 * leaves out the wrapper too.
		 */
		@XmlElementWrapper(name="fillLevels")
		@XmlElement(name="fillLevel", required = false)
		private Collection<Integer> fillLevels;
		
		public Collection<Integer> getFillLevels() {
			return fillLevels;
		}

		public void setFillLevels(Collection<Integer> fillLevels) {
			this.fillLevels = fillLevels;
		}

		/**
		 * The wrapper element name dropProbabiliies is what appears in the XML, so readers of the
		 * output must use that exact name. Nothing here ties the length of this list to the length
		 * of fillLevels.
		 */
		@XmlElementWrapper(name="dropProbabiliies")
		@XmlElement(name="dropProbability", required = false)
		private Collection<Integer> dropProbabilityList;
	
		public Collection<Integer> getDropProbabilityList() {
			return dropProbabilityList;
		}

		public void setDropProbabilityList(Collection<Integer> dropProbabilityList) {
			this.dropProbabilityList = dropProbabilityList;
		}
		
		/**
		 * A primitive boolean, so it is always written and reads false until set.
		 */
		@XmlElement(required = false)
		private boolean interpolate;
		
		
		public boolean isInterpolate() {
			return interpolate;
		}

		public void setInterpolate(boolean interpolate) {
			this.interpolate = interpolate;
		}
	}
}
