/*
 * Holds one dnsServerName string as a JAXB bean under root element DnsServerDataBean.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DnsServerDataBean")
public class DnsServerDataBean implements Serializable{
	
	
	@XmlElement(name ="dnsServerName")
	public String getDnsServerName() {
		return dnsServerName;
	}
	
	public void setDnsServerName(String dnsServerName) {
		this.dnsServerName = dnsServerName;
	}

	private static final long serialVersionUID = -4636870889666225676L;

	
	/**
	 * Starts as an empty string, so a bean never set marshals an empty dnsServerName element
	 * instead of leaving it out.
	 */
	private String dnsServerName = "";
}
