/*
 * Pairs a device family with a configuration text as the JAXB element "device-configuration". Both
 * package-private fields are bound through field access and marked required.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "device-configuration")
@XmlAccessorType (XmlAccessType.FIELD)
public class JSConfiguration
{
	// Required applies to schema generation only; the setters store null without complaint.
	@XmlElement(required=true)
	String deviceFamily;
	
	@XmlElement(required=true)
	String deviceConfig;

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getDeviceConfig() {
		return deviceConfig;
	}

	public void setDeviceConfig(String deviceConfig) {
		this.deviceConfig = deviceConfig;
	}
}
