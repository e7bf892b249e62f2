package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing fields can break reading of
 * instances serialized before the change.
 */
public class SyslogDeviceFamilyDO implements Serializable {
	
	/**
	 * Subscription ID and application name start as null until set; no field is validated or
	 * required by this class.
	 */
	private String subscriptionID=null;

	/**
	 * Set the unique id for Syslog subscription ID.
	 * 
	 * @param sid - Specify the Syslog subscription ID.
	 */
	public void setSubscriptionID(String sid) {
		this.subscriptionID = sid;
	}
	
	/**
	 * Get the unique id for Syslog subscription ID.
	 * 
	 * @return the Syslog subscription ID.
	 */
	public String getSubscriptionID() {
		return this.subscriptionID;
	}
	
	/**
	 * Application Name for a set of device families.
	 */
	private String appName=null;

	/**
	 * Device Family
	 */
	private String deviceFamily;

	/**
	 * Facility List 
	 */
	private String facility;

	/**
	 * Severity List 
	 */
	private String severity;
	
	/**
	 * TextPattern List 
	 */
	private String textPattern;

	
	/**
	 * Set application name.
	 * 
	 * @param aname
	 */
	public void setAppName(String aname) {
		this.appName = aname;
	}
	
	/**
	 * Get application name.
	 */
	public String getAppName() {
		return this.appName;
	}

	/**
	 * Set Device Family.
	 * 
	 * @param df
	 */
	public void setDeviceFamily(String df) {
		this.deviceFamily = df;
	}
	
	/**
	 * Get Device Family.
	 */
	public String getDeviceFamily() {
		return this.deviceFamily;
	}

	/**
	 * Set Facility.
	 * 
	 * @param f
	 */
	public void setFacility(String f) {
		this.facility = f;
	}
	
	/**
	 * Get Facility.
	 */
	public String getFacility() {
		return this.facility;
	}

	/**
	 * Set Severity.
	 * 
	 * @param s
	 */
	public void setSeverity(String s) {
		this.severity = s;
	}
	
	/**
	 * Get Severity.
	 */
	public String getSeverity() {
		return this.severity;
	}

	
	/**
	 * Set Text Pattern Rules.
	 * 
	 * @param s
	 */
	public void setTextPattern(String s) {
		this.textPattern = s;
	}
	
	/**
	 * Get Text Pattern Rules.
	 */
	public String getTextPattern() {
		return this.textPattern;
	}

	
}
