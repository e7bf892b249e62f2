/*
 * Wraps a single domain-search value as a string, alongside a moid identifier, on a managed-object
 * base; both fields stay null until their setters run.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings;

import net.jalnero.jmp.AbstractManagedObject;

public class NetworkSettingsDsTO extends AbstractManagedObject{
	private String domainSearch;
	public void setDomainSearch(String domainSearch) {
		this.domainSearch = domainSearch;
	}
	public String getDomainSearch() {
		return domainSearch;
	}
	
	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
