/*
 * A serializable record of one job instance's outcome for one device: the job instance id, the
 * device id, the CLI template ids tied to it and its JobStatus. The fields hold whatever was last
 * set; unset ids read as 0, and the list and the status stay null.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cmp.jobManager.JobStatus;

public class CliTemplateJobResultTO implements Serializable {

	private int jobInstanceId;
	private int deviceId;
	private List<Integer> cliTemplateIds;
	private JobStatus jobStatus;
	
	public int getJobInstanceId() {
		return jobInstanceId;
	}
	public void setJobInstanceId(int jobInstanceId) {
		this.jobInstanceId = jobInstanceId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	public List<Integer> getCliTemplateIds() {
		return cliTemplateIds;
	}
	public void setCliTemplateIds(List<Integer> cliTemplateIds) {
		this.cliTemplateIds = cliTemplateIds;
	}
	public JobStatus getJobStatus() {
		return jobStatus;
	}
	public void setJobStatus(JobStatus jobStatus) {
		this.jobStatus = jobStatus;
	}

}
