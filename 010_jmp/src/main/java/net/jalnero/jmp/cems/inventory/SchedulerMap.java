/*
 * Holds a list of ForwardingClassSchedulerMap entries, and TrafficControlProfile refers to one
 * SchedulerMap. The setter keeps the ArrayList reference it is given, so that list may be null or
 * shared.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;

public class SchedulerMap extends CommonResourceInfo {
	private ArrayList<ForwardingClassSchedulerMap> forwardingClassSchedulerMap;

	public ArrayList<ForwardingClassSchedulerMap> getForwardingClassSchedulerMap() {
		return forwardingClassSchedulerMap;
	}

	public void setForwardingClassSchedulerMap(ArrayList<ForwardingClassSchedulerMap> forwardingClassSchedulerMap) {
		this.forwardingClassSchedulerMap = forwardingClassSchedulerMap;
	}
		
}
