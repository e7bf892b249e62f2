/*
 * Serializable bean holding one node's SNMP panel settings: load and disk-usage values; all-disk,
 * TCP and httpd flags; agent, location, contact and disk path; and two untyped lists of managers
 * and v3 entries. A new instance starts with load 1, disk usage 5, every flag false, strings null
 * and both lists empty. Setters store what they are given, so a list passed in is shared with the
 * caller and may be replaced by null.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final  class SnmpPanelBean  implements Serializable{
    /**
     * The public no-argument constructor lets the bean be created empty and filled through
     * setters.
     */
    public   SnmpPanelBean(){
    	
    };
    private int load=1;
    private int diskUsage=5;
    private boolean  allDisk;
    private String agent;
    private boolean tcp;
	private boolean httpd;
    private String location;
	private String contact;
	/**
	 * Both lists start empty, so getters return a list rather than null until a setter replaces
	 * them.
	 */
	private List<Object> managers = new ArrayList<Object>(); 
	private List<Object> v3s = new ArrayList<Object>();
	private String diskPath;
	
	public int getLoad() {
		return load;
	}
	public void setLoad(int load) {
		this.load = load;
	}
	public int getDiskUsage() {
		return diskUsage;
	}
	public void setDiskUsage(int diskUsage) {
		this.diskUsage = diskUsage;
	}
	public boolean  isAllDisk() {
		return allDisk;
	}
	public void setAllDisk(boolean allDisk) {
		this.allDisk = allDisk;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public boolean isTcp() {
		return tcp;
	}
	public void setTcp(boolean tcp) {
		this.tcp = tcp;
	}
	public boolean isHttpd() {
		return httpd;
	}
	public void setHttpd(boolean httpd) {
		this.httpd = httpd;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
	public List<Object> getManagers() {
		return managers;
	}
	public void setManagers(List<Object> managers) {
		this.managers = managers;
	}
	public List<Object> getV3s() {
		return v3s;
	}
	public void setV3s(List<Object> v3s) {
		this.v3s = v3s;
	}
	/**
	 * @return the diskPath
	 */
	public String getDiskPath() {
		return diskPath;
	}
	/**
	 * @param diskPath the diskPath to set
	 */
	public void setDiskPath(String diskPath) {
		this.diskPath = diskPath;
	}
	
}
