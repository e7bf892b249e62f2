/*
 * A discovery target given by a base address and a subnet mask, both strings. It is marshalled as
 * "ipSubnetDiscoveryTarget" together with the inherited exclude flag.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Rest resource Ip subnet target. This resource is used to return information of a discoveryType to the client
 *
 */
@XmlRootElement(name = "ipSubnetDiscoveryTarget")
@XmlAccessorType (XmlAccessType.FIELD)
public class IpSubnetDiscoveryTarget extends DiscoveryTarget
{
	// Both values are plain strings and are marked required only for schema purposes; the setters
	// accept anything, including null.
	@XmlElement(name="baseIp",required=true)
    private String baseIp;
	@XmlElement(name="subnetMask", required=true)
    private String subnetMask;

	public String getBaseIp() {
		return baseIp;
	}
	public void setBaseIp(String baseIp) {
		this.baseIp = baseIp;
	}
	public String getSubnetMask() {
		return subnetMask;
	}
	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	@Override
	public String toString() {
		// Null values print as "null". For example, with subnetMask unset the text ends in
		// "(subnet mask : null)".
		return "IpSubnetDiscoveryMethod information :"
				+" (base ip : "
				+ baseIp
				+ ")" 
				+ " (subnet mask : "
				+ subnetMask
				+ ")";
	}

}
