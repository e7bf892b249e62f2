/*
 * JAXB binding for a "chassis-sub-sub-module" element, the leaf of the chassis tree: five text
 * fields and no child list.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "version", "partNumber", "serialNumber", "description" })
@XmlRootElement(name = "chassis-sub-sub-module")
public class ChassisSubSubModule {

	// All five fields are marked required, but that only affects the generated schema, so any of
	// them may still be null after unmarshalling.
	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected String version;
	// CollapsedStringAdapter trims part and serial numbers and reduces inner whitespace to single
	// spaces; the other three fields are stored verbatim.
	@XmlElement(name = "part-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String partNumber;
	@XmlElement(name = "serial-number", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String serialNumber;
	@XmlElement(required = true)
	protected String description;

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

}
