/*
 * Wraps a single DNS server value as a string, alongside a moid identifier, on a managed-object
 * base; both fields stay null until their setters run.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings;

import net.jalnero.jmp.AbstractManagedObject;

public class NetworkSettingsDnsTO extends AbstractManagedObject{
	private String dnsServer;
	public void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}
	public String getDnsServer() {
		return dnsServer;
	}
	
	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
