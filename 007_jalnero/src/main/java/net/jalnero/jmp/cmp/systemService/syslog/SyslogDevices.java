package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB wrapper for <devices>: the devices a system log subscription listens to.
 */
@XmlRootElement(name = "devices")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogDevices implements Serializable {

	/**
	 * Null when no device element is present.
	 */
	@XmlElement(name = "device")
	private List<SyslogDeviceTO> devices = null;

	/**
	 * Returns the bound list itself, which is null when the XML had no device element, so callers
	 * must check for null before iterating.
	 */
	public List<SyslogDeviceTO> getDevices() {
		return devices;
	}

	public void setDevices(List<SyslogDeviceTO> devices) {
		this.devices = devices;
	}
}
