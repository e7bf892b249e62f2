/*
 * Holds one SNMP community entry (an id, a name and an auth string) as a JAXB bean under root
 * element SnmpGridDataBean.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SnmpGridDataBean")
public class SnmpGridDataBean implements Serializable{
	
	private String snmpCommunityId;
	
	
	public String getSnmpCommunityId() {
		return snmpCommunityId;
	}
	public void setSnmpCommunityId(String snmpCommunityId) {
		this.snmpCommunityId = snmpCommunityId;
	}
	
	
	@XmlElement(name ="snmpCommunityName")
	public String getSnmpCommunityName() {
		return snmpCommunityName;
	}
	
	public void setSnmpCommunityName(String snmpCommunityName) {
		this.snmpCommunityName = snmpCommunityName;
	}
	
	@XmlElement(name ="snmpCommunityAuth")
	public String getSnmpCommunityAuth() {
		return snmpCommunityAuth;
	}
	
	public void setSnmpCommunityAuth(String snmpCommunityAuth) {
		this.snmpCommunityAuth = snmpCommunityAuth;
	}
	
	/**
	 * Both start empty, so unset values marshal as empty elements rather than being null.
	 */
	private String snmpCommunityName="";
	private String snmpCommunityAuth="";
}
