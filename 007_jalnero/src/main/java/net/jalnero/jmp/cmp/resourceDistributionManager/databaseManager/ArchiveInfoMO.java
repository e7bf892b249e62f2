/*
 * Carries the settings and results of an archive job. The settings are the target host, path,
 * credentials and mode, a job name, the action (archive only, or archive then purge) and a cutoff
 * time for log entries. A cutoff of 0 means "now", resolved on each read. The human-readable form
 * of the cutoff contains no spaces or colons. jobDetail and statusMessage hold text describing the
 * outcome.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class ArchiveInfoMO extends AbstractManagedObject implements Serializable{
	
	private String moid;
    private String ip;
    private String path;
    private String user;
    private String pass;
    private String mode;
    /**
     * Starts as an empty string, so the getter returns null only if null is set explicitly.
     */
    private String archiveJobName = "";

    public static String MODE_LOCAL = "local";
    public static String MODE_REMOTE = "remote";
    public String DEFAULT_LOCAL_PATH = "/var/lib/mysql/archive";
    public String DEFAULT_SCRIPT = "archiveJobs";

    private String jobDetail = null;
    public static enum ACTION {ARCHIVE, ARCHIVE_PURGE};
    /**
     * 0 means unset; the getter then substitutes the current time.
     */
    private long logEntryCutoffTimestamp = 0;
    private ACTION action = ACTION.ARCHIVE;    
    
    /**
     * With the cutoff unset, each call returns a fresh current time, so two reads can differ.
     */
    public long getLogEntryCutoffTimestamp() {
		return logEntryCutoffTimestamp == 0 ? System.currentTimeMillis() : logEntryCutoffTimestamp;
	}

	public void setLogEntryCutoffTimestamp(long logEntryCutoffTimestamp) {
		this.logEntryCutoffTimestamp = logEntryCutoffTimestamp;
	}

	public ACTION getAction() {
		return action;
	}

	public void setAction(ACTION action) {
		this.action = action;
	}
	
	/**
	 * Timestamp.toString gives local time as "yyyy-mm-dd hh:mm:ss.f…" and always includes at least
	 * one fractional digit, so the '.' is always found. For example, "yyyy-mm-dd hh:mm:ss.0"
	 * becomes "yyyy-mm-dd_hh-mm-ss".
	 */
	public String getHumanReadableLogEntryCutoffTimestamp() {
		String timeString = new java.sql.Timestamp(getLogEntryCutoffTimestamp()).toString();
		// Drops the fractional seconds and the dot before them.
		timeString = timeString.substring(0, timeString.lastIndexOf('.'));
		char[]chars = timeString.toCharArray();
		// Replaces the single space with '_' and each ':' with '-', leaving the date hyphens
		// unchanged.
		for (int i = 0; i < chars.length; i++) {
			String charString = Character.toString(chars[i]);
			if (charString.equals(" "))
				chars[i] = '_';
			else if (charString.equals(":"))
				chars[i] = '-';
		}
		timeString = String.valueOf(chars);
		return timeString;
	}

	public ArchiveInfoMO() {}
		
	public String getMoid() {
		return moid;
	}
	public void setMoid(String moid) {
		this.moid = moid;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	/**
	 * Shares the moid field with getMoid and setMoid, so either pair reads and writes the same
	 * value.
	 */
	@Override
	public String getMOID() {
		return moid;
	}
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
    public String getArchiveJobName() {
		return this.archiveJobName;
	}

	public void setArchiveJobName(String archiveJobName) {
		this.archiveJobName = archiveJobName;
	}
	
	/**
	 * Returns the fixed text "Unknown." until a detail has been set.
	 */
	public String getJobDetail() {
		if (jobDetail == null) {
			return "Unknown.";
		} else {
			return jobDetail;
		}
	}

	public void setJobDetail(String jobDetail) {
		this.jobDetail = jobDetail;
	}
    
	private String statusMessage = "";
	
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}	

}
