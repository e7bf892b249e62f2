/*
 * Carries system settings for an application, each with a default: SSH challenge, device auto
 * resync, idle logout and SSH port. Its MOID is a plain string that callers either pass whole or
 * compose from a category and row id. getAuditDetail turns four of the settings into one readable
 * line. getName falls back to the inherited name when none is set locally.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class ApplicationSettingTO extends AbstractManagedObject implements
        Serializable {
	/**
	 * This has no setter, so it stays 4, the number of settings getAuditDetail reports.
	 */
	private int totalEntries = 4;
	private Boolean autoSyncDevice = true;
	private Boolean sshChallenge = false;
	/**
	 * The audit text labels this default of 20 in seconds and the default of 60 for
	 * maxSessionIdleTime in minutes.
	 */
	private int maxAutoSyncTime = 20;
	private int maxSessionIdleTime = 60;

	private String moid = null;
    private UniqueExternalID uuid;

    private String name = null;

    private Boolean spaceInitConn = false;
    private int sshPort = 22; // Junos Space's Instance Port for SSH

 	public int getTotalEntries() {
		return totalEntries;
	}
 	
    public Boolean getSshChallenge() {
        return sshChallenge;
    }

    public void setSshChallenge(Boolean challenge) {
        sshChallenge = challenge;
    }
    
    public Boolean getAutoSyncDevice() {
        return autoSyncDevice;
    }

    public void setAutoSyncDevice(Boolean autoSync) {
        autoSyncDevice = autoSync;
    }
    
    public int getMaxAutoSyncTime() {
        return maxAutoSyncTime;
    }
    
    public void setMaxAutoSyncTime(int maxTime) {
    	maxAutoSyncTime = maxTime;
    }
    
    public int getMaxSessionIdleTime() {
        return maxSessionIdleTime;
    }
    
    public void setMaxSessionIdleTime(int maxTime) {
    	maxSessionIdleTime = maxTime;
    }

    public Boolean getSpaceInitConn() {
        return spaceInitConn;
    }
    
    public void setSpaceInitConn(Boolean sic) {
    	spaceInitConn = sic;
    }
    
    public int getSshPort() {
    	return sshPort;
    }

    public void setSshPort(int sbp) {
    	this.sshPort = sbp;
    }
    
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Composes the MOID as the category, a colon and the row id; for example ("app", 7) gives
     * "app:7".
     */
    public void setMOID(String category, int rowId) {
        this.moid = category + ":" + rowId;
    }
    
    @Override
    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getAuditDetail() {

		return new StringBuilder()
			.append("Ask for credential before SSH to device = ")
			.append(sshChallenge)
			.append(", ")
			.append("Auto resync device = ")
			.append(autoSyncDevice)
			.append(", ")
			.append("Max auto resync waiting time (secs) = ")
			.append(maxAutoSyncTime)
			.append(", ")
			.append("Automatic logout of idle users (min) = ")
			.append(maxSessionIdleTime).toString();
    }

    /**
     * A null local name defers to the inherited getName, so setName(null) restores that fallback.
     */
    public String getName() {
        if (name == null)
	        return super.getName();
        else
	        return name;
    }    
    
    public void setName(String name) {
        this.name = name;
    }
}
