/*
 * Describes one CoS interface as a bindable resource: its uri attribute, an attached scheduler
 * map, an output traffic control profile and a wrapped list of CoS sub-interfaces. It reuses the
 * nested entry types of the scheduler map and traffic control profile list classes, so one object
 * graph shows the interface's full CoS setup.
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
 * Shares the root name cosInterface with the entry class of the CoS interface list, which holds
 * only a key and a uri.
 */
@XmlRootElement(name = "cosInterface")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSCosInterface extends JSCommonResourceInfo {
	
	@XmlAttribute(name="uri")
	@HATEOAS(uri = "")
	private String uri;
	
	/**
	 * Written as a schedulerMap element; a null map is left out of the output.
	 */
	@XmlElement(required = false)
	private SchedulerMaps.SchedulerMap schedulerMap;
	
	/**
	 * Each sub-interface is written as a subInterface element inside one subInterfaces wrapper,
	 * and a null collection leaves out the wrapper.
	 */
	@XmlElementWrapper(name="subInterfaces")
	@XmlElement(name="subInterface", required = false)
	private Collection<JSCosSubInterface> subInterfaces;
	
	@XmlElement(required = false)
	private TrafficControlProfiles.TrafficControlProfile outputTrafficControlProfile;
	

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public TrafficControlProfiles.TrafficControlProfile getOutputTrafficControlProfile() {
		return outputTrafficControlProfile;
	}

	public void setOutputTrafficControlProfile(TrafficControlProfiles.TrafficControlProfile outputTrafficControlProfile) {
		this.outputTrafficControlProfile = outputTrafficControlProfile;
	}

	public Collection<JSCosSubInterface> getSubInterfaces() {
		return subInterfaces;
	}

	public void setSubInterfaces(Collection<JSCosSubInterface> subInterfaces) {
		this.subInterfaces = subInterfaces;
	}

	public SchedulerMaps.SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}

	public void setSchedulerMap(SchedulerMaps.SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}
	
	

}
