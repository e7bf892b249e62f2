/*
 * Describes one discovery run: the targets to probe (host names, single addresses, ranges or
 * subnets), the ping and SNMP flags, SNMP settings, SSH credentials, and whether and how to tag
 * systems that become managed. It is bound to the systemDiscoveryRule element, and its polymorphic
 * collections use element references so each entry's element name selects its concrete class.
 * toString gathers every collection into one summary string, relying on each element's own
 * toString.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "systemDiscoveryRule")
@XmlAccessorType(XmlAccessType.FIELD)
public class SystemDiscoveryRule implements Serializable {

	@XmlElement(name = "ruleName", required = true)
	private String ruleName;

	/**
	 * Each listed class contributes its root element name: on unmarshal a matching element becomes
	 * that class, and on marshal each entry is written under its own class's element; a target
	 * type missing from this list cannot be read into the rule.
	 */
	@XmlElementRefs({
			@XmlElementRef(type = HostNameDiscoveryTarget.class),
			@XmlElementRef(type = IpAddressDiscoveryTarget.class),
			@XmlElementRef(type = IpRangeDiscoveryTarget.class),
			@XmlElementRef(type = IpSubnetDiscoveryTarget.class) })
	private Collection<DiscoveryTarget> discoveryMethods;

	/**
	 * Starts false, and with FIELD access a document that omits usePing leaves it at false.
	 */
	@XmlElement(name = "usePing")
	private boolean usePing = false;
	
	@XmlElement(name = "useSnmp")
	private boolean useSnmp = false;

	/**
	 * Same mechanism as discoveryMethods over the three SNMP setting classes; for example an
	 * snmpV3Setting element becomes an SnmpV3Setting.
	 */
	@XmlElementRefs({
		@XmlElementRef(type = SnmpV1Setting.class),
		@XmlElementRef(type = SnmpV2CSetting.class),
		@XmlElementRef(type = SnmpV3Setting.class) })
	private Collection<SnmpSetting> snmpSettings;

	/**
	 * No initializer, but as a primitive boolean it still starts false.
	 */
	@XmlElement(name = "manageDiscoveredSystemsFlag")
	private boolean manageDiscoveredSystemsFlag;

	/**
	 * SshCredential is the only class listed, so it is the only credential type this rule reads
	 * from XML.
	 */
	@XmlElementRefs({ @XmlElementRef(type = SshCredential.class) })
	private Collection<Credential> credentials;

	@XmlElement(name = "tagNewlyManagedDiscoveredSystemsFlag")
	private boolean tagNewlyManagedDiscoveredSystemsFlag = false;

	@XmlElement(name = "tagForNewlyManagedDiscoveredSystems")
	private String tagForNewlyManagedDiscoveredSystems;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Collection<DiscoveryTarget> getDiscoveryMethods() {
		return discoveryMethods;
	}

	public void setDiscoveryMethods(
			Collection<DiscoveryTarget> discoveryMethods) {
		this.discoveryMethods = discoveryMethods;
	}

	public boolean getUsePing() {
		return usePing;
	}

	public void setUsePing(boolean usePing) {
		this.usePing = usePing;
	}
	
	public boolean getUseSnmp() {
		return useSnmp;
	}

	public void setUseSnmp(boolean useSnmp) {
		this.useSnmp = useSnmp;
	}
		
	public Collection<SnmpSetting> getSnmpSettings() {
		return snmpSettings;
	}

	public void setSnmpSettings(Collection<SnmpSetting> snmpSettings) {
		this.snmpSettings = snmpSettings;
	}

	public boolean getManageDiscoveredSystemsFlag() {
		return manageDiscoveredSystemsFlag;
	}

	public void setManageDiscoveredSystemsFlag(boolean manageDiscoveredSystemsFlag) {
		this.manageDiscoveredSystemsFlag = manageDiscoveredSystemsFlag;
	}

	public Collection<Credential> getCredentials() {
		return credentials;
	}

	public void setCredentials(Collection<Credential> credentials) {
		this.credentials = credentials;
	}

	public boolean getTagNewlyManagedDiscoveredSystemsFlag() {
		return tagNewlyManagedDiscoveredSystemsFlag;
	}

	public void setTagNewlyManagedDiscoveredSystemsFlag(
			boolean tagNewlyManagedDiscoveredSystemsFlag) {
		this.tagNewlyManagedDiscoveredSystemsFlag = tagNewlyManagedDiscoveredSystemsFlag;
	}

	public String getTagForNewlyManagedDiscoveredSystems() {
		return tagForNewlyManagedDiscoveredSystems;
	}

	public void setTagForNewlyManagedDiscoveredSystems(
		String tagForNewlyManagedDiscoveredSystems) {
		this.tagForNewlyManagedDiscoveredSystems = tagForNewlyManagedDiscoveredSystems;
	}

	/**
	 * Builds '(label=value)' groups; each collection becomes a run of parenthesised element
	 * summaries, e.g. two targets give '(discovery methods=(t1)(t2))', and a null or empty
	 * collection gives '(discovery methods=)'. usePing and useSnmp do not appear in the output.
	 */
	public String toString()
	{
		StringBuffer discoveryMethodString = new StringBuffer();
		if (this.discoveryMethods != null) {
			for (DiscoveryTarget target : this.discoveryMethods) {
				discoveryMethodString.append("(" + target.toString() + ")");
			}
		}
		
		StringBuffer credentialString = new StringBuffer();
		if (this.credentials != null) {
			for (Credential credential : this.credentials) {
				credentialString.append("(" + credential.toString() + ")");				
			}
		}
		
		StringBuffer snmpSettingString = new StringBuffer();
		if (snmpSettings != null) {
			// Each setting prints through its own toString, so SnmpV3Setting passwords show up
			// masked here.
			for (SnmpSetting setting : snmpSettings) {
				snmpSettingString.append("(" + setting.toString() + ")");				
			}
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("SystemDiscoveryRule information : ");
		builder.append("(").append("Rule name=").append(this.ruleName).append(")");
		builder.append(" ").append("(").append("discovery methods=").append(discoveryMethodString.toString()).append(")");
		builder.append(" ").append("(").append("credentials=").append(credentialString.toString()).append(")");
		builder.append(" ").append("(").append("snmp settings=").append(snmpSettingString.toString()).append(")");
		builder.append(" ").append("(").append("manage flag=").append(manageDiscoveredSystemsFlag).append(")");
		builder.append(" ").append("(").append("tag flag=").append(tagNewlyManagedDiscoveredSystemsFlag).append(")");
		// A null tag prints as 'null', independent of the tag flag printed just before.
		builder.append(" ").append("(").append("tag=").append(tagForNewlyManagedDiscoveredSystems).append(")");
		
		return builder.toString();
	}
}
