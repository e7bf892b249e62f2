/*
 * Records the outcome of discovering one system (status, address, host name, vendor, serial number
 * and an optional failure reason), bound to a discoveryresult element; SystemDiscoveryResults
 * groups these into one document. The status enum maps each outcome to a display label, which
 * getSystemDiscoveryStatusName exposes with an empty string for a missing status. The failure
 * reason setter turns newlines into HTML line breaks before storing.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names fields, not element names, and fixes output order: discoveryStatus, ip,
 * hostname, vendorname, serialNum, then discoveryFailReason last, unlike the declaration order;
 * any new bound field must be listed here too or JAXB rejects the class.
 */
@XmlRootElement(name = "discoveryresult")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder={"systemDiscoveryStatus", "ip", "hostname", "vendorname", "serialNum", "discoveryFailReason"})
public class SystemDiscoveryResult { 
	
	@XmlElement(name="discoveryStatus",required=true)
	SystemDiscoveryStatusEnum systemDiscoveryStatus;

	@XmlElement(name="discoveryFailReason")
	String discoveryFailReason;
	
	@XmlElement(name="ip",required=true)
	String ip;
	
	@XmlElement(name="hostname",required=true)
	String hostname;

	@XmlElement(name="vendorname")
	String vendorname;
	
	@XmlElement(name="serialNum")
	String serialNum;
	
	public SystemDiscoveryResult()
	{
	}
	
	public SystemDiscoveryStatusEnum getSystemDiscoveryStatus()
	{
		return this.systemDiscoveryStatus;
	}

	// Example: ADD_DEVICE_SUCCEEDED gives 'Device Managed', while a null status gives '' rather
	// than null, so the result can be displayed directly.
	public String getSystemDiscoveryStatusName() 
	{
		if (systemDiscoveryStatus == null) {
			return "";
		} else {
			return systemDiscoveryStatus.toString();
		}
	}
	
	public void setSystemDiscoveryStatus(SystemDiscoveryStatusEnum status)
	{
		this.systemDiscoveryStatus = status;
	}
	
	public String getDiscoveryFailReason()
	{
		return this.discoveryFailReason;
	}
	
	public void setDiscoveryFailReason(String reason)
	{
                // Only this setter converts; with FIELD access JAXB writes the field directly on
                // unmarshal, so a reason read from XML keeps its raw newlines.
                this.discoveryFailReason = convertToHTML(reason);
	}
	
	public String getIp()
	{
		return this.ip;
	}
	
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	
	public String getHostname()
	{
		return this.hostname;
	}
	
	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}
	
	public String getVendorName()
	{
	    return this.vendorname;
	}
	
	public void setVendorName(String vendorname)
	{
	    this.vendorname = vendorname;
	}
	
	public String getSerialNum()
	{
	    return this.serialNum;
	}
	
	public void setSerialNum(String serialNum)
	{
	    this.serialNum = serialNum;
	}
	
	/**
	 * Replaces line breaks with HTML line break tags.
	 */
	private String convertToHTML(String str)
	{
		String retStr = null;
		
		if (str == null) {
			return retStr;
		}
		
		// The pattern is a single newline character, so 'a\nb' becomes 'a<br>b'; in a '\r\n' pair
		// only the newline is replaced, leaving '\r<br>'.
		retStr = str.replaceAll("\n", "<br>");
		return retStr;
	}
	
    // Outcome of discovering one system; toString returns the label, e.g. NOT_DISCOVERED reads
    // 'Skipped' and ALREADY_MANAGED reads 'Already Managed'.
    public enum SystemDiscoveryStatusEnum
    {
        ALREADY_MANAGED("Already Managed"),
        ADD_DEVICE_SUCCEEDED("Device Managed"),
        DISCOVER_SUCCEEDED("Discovery succeeded"),
        ADD_DEVICE_FAILED("Add Device failed"),
        SYNC_DEVICE_FAILED("Juniper Device but Sync failed"),
        ADD_DEVICE_TIMEDOUT("Juniper Device but Timed out"),
        NOT_DISCOVERED("Skipped");

        private final String name;
        private SystemDiscoveryStatusEnum(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return this.name;
        }
    }
}
