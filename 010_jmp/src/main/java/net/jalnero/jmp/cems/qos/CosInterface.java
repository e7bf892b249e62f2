package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.Collection;

/**
 * This class defines the CoS interface class
 * 
 * 
 */
public class CosInterface extends CommonResourceInfo {
	/**
	 * This class defines the CoS interface
	 */
	private SchedulerMap schedulerMap;
	/**
	 * The sub interfaces are stored as given; null until set.
	 */
	private Collection<CosSubInterface> subInterfaces;
	private TrafficControlProfile outputTrafficControlProfile;

	/**
	 * The method returns a scheduler map
	 * 
	 * @return scheduler map
	 */
	public SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}

	/**
	 * The method sets a scheduler map
	 * 
	 * @param schedulerMap
	 *            scheduler map
	 */
	public void setSchedulerMap(SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}

	/**
	 * The method return a collection of sub interfaces
	 * 
	 * @return a collection of CosSubInterface
	 */
	public Collection<CosSubInterface> getSubInterfaces() {
		return subInterfaces;
	}

	/**
	 * The method sets a collection of Cos sub interfaces
	 * 
	 * @param subInterfaces
	 *            a collection of CosSubInterface
	 */
	public void setSubInterfaces(Collection<CosSubInterface> subInterfaces) {
		this.subInterfaces = subInterfaces;
	}

	/**
	 * The method returns an output traffic control profile
	 * 
	 * @return an output traffic control profile
	 */
	public TrafficControlProfile getOutputTrafficControlProfile() {
		return outputTrafficControlProfile;
	}

	/**
	 * The method sets an output traffic control profile
	 * 
	 * @param outputTrafficControlProfile
	 *            an output traffic control profile
	 */
	public void setOutputTrafficControlProfile(
			TrafficControlProfile outputTrafficControlProfile) {
		this.outputTrafficControlProfile = outputTrafficControlProfile;
	}
}
