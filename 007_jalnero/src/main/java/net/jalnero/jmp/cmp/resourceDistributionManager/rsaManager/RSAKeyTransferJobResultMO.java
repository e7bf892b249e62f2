/*
 * Holds one device's row in an RSA key transfer job result, extending JobResultObj and tagged to
 * notify a database-change topic. Getters marked Sortable name the entity attribute that paging
 * sorts by. Host name and job instance ID carry no such mark.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 *
 * RSA Key Job Result MO.
 * 
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class RSAKeyTransferJobResultMO extends JobResultObj {

	private int jobInstanceID;
	private String deviceAddress;
	private String spaceUserName;
	private String status;
	private String description;
	private String hostName;

	public int getJobInstanceID() {
		return jobInstanceID;
	}

	public void setJobInstanceID(int jobInstanceID) {
		this.jobInstanceID = jobInstanceID;
	}

	@Sortable(entityAttrName = "deviceAddress", customOrderBy = "lpad(substring_index(substring_index(a.deviceAddress,'.',-4),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-3),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-2),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-1),'.',1),3,' ') + 0", customOrderByDesc = "lpad(substring_index(substring_index(a.deviceAddress,'.',-4),'.',1),3,' ') + 0 desc, lpad(substring_index(substring_index(a.deviceAddress,'.',-3),'.',1),3,' ') + 0 desc,lpad(substring_index(substring_index(a.deviceAddress,'.',-2),'.',1),3,' ') + 0 desc,lpad(substring_index(substring_index(a.deviceAddress,'.',-1),'.',1),3,' ') + 0 desc")
	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Sortable(entityAttrName = "spaceUserName")

	public String getSpaceUserName() {
		return spaceUserName;
	}

	public void setSpaceUserName(String username) {
		this.spaceUserName = username;
	}

	@Sortable(entityAttrName = "status")

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Sortable(entityAttrName = "description")

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

}
