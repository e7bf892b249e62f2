/*
 * Wraps a list of scheduler maps as the XML element schedulerMaps, with uri and size attributes.
 * NONE access means only fields carrying a JAXB annotation are bound. The nested SchedulerMap
 * switches to FIELD access and lists forwarding class schedulers on top of JSCommonResourceInfo.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "schedulerMaps")
@XmlAccessorType(XmlAccessType.NONE)
public class JSSchedulerMaps implements Serializable {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;
	
	/**
	 * An Integer, so it is left out when null. It is set on its own, and nothing here keeps it
	 * equal to the number of schedulerMap entries.
	 */
	@XmlAttribute(name="size")
	private Integer size;
	
	/**
	 * Has no wrapper, so each map is written as a direct schedulerMap child of the root.
	 */
	@XmlElement(name = "schedulerMap", required = false)
	private Collection<SchedulerMap> schedulerMapList;

	public JSSchedulerMaps() {
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return this.uri;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Collection<SchedulerMap> getSchedulerMapList() {
		return schedulerMapList;
	}

	public void setSchedulerMapList(Collection<SchedulerMap> schedulerMapList) {
		this.schedulerMapList = schedulerMapList;
	}

	@XmlRootElement(name = "schedulerMap")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SchedulerMap extends JSCommonResourceInfo{
		/**
		 * Entries nest under forwardingClassSchedulers, one forwardingClassScheduler element each.
		 */
		@XmlElementWrapper(name = "forwardingClassSchedulers")
		@XmlElement(name = "forwardingClassScheduler", required = false)
		private ArrayList<JSForwardingClassSchedulerMap> forwardingClassSchedulerMap;

		public ArrayList<JSForwardingClassSchedulerMap> getForwardingClassSchedulerMap() {
			return forwardingClassSchedulerMap;
		}

		public void setForwardingClassSchedulerMap(ArrayList<JSForwardingClassSchedulerMap> forwardingClassSchedulerMap) {
			this.forwardingClassSchedulerMap = forwardingClassSchedulerMap;
		}
	}
}
