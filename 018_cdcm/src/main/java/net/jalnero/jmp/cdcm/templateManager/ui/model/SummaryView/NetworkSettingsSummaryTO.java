/*
 * Summary holder for device network settings: root password and its confirmation, default gateway,
 * location, domain name, DNS server, domain search and syslog server, plus the MOID. All values
 * are strings that pass through the setters and getters unchanged, with no parsing of addresses or
 * lists.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class NetworkSettingsSummaryTO extends AbstractManagedObject {

	
	private String moid;
	
	private String rootPassword;
	private String confirmRootPassword;
	private String defaultGateway;
	private String location;
	private String domainName;
	private String dnsServer;
	private String domainSearch;
	private String syslogServer;
	
	public void setRootPassword(String rootPassword)
    {
        this.rootPassword = rootPassword;   
    }
	
	public String getRootPassword() {
		return this.rootPassword;
	}
	
	/**
	 * The parameter is named rootPassword but is written only to confirmRootPassword; the two
	 * password fields are set independently and nothing in this class compares them.
	 */
	public void setConfirmRootPassword(String rootPassword)
    {
        this.confirmRootPassword = rootPassword;   
    }
	
	public String getConfirmRootPassword() {
		return this.confirmRootPassword;
	}
	
	public void setDefaultGateway(String defaultGateway)
    {
        this.defaultGateway = defaultGateway;   
    }
	
	public String getDefaultGateway() {
		return this.defaultGateway;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getLocation() {
		return this.location;
	}
	
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
	public String getDomainName() {
		return this.domainName;
	}
	
	public void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}
	
	public String getDnsServer() {
		return this.dnsServer;
	}
	
	public void setDomainSearch(String domainSearch) {
		this.domainSearch = domainSearch;
	}
	
	public String getDomainSearch() {
		return this.domainSearch;
	}
	
	public void setSyslogServer(String syslogServer) {
		this.syslogServer = syslogServer;
	}
	
	public String getSyslogServer() {
		return this.syslogServer;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
