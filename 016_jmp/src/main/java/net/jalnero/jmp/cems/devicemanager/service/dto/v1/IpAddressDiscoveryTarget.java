/*
 * A DiscoveryTarget subtype holding one IP address as text, bound as the ipAddress child of an
 * ipAddressDiscoveryTarget element.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Discovery target given by the IP address of one system.
 */
@XmlRootElement(name = "ipAddressDiscoveryTarget")
@XmlAccessorType (XmlAccessType.FIELD)
public class IpAddressDiscoveryTarget extends DiscoveryTarget
{
	@XmlElement(name="ipAddress", required=true)
    private String ipAddress;

	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public String toString() {
		// Reports only the address, unmasked; a null address prints as the text null.
		return "IpAddressDiscoveryMethod information :"
				+ " (ip address : "
				+ ipAddress
				+ ")";
	}
}
