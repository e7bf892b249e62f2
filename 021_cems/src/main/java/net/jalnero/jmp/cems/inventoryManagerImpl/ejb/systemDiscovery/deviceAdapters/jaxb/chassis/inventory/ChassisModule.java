/*
 * JAXB binding for one "chassis-module" element: six text fields read in propOrder sequence,
 * followed by any number of chassis-sub-module children. Parsing descends Chassis to ChassisModule
 * to ChassisSubModule to ChassisSubSubModule, each level owning a lazily created list of the next.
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

/**
 * With an unnamed XmlType and FIELD access, the propOrder entries must match the Java field names,
 * not the hyphenated XML names, and set the element order used when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "version", "partNumber", "serialNumber", "description", "modelNumber",
		"chassisSubModule" })
@XmlRootElement(name = "chassis-module")
public class ChassisModule {

	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected String version;
	// Part, serial and model numbers pass through CollapsedStringAdapter, so " AB  12 " is read as
	// "AB 12"; version, name and description are taken verbatim.
	@XmlElement(name = "part-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String partNumber;
	@XmlElement(name = "serial-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String serialNumber;
	@XmlElement(required = true)
	protected String description;
	// Unlike the other five text fields, the model number is not marked required, so a missing
	// model-number element leaves it null.
	@XmlElement(name = "model-number")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String modelNumber;
	// Each chassis-sub-module element becomes one entry here; zero occurrences are allowed.
	@XmlElement(name = "chassis-sub-module")
	protected List<ChassisSubModule> chassisSubModule;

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

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String value) {
		this.modelNumber = value;
	}

	// Lazily created and returned live, so an absent list reads as empty and additions go straight
	// into this module.
	public List<ChassisSubModule> getChassisSubModule() {
		if (chassisSubModule == null) {
			chassisSubModule = new ArrayList<ChassisSubModule>();
		}
		return this.chassisSubModule;
	}

}
