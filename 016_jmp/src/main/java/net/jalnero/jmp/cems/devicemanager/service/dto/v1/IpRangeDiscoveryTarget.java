/*
 * A discovery target bounded by lower and upper address strings. It is marshalled as
 * "ipRangeDiscoveryTarget" together with the inherited exclude flag.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Rest resource Discovery Method. This resource is used to return information of a discoveryMethod to the client
 *
 */
@XmlRootElement(name = "ipRangeDiscoveryTarget")
@XmlAccessorType (XmlAccessType.FIELD)
public class IpRangeDiscoveryTarget extends DiscoveryTarget
{
	// Both bounds are plain strings; nothing here checks their format or their order.
	@XmlElement(name="lowerIp", required=true)
    private String lowerIp;
	@XmlElement(name="upperIp", required=true)
    private String upperIp;

	public String getLowerIp() {
		return lowerIp;
	}
	public void setLowerIp(String lowerIp) {
		this.lowerIp = lowerIp;
	}
	public String getUpperIp() {
		return upperIp;
	}
	public void setUpperIp(String upperIp) {
		this.upperIp = upperIp;
	}
	
	@Override
	public String toString() {
		// Null bounds print as "null". For example, with upperIp unset the text ends in "(upper ip
		// : null)".
		return "IpRangeDiscoveryMethod information :"
				+" (lower ip : "
				+ lowerIp
				+ ")" 
				+ " (upper ip : "
				+ upperIp
				+ ")";
	}

}
