/*
 * Binds an equipment element: a uri attribute and seven optional string children, from
 * serialNumber to manufacturer, each named after its field. Every field is a String, so any unset
 * value is null and its element is left out of the output. The serial number is what the template
 * in Equipments uses to address each entry.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * One installed piece of equipment (a routing engine, a card), keyed by its serial number.
 */
@XmlRootElement(name = "equipment")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSEquipment {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Optional in the binding, yet it is the value Equipments builds child uris from, so a caller
	 * listing equipment should set it.
	 */
	@XmlElement(required = false)
	private String serialNumber;

	@XmlElement(required = false)
	private String path;

	@XmlElement(required = false)
	private String model;

	@XmlElement(required = false)
	private String partNumber;

	@XmlElement(required = false)
	private String version;

	@XmlElement(required = false)
	private String description;

	@XmlElement(required = false)
	private String manufacturer;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }

	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public String getManufacturer() { return manufacturer; }
	public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
}
