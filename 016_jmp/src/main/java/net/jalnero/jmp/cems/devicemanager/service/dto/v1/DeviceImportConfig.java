/*
 * Bundles a Device with two configuration strings as the JAXB element "import-configuration". All
 * three package-private fields are marked required, which affects schema generation, not the
 * setters.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "import-configuration")
@XmlAccessorType (XmlAccessType.FIELD)
public class DeviceImportConfig {
	// Nests the full Device element, including any sub-resources that were set on it.
	@XmlElement (required = true)
	Device device;
	
	@XmlElement (required = true)
	String configuration;
	
	@XmlElement(required=true)
	String rawConfiguration;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}
	
	public String getRawConfiguration() {
		return rawConfiguration;
	}

	public void setRawConfiguration(String rawConfiguration) {
		this.rawConfiguration = rawConfiguration;
	}
	
	
}
