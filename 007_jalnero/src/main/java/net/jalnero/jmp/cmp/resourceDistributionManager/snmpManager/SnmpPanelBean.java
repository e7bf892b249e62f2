package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

import java.io.Serializable;

/**
 * The Class SnmpPanelBean is Bean file for SNMP agent configuration.
 */
public final class SnmpPanelBean implements Serializable {

	/** The load1. */
	private int load1 = 1;

	/** The load5. */
	private int load5 = 0;

	/** The load15. */
	private int load15 = 0;

	/** The disk usage. */
	private int diskUsage = 5;

	/** The all disk. */
	private boolean allDisk;

	/** The agent. */
	private String agent;

	/** The tcp. */
	private boolean tcp;

	/** The httpd. */
	private boolean httpd;

	/** The location. */
	private String location;

	/** The contact. */
	private String contact;

	/** The disk path. */
	private String diskPath;

	/** The temp. */
	private int temp;

	/** The fan. */
	private int fan;

	/** The volt. */
	private int volt;

	/** The raid. */
	private boolean raid;

	/**
	 * Gets the load1.
	 * 
	 * @return the load1
	 */
	public int getLoad1() {
		return load1;
	}

	/**
	 * Sets the load1.
	 * 
	 * @param load1
	 *            the load1 to set
	 */
	public void setLoad1(int load1) {
		this.load1 = load1;
	}

	/**
	 * Gets the load5.
	 * 
	 * @return the load5
	 */
	public int getLoad5() {
		return load5;
	}

	/**
	 * Sets the load5.
	 * 
	 * @param load5
	 *            the load5 to set
	 */
	public void setLoad5(int load5) {
		this.load5 = load5;
	}

	/**
	 * Gets the load15.
	 * 
	 * @return the load15
	 */
	public int getLoad15() {
		return load15;
	}

	/**
	 * Sets the load15.
	 * 
	 * @param load15
	 *            the load15 to set
	 */
	public void setLoad15(int load15) {
		this.load15 = load15;
	}

	/**
	 * Gets the disk usage.
	 * 
	 * @return the diskUsage
	 */
	public int getDiskUsage() {
		return diskUsage;
	}

	/**
	 * Sets the disk usage.
	 * 
	 * @param diskUsage
	 *            the diskUsage to set
	 */
	public void setDiskUsage(int diskUsage) {
		this.diskUsage = diskUsage;
	}

	/**
	 * Checks if is all disk.
	 * 
	 * @return the allDisk
	 */
	public boolean isAllDisk() {
		return allDisk;
	}

	/**
	 * Sets the all disk.
	 * 
	 * @param allDisk
	 *            the allDisk to set
	 */
	public void setAllDisk(boolean allDisk) {
		this.allDisk = allDisk;
	}

	/**
	 * Gets the agent.
	 * 
	 * @return the agent
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * Sets the agent.
	 * 
	 * @param agent
	 *            the agent to set
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Checks if is tcp.
	 * 
	 * @return the tcp
	 */
	public boolean isTcp() {
		return tcp;
	}

	/**
	 * Sets the tcp.
	 * 
	 * @param tcp
	 *            the tcp to set
	 */
	public void setTcp(boolean tcp) {
		this.tcp = tcp;
	}

	/**
	 * Checks if is httpd.
	 * 
	 * @return the httpd
	 */
	public boolean isHttpd() {
		return httpd;
	}

	/**
	 * Sets the httpd.
	 * 
	 * @param httpd
	 *            the httpd to set
	 */
	public void setHttpd(boolean httpd) {
		this.httpd = httpd;
	}

	/**
	 * Gets the contact.
	 * 
	 * @return the contact
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * Sets the contact.
	 * 
	 * @param contact
	 *            the contact to set
	 */
	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * Gets the location.
	 * 
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 * 
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Gets the disk path.
	 * 
	 * @return the diskPath
	 */
	public String getDiskPath() {
		return diskPath;
	}

	/**
	 * Sets the disk path.
	 * 
	 * @param diskPath
	 *            the diskPath to set
	 */
	public void setDiskPath(String diskPath) {
		this.diskPath = diskPath;
	}

	/**
	 * Gets the temp.
	 * 
	 * @return the temp
	 */
	public int getTemp() {
		return temp;
	}

	/**
	 * Sets the temp.
	 * 
	 * @param temp
	 *            the temp to set
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}

	/**
	 * Gets the fan.
	 * 
	 * @return the fan
	 */
	public int getFan() {
		return fan;
	}

	/**
	 * Sets the fan.
	 * 
	 * @param fan
	 *            the fan to set
	 */
	public void setFan(int fan) {
		this.fan = fan;
	}

	/**
	 * Gets the volt.
	 * 
	 * @return the volt
	 */
	public int getVolt() {
		return volt;
	}

	/**
	 * Sets the volt.
	 * 
	 * @param volt
	 *            the volt to set
	 */
	public void setVolt(int volt) {
		this.volt = volt;
	}

	/**
	 * Checks if is raid.
	 * 
	 * @return the raid
	 */
	public boolean isRaid() {
		return raid;
	}

	/**
	 * Sets the raid.
	 * 
	 * @param raid
	 *            the raid to set
	 */
	public void setRaid(boolean raid) {
		this.raid = raid;
	}
}
