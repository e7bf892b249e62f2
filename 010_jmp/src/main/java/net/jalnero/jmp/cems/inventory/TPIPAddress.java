package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * A termination point can have more than one IP address; this class holds one of them.
 *
 */
public class TPIPAddress implements Serializable {
	
	private String ipAddr;
	private String ipNetmask;
	/**
	 * Both flags default to false and the class does not enforce them, so more than one address
	 * may be marked primary.
	 */
	private boolean isPrimary;
	private boolean isPreferred;

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getIpNetmask() {
		return ipNetmask;
	}

	public void setIpNetmask(String ipNetmask) {
		this.ipNetmask = ipNetmask;
	}

	public boolean getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public boolean getIsPreferred() {
		return isPreferred;
	}

	public void setIsPreferred(boolean isPreferred) {
		this.isPreferred = isPreferred;
	}

}
