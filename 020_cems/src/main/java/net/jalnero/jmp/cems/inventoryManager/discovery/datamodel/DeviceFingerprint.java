/*
 * Pairs a host name with a fingerprint string as a serializable value, one entry of the
 * fingerprint list in a discovery task.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;

public class DeviceFingerprint implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String hostName;
	private String fingerprint;
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

}
