/*
 * Holds base network settings for a template as unvalidated strings: domain name, location,
 * default gateway, syslog server and a password. A moid identifier sits on a managed-object base.
 * Each setter stores its argument as is, and each getter returns it unchanged, or null until set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings;

import net.jalnero.jmp.AbstractManagedObject;

public class NetworkSettingsBaseTO extends AbstractManagedObject{

	private String domainName;

	private String location;

	private String defaultGateway;

	private String syslogServer;

	/**
	 * Kept exactly as given; no masking or encoding happens in this class.
	 */
	private String password;

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

	public void setSyslogServer(String syslogServer) {
		this.syslogServer = syslogServer;
	}


	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getDomainName() {
		return domainName;
	}

	public String getLocation() {
		return location;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public String getSyslogServer() {
		return syslogServer;
	}

	public String getPassword() {
		return password;
	}

	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
