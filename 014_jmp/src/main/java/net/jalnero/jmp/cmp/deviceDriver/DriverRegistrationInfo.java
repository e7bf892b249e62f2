/*
 * JAXB root for driver-registration-data XML: a device-driver-coll wrapper of repeated
 * device-driver-info elements, each bound to a DriverInfoNode and exposed through the annotated
 * getter and its setter.
 */
package net.jalnero.jmp.cmp.deviceDriver;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "driver-registration-data")
public class DriverRegistrationInfo {
	private List<DriverInfoNode> driverInfoList; 
	
	
	@XmlElementWrapper(name = "device-driver-coll")
	@XmlElement(name = "device-driver-info")	
	public List<DriverInfoNode> getDriverInfoList() {
		return driverInfoList;
	}
	public void setDriverInfoList(List<DriverInfoNode> driverInfoList) {
		this.driverInfoList = driverInfoList;
	}
	
	
}
