/*
 * Holds the state of one active user session: user name, IP address, session id and its hash,
 * login time, termination time, linked user and job details. The login time, in epoch
 * milliseconds, feeds both the Date getter and the elapsed-time text built against the current
 * clock, and values of zero or below mean no login time. Getters marked Filterable and Sortable
 * give the entity attribute names that paging queries use. The class is tagged with a
 * JmpNotification naming topic/CMPDatabaseChange.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

import org.apache.log4j.Logger;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class ActiveUserDO extends AbstractManagedObject implements Serializable {

    private static final Logger logger = Logger.getLogger(ActiveUserDO.class);

    /**
     * Package-private and the same for every instance, because getDefaultImageName returns it
     * without looking at the user.
     */
    static final String DEFAULT_USER_IMAGE_NAME = "/images/default-user.png";

    @Override
    public String getName() {
        return this.userName+"-"+this.userIpAddr;
    }

    public UserTO getUserTO() {
        return userTO;
    }
    public void setUserTO(UserTO userTO) {
        this.userTO = userTO;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getMoid() {
        return moid;
    }
    public void setMoid(String moid) {
        this.moid = moid;
    }
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public long getSessionIdHash() {
        return sessionIdHash;
    }
    public void setSessionIdHash(long sessionIdHash) {
        this.sessionIdHash = sessionIdHash;
    }
    @Filterable(entityAttrName="userName")
    @Sortable(entityAttrName="userName")
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    @Filterable(entityAttrName="userIpAddr")
    @Sortable(entityAttrName="userIpAddr")
    public String getUserIpAddr() {
        return userIpAddr;
    }
    public void setUserIpAddr(String userIpAddr) {
        this.userIpAddr = userIpAddr;
    }
    
    @Filterable(entityAttrName="timeStamp")
    @Sortable(entityAttrName="timeStamp")
    public Date getTimeStampString() {
        if (this.timeStamp > 0) {
            return new java.sql.Date(timeStamp);
        }
        return null;
    }
    
    @Filterable(entityAttrName="timeStamp")
    @Sortable(entityAttrName="timeStamp")
    public long getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Writes the same moid field as setMoid, so either spelling sets the value both getters
     * return.
     */
    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return this.moid;
    }
    public long getTerminateTime() {
        return terminateTime;
    }
    public void setTerminateTime(long terminateTime) {
        this.terminateTime = terminateTime;
    }
    /**
     * Splits the time since login into hours, minutes and seconds; for example, 3,725,000 ms gives
     * 3725 s, so 1 hour, 125/60 = 2 minutes and 125%60 = 5 seconds, which reads "1 hours 2mins 5
     * Seconds". Hours and minutes appear only when positive, seconds always. With no login time
     * the result is "".
     */
    public String getLoginDuration() {
    	String loginDuration="";
        if (this.timeStamp > 0) {
        	long milliseconds = System.currentTimeMillis() - this.timeStamp;
        	long seconds = milliseconds/1000;
        	long hours=seconds/3600;
        	long minutes=(seconds%3600)/60;
        	
        	seconds=(seconds%3600)%60;
        	if (hours>0){
        		loginDuration= loginDuration + hours+" hours ";
        	}
        	if (minutes>0){
        		loginDuration= loginDuration + minutes+"mins ";
        	}
        	// A timeStamp in the future makes every part negative; the hour and minute tests
        	// already drop them, and this clamp turns, say, -5 seconds into "0 Seconds".
        	if (seconds<0){
        		seconds=0;
        	}
        	loginDuration= loginDuration + seconds+" Seconds";      	
            
        }
        return loginDuration;
    }
    public int getJobId() {
		return JobId;
	}
	public void setJobId(int jobId) {
		JobId = jobId;
	}
	public JobInfoTO getJobInfo() {
		return jobInfo;
	}
	public void setJobInfo(JobInfoTO jobInfo) {
		this.jobInfo = jobInfo;
	}
	public String getJobStatus() {
		return jobStatus;
	}
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
	public boolean isImmediateTermination() {
		return immediateTermination;
	}
	public void setImmediateTermination(boolean immediateTermination) {
		this.immediateTermination = immediateTermination;
	}
    public String getDefaultImageName() {
        return DEFAULT_USER_IMAGE_NAME;
    }

    /**
     * The trailing newline makes a list of these objects print one per line; moid and job fields
     * are left out.
     */
    @Override
    public String toString() {
        return "ActiveUserDO" +
                " [sessionId=" + this.sessionId + ", sessionIdHash=" + this.sessionIdHash + ", userName=" + this.userName +
                ", userIpAddr=" + this.userIpAddr + ", timeStamp=" + this.timeStamp + ", Id=" + this.id + "]\n";
    }

    private String sessionId;
    private int id;
    private long sessionIdHash;
    private String userName;
    private String userIpAddr;
    /**
     * Login time in epoch milliseconds; values of zero or less make getTimeStampString return null
     * and getLoginDuration return "".
     */
    private long timeStamp;
    private String moid = null;
    private long terminateTime;
    private String loginDuration;
    private int JobId;
    private JobInfoTO jobInfo;
    private String jobStatus;
    private boolean immediateTermination;
    private UserTO userTO;
	@Override
	public String getAuditDetail() {
        return ("User name: "+this.userName+",Ip address: "+this.userIpAddr);
	}
}
