/*
 * Records the outcome of a session-termination job for one active user. The nested enum holds the
 * status, and plain accessors carry the job id, user name, address, description and active-user
 * id. The int constructor starts a record in progress, while the no-argument one leaves the status
 * null until setJobStatus is called. It extends AbstractManagedObject but keeps no MOID.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class TerminateUserSessionJobResult extends AbstractManagedObject
        implements Serializable {

    /**
     * toString gives the display label rather than the constant name, e.g. INPROGRESS prints
     * "Inprogress", so any text comparison must use these labels.
     */
    public enum JobStatusEnum {
        FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress");

        private final String name;

        private JobStatusEnum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    };

    private JobStatusEnum jobStatus;
    private int jobId;
    private String userName;
    private String userIpAddr;
    private String jobDescription;
    private String activeUserId;

    public TerminateUserSessionJobResult() {
    }

    /**
     * Sets only the id and the status; the user fields stay null until their setters run.
     */
    public TerminateUserSessionJobResult(int jobIdparam) {
        jobId = jobIdparam;
        jobStatus = JobStatusEnum.INPROGRESS;
    }
    public JobStatusEnum getJobStatus() {
        return jobStatus;
    }
    public void setJobStatus(JobStatusEnum jobStatus) {
        this.jobStatus = jobStatus;
    }
    public int getJobId() {
        return jobId;
    }
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserIpAddr() {
        return userIpAddr;
    }
    public void setUserIpAddr(String userIpAddr) {
        this.userIpAddr = userIpAddr;
    }
    public String getJobDescription() {
        return jobDescription;
    }
    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getActiveUserId() {
        return activeUserId;
    }

    public void setActiveUserId(String activeUserId) {
        this.activeUserId = activeUserId;
    }
    
    /**
     * Always returns null, and setMOID below discards its argument, so no MOID survives on this
     * type.
     */
    public String getMOID() {
        return null;
    }
    
    public void setMOID(String moid) {
        
    }
}
