/*
 * Reports the outcome of a wizard finish as a SUCCESS or FAILURE code, a log description, and the
 * job and CR ids.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

public class FinishResult implements Serializable {
	
	public enum FinishStatus{
		SUCCESS,
		FAILURE
	}
	
	FinishStatus	finishCode;
	String			logDescription;

	public FinishStatus getFinishCode() {
		return finishCode;
	}

	public void setFinishCode(FinishStatus finishCode) {
		this.finishCode = finishCode;
	}

	public String getLogDescription() {
		return logDescription;
	}

	public void setLogDescription(String logDescription) {
		this.logDescription = logDescription;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public int getCrId() {
		return crId;
	}

	public void setCrId(int crId) {
		this.crId = crId;
	}

	/**
	 * Both ids start at -1, so a caller can tell when no job or CR was set; finishCode starts null
	 * until a setter fills it.
	 */
	int jobId = -1, crId = -1;
		
}
