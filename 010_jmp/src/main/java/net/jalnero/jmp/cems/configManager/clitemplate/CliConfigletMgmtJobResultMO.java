/*
 * Records the outcome of one configlet job on one device. It holds the configlet id, name and
 * parameters, the device's id, name and hostname, the context, status, remarks, progress, job
 * instance id, and start and end times. It is filled through setters and read through getters, and
 * the paging annotations mark which getters can be sorted or filtered. Its nested five-state
 * status enum is a different type from the one in ApplyCLIConfigletJobResultMO.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.sql.Timestamp;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class CliConfigletMgmtJobResultMO extends JobResultObj {

	/**
	 * These fields are package-private, so same-package code can assign them directly. A direct
	 * write to jobRemarks skips the length cap in its setter.
	 */
	String cliConfigletID;

    String cliConfigletName;

    String context;

    String hostname;

    String deviceName;
    
    String cliConfigletParams;
 
    int deviceId;
    
    int jobInstanceId;

    double jobPercentageCompleted;
    
    String jobRemarks;

    CliConfigletMgmtJobStatusEnum cliConfigletMgmtJobStatus;

    /**
     * Has no CREATED constant, so the text "Created" parses to null here.
     */
    public enum CliConfigletMgmtJobStatusEnum {
        FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress"),
        NOTSTARTED("Scheduled"), NOOPERATION("No-Operation");

		private final String name;
		 CliConfigletMgmtJobStatusEnum(String name) {
	        this.name = name;
	     }
		 @Override
	        public String toString() {
	            return name;
	    }
		 /**
		  * Compares against display texts ignoring case. For example, "no-operation" gives
		  * NOOPERATION. Null input, or text that matches no display text, returns null.
		  */
		 public static CliConfigletMgmtJobStatusEnum parse(String name) {
         	if(name != null) {
         		for(CliConfigletMgmtJobStatusEnum type : CliConfigletMgmtJobStatusEnum.values()){
         			if(name.equalsIgnoreCase(type.name))
         				return type;
                 }
         	}
         	return null;
         }
    }

    private Timestamp startTime = null;

    private Timestamp endTime = null;
    
	@Sortable(entityAttrName = "cliConfigletID")
	@Filterable(entityAttrName = "cliConfigletID")
	public String getCliConfigletID() {
		return cliConfigletID;
	}
	public void setCliConfigletID(String cliConfigletID) {
		this.cliConfigletID = cliConfigletID;
	}
		
	@Sortable(entityAttrName = "cliConfigletName")
	@Filterable(entityAttrName = "cliConfigletName")
	public String getCliConfigletName() {
		return cliConfigletName;
	}
	public void setCliConfigletName(String cliConfigletName) {
		this.cliConfigletName = cliConfigletName;
	}

	@Sortable(entityAttrName = "hostname")
	@Filterable(entityAttrName = "hostname")
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * Returns the raw field, including null, unlike ApplyCLIConfigletJobResultMO, which
	 * substitutes "None".
	 */
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}

	@Sortable(entityAttrName = "cliConfigletMgmtJobStatus")
    @Filterable(entityAttrName = "cliConfigletMgmtJobStatus")
	public CliConfigletMgmtJobStatusEnum getCliConfigletMgmtJobStatus() {
		return cliConfigletMgmtJobStatus;
	}
	public void setCliConfigletMgmtJobStatus(
			CliConfigletMgmtJobStatusEnum cliConfigletMgmtJobStatus) {
		this.cliConfigletMgmtJobStatus = cliConfigletMgmtJobStatus;
	}

	@Sortable(entityAttrName = "jobRemarks")
    @Filterable(entityAttrName = "jobRemarks")
	public String getJobRemarks() {
		return jobRemarks;
	}
	/**
	 * Remarks longer than 16384 characters are cut to their first 16384. A 16384-character remark
	 * is stored whole, and a 16385-character one loses its last character.
	 */
	public void setJobRemarks(String jobRemarks) {
		this.jobRemarks = convertToHTML(jobRemarks);
        if (jobRemarks != null && jobRemarks.length() > 16384)
        	this.jobRemarks = jobRemarks.substring(0, 16384);
	}

	public String getCliConfigletParams() {
		return cliConfigletParams;
	}
	public void setCliConfigletParams(String cliConfigletParams) {
		this.cliConfigletParams = cliConfigletParams;
	}

	/**
	 * startTime and endTime are sortable but carry no Filterable annotation.
	 */
	@Sortable(entityAttrName = "startTime")
	public Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	@Sortable(entityAttrName = "endTime")
	public Timestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	
	@Sortable(entityAttrName = "hostname")
	@Filterable(entityAttrName = "hostname")
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public double getJobPercentageCompleted() {
		return jobPercentageCompleted;
	}
	public void setJobPercentageCompleted(double jobPercentageCompleted) {
		this.jobPercentageCompleted = jobPercentageCompleted;
	}
	public int getJobInstanceId() {
		return jobInstanceId;
	}
	public void setJobInstanceId(int jobInstanceId) {
		this.jobInstanceId = jobInstanceId;
	}
	
	/**
	 * Returns its input unchanged, so only the length cap alters stored remarks.
	 */
	private String convertToHTML(String message) {
        return message;
    }
}
