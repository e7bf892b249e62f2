/*
 * Summarises one image deployment job for display: the job id, a timestamp, the image name, a
 * description, whether scripts ran, a free-text results string and the per-device
 * DeviceImageDeployJobResult records. Fields are filled only through plain setters with no checks.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;

public class DeviceImageDeployResultGUIMO extends AbstractManagedObject implements Serializable{
	
	private int jobId;
	/**
	 * A java.sql.Timestamp, so it keeps sub-second precision alongside the date.
	 */
	private Timestamp timestamp;
	private String deviceImageName;
	private String jobDescription;
	private boolean scriptsExecuted;
	private String results;
	private List<DeviceImageDeployJobResult> deployJobResultList;
	
	
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public Timestamp getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
	public String getDeviceImageName() {
		return deviceImageName;
	}
	public void setDeviceImageName(String deviceImageName) {
		this.deviceImageName = deviceImageName;
	}
	public String getJobDescription() {
		return jobDescription;
	}
	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}
	
	public boolean isScriptsExecuted() {
		return scriptsExecuted;
	}
	public void setScriptsExecuted(boolean scriptsExecuted) {
		this.scriptsExecuted = scriptsExecuted;
	}
	
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
	private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

	public List<DeviceImageDeployJobResult> getDeployJobResultList() {
		return deployJobResultList;
	}
	public void setDeployJobResultList(List<DeviceImageDeployJobResult> deployJobResultList) {
		// Keeps the caller's list by reference; changes to it later are seen by
		// getDeployJobResultList.
		this.deployJobResultList = deployJobResultList;
	}
	
	
	

}
