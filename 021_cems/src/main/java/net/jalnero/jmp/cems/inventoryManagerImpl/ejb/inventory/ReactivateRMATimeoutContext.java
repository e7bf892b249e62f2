/*
 * Serializable holder for an RMA timeout step: the device results, job id, a time value and two
 * flags. isJobFailed starts false, but isSyncFromSpace starts null, so unboxing getIsSyncFromSpace
 * before it is set throws NullPointerException.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cems.inventory.RMADeviceResult;

public class ReactivateRMATimeoutContext implements Serializable {
	private List<RMADeviceResult> rmaResultList;
	private int jobId;
	private Long time;
	private Boolean isSyncFromSpace;
	private Boolean isJobFailed = false; 
	
	public List<RMADeviceResult> getRMAResultList() {
		return rmaResultList;
	}

	public void setRMAResultList(List<RMADeviceResult> rmaResultList) {
		this.rmaResultList = rmaResultList;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Boolean getIsSyncFromSpace() {
		return isSyncFromSpace;
	}

	public void setIsSyncFromSpace(Boolean isSyncFromSpace) {
		this.isSyncFromSpace = isSyncFromSpace;
	}

	/**
	 * Returns the boxed value; it stays non-null only while setIsJobFailed is not given null.
	 */
	public Boolean isJobFailed() {
		return isJobFailed;
	}

	public void setIsJobFailed(Boolean isJobFailed) {
		this.isJobFailed = isJobFailed;
	}	
}
