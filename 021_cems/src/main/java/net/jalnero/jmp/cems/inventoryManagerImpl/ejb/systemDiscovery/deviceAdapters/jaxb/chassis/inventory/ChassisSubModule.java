/*
 * JAXB binding for a "chassis-sub-module" element, holding five text fields and any number of
 * chassis-sub-sub-module children in the order fixed by propOrder.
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
@XmlType(name = "", propOrder = { "name", "version", "partNumber", "serialNumber", "description", "chassisSubSubModule" })
@XmlRootElement(name = "chassis-sub-module")
public class ChassisSubModule {

	@XmlElement(required = true)
	protected String name;
	// With no XmlElement, FIELD access still maps this field to an element named "version", but
	// here it is optional, unlike in ChassisModule and ChassisSubSubModule.
	protected String version;
	// Part and serial numbers are whitespace-collapsed on read; name, version and description keep
	// their text as written.
	@XmlElement(name = "part-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String partNumber;
	@XmlElement(name = "serial-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String serialNumber;
	@XmlElement(required = true)
	protected String description;
	// Repeated chassis-sub-sub-module elements fill this list in document order; none are
	// required.
	@XmlElement(name = "chassis-sub-sub-module")
	protected List<ChassisSubSubModule> chassisSubSubModule;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String value) {
		this.partNumber = value;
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

	// Returns the live list, creating it on first call, so an empty result means no
	// sub-sub-modules were present.
	public List<ChassisSubSubModule> getChassisSubSubModule() {
		if (chassisSubSubModule == null) {
			chassisSubSubModule = new ArrayList<ChassisSubSubModule>();
		}
		return this.chassisSubSubModule;
	}

}
