/*
 * A DiscoveryTarget subtype holding one host name, bound as the hostName child of a
 * hostNameDiscoveryTarget element.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Discovery target given by the host name of one system.
 */
@XmlRootElement(name = "hostNameDiscoveryTarget")
@XmlAccessorType (XmlAccessType.FIELD)
public class HostNameDiscoveryTarget extends DiscoveryTarget
{
	@XmlElement(name="hostName", required=true)
    private String hostName;

	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public String toString() {
		// Reports only the host name, unmasked; a null name prints as the text null.
		return "HostNameDiscoveryMethod information :"
				+ " (host name : "
				+ hostName
				+ ")";
	}
}
