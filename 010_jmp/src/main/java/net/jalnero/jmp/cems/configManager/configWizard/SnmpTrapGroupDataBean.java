/*
 * Holds one trap group for JAXB binding: an id, a name and nine Boolean flags, each read through a
 * getter annotated with an element of the same name. Setters only assign, and nothing checks or
 * links the fields to each other.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SnmpTrapGroupDataBean")
public class SnmpTrapGroupDataBean implements Serializable{
	
	private String snmpTrapGroupId;
	
	/**
	 * This getter maps to its own "snmpTrapGroupId" element, so the id and the name use separate
	 * XML element names.
	 */
	@XmlElement(name ="snmpTrapGroupId")
	public String getSnmpTrapGroupId() {
		return snmpTrapGroupId;
	}
	public void setSnmpTrapGroupId(String snmpTrapGroupId) {
		this.snmpTrapGroupId = snmpTrapGroupId;
	}
	
	
	@XmlElement(name ="snmpTrapGroupName")
	public String getSnmpTrapGroupName() {
		return snmpTrapGroupName;
	}
	
	public void setSnmpTrapGroupName(String snmpTrapGroupName) {
		this.snmpTrapGroupName = snmpTrapGroupName;
	}
	
	/**
	 * The name starts as an empty string, while every flag below starts null, so a flag that was
	 * never set can be told apart from one set to false.
	 */
	private String snmpTrapGroupName = "";
	/**
	 * JAXB leaves out a null property when marshalling by default, so an unset flag produces no
	 * element at all, whereas false produces one.
	 */
	private Boolean authentication;
	private Boolean chassis;
	private Boolean linkOpt;
	private Boolean configuration;
	private Boolean rmonAlarm;
	private Boolean startup;
	private Boolean routing;
	private Boolean vrrpEvents;
	private Boolean remoteOperations;
	
	/**
	 * Each flag getter returns the boxed Boolean, so a caller that unboxes it into a boolean
	 * throws NullPointerException while the flag is unset.
	 */
	@XmlElement(name ="authentication")
	public Boolean getAuthentication() {
		return authentication;
	}
	
	public void setAuthentication(Boolean authentication) {
		this.authentication = authentication;
	}
	
	@XmlElement(name ="chassis")
	public Boolean getChassis() {
		return chassis;
	}
	
	public void setChassis(Boolean chassis) {
		this.chassis = chassis;
	}
	
	@XmlElement(name ="linkOpt")
	public Boolean getLinkOpt() {
		return linkOpt;
	}
	
	public void setLinkOpt(Boolean linkOpt) {
		this.linkOpt = linkOpt;
	}
	
	@XmlElement(name ="configuration")
	public Boolean getConfiguration() {
		return configuration;
	}
	
	public void setConfiguration(Boolean configuration) {
		this.configuration = configuration;
	}
	
	@XmlElement(name ="rmonAlarm")
	public Boolean getRmonAlarm() {
		return rmonAlarm;
	}
	
	public void setRmonAlarm(Boolean rmonAlarm) {
		this.rmonAlarm = rmonAlarm;
	}
	
	@XmlElement(name ="startup")
	public Boolean getStartup() {
		return startup;
	}
	

	public void setStartup(Boolean startup) {
		this.startup = startup;
	}
	
	@XmlElement(name ="routing")
	public Boolean getRouting() {
		return routing;
	}
	
	public void setRouting(Boolean routing) {
		this.routing = routing;
	}
	
	@XmlElement(name ="vrrpEvents")
	public Boolean getVrrpEvents() {
		return vrrpEvents;
	}
	
	public void setVrrpEvents(Boolean vrrpEvents) {
		this.vrrpEvents = vrrpEvents;
	}
	
	@XmlElement(name ="remoteOperations")
	public Boolean getRemoteOperations() {
		return remoteOperations;
	}
	
	public void setRemoteOperations(Boolean remoteOperations) {
		this.remoteOperations = remoteOperations;
	}

	
}
