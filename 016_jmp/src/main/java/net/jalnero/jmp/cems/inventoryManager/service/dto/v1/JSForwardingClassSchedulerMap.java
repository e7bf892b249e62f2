/*
 * Binds one forwarding-class scheduler map entry, which holds a single scheduler, under the root
 * element name schedular-map.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "schedular-map")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSForwardingClassSchedulerMap extends JSCommonResourceInfo {

	/**
	 * Written as a scheduler element; when null it is left out of the output.
	 */
	@XmlElement(required = false)
	private JSScheduler scheduler;

	public JSScheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(JSScheduler scheduler) {
		this.scheduler = scheduler;
	} 
}
