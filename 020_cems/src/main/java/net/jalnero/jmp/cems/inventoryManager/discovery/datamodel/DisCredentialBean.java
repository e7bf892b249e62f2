/*
 * Carries the credential list of a discovery task with a selected id and a start time, and encodes
 * or decodes every credential's passwords in one call.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;
import java.util.List;

public class DisCredentialBean implements Serializable {

	public String selectedId;
	private List<CredentialBean> credentials;

	public List<CredentialBean> getCredentials() {
		return credentials;
	}

	public void setCredentials(List<CredentialBean> credentials) {
		this.credentials = credentials;
	}

	/**
	 * Encodes the passwords of all credentials.
	 * 
	 */
	public void encodeCredentials() {
		// A null or empty list returns at once instead of reaching the loop.
		if (credentials == null || credentials.size() == 0)
			return;
		for (CredentialBean cb : credentials) {
			cb.encodePassword();
		}
	}

	/**
	 * Decodes the passwords of all credentials.
	 * 
	 */
	public void decodeCredentials() {
		if (credentials == null || credentials.size() == 0)
			return;
		for (CredentialBean cb : credentials) {
			cb.decodePassword();
		}
	} 	
	

	public long startTime = 0L;

	/**
	 * Returns the primitive field boxed as a Long, which is 0 until set.
	 */
	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(long stime) {
		this.startTime = stime;
	}

}
