package net.jalnero.jmp.cems.inventoryManager.service.dto.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Version 2 of the managed element: the version 1 fields and the id of the device it stands for.
 */
@XmlRootElement(name = "managed-element")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSManagedElementV2") // the version 1 class has the default type name
public class JSManagedElement extends net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSManagedElement {

	/**
	 * An Integer, so a null id leaves the element out. It follows the version 1 fields in the
	 * output.
	 */
	@XmlElement(required = false)
	private Integer deviceId;

	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }
}
