/*
 * JAXB binding for the "chassis" element, filled by field access in the fixed order name,
 * serial-number, description, then any number of chassis-module children, each bound to a
 * ChassisModule.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "serialNumber", "description", "chassisModule" })
@XmlRootElement(name = "chassis")
public class Chassis {

	@XmlElement(required = true)
	protected String name;
	// CollapsedStringAdapter trims the serial number and turns inner whitespace runs into single
	// spaces on unmarshal; name and description keep their whitespace as written.
	@XmlElement(name = "serial-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String serialNumber;
	@XmlElement(required = true)
	protected String description;
	// Each repeated chassis-module element becomes one list entry, in document order.
	@XmlElement(name = "chassis-module", required = true)
	protected List<ChassisModule> chassisModule;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String value) {
		this.serialNumber = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	// Created lazily and returned live, so callers add modules to the returned list; no setter
	// exists, and a chassis without modules yields an empty list rather than null.
	public List<ChassisModule> getChassisModule() {
		if (chassisModule == null) {
			chassisModule = new ArrayList<ChassisModule>();
		}
		return this.chassisModule;
	}

}
