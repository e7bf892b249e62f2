/*
 * Transfer object describing one job instance: task name, state and status, progress, start, end
 * and scheduled times, details and an opaque payload. It is also a managed object whose MOID and
 * external identifier follow the job id. The class annotation names a notification destination
 * topic.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class JobInfoTO extends AbstractManagedObject
	implements Serializable {

    /**
     * The uuid field initializer runs before this body even though it is declared further down, so
     * uuid is non-null here. Every instance is tagged with the jobManager/remote service and the
     * JobInstance category.
     */
    public JobInfoTO(){
       
        uuid.setService("jobManager/remote");
        uuid.setCategory("JobInstance");
    }
    /**
     * -1 marks an instance whose id has not been set; until setId runs, moid stays null and no row
     * id has been put on the uuid.
     */
    private int id = -1;
    private String taskName;
    private JobState jobState;
    private JobStatus jobStatus;
    private double percentComplete;
    private Date startTime;
    private Date endTime;
    private Date scheduledStartTime;
    private String details;
    /**
     * Public, unlike the other fields, so it can be written without calling setMoState.
     */
    public String moState;
    private Serializable opaqueData; // useful to save data related to a job
    private boolean ignoreDetail;
    public int getId() {
        return id;
    }
    /**
     * The id, the uuid row id and the moid are kept in step, so set the id through this method,
     * not the field. For example, id 42 gives moid
     * "net.jalnero.jmp.cmp.jobManager.jpa.JobInstance:42".
     */
    public void setId(int id) {
        this.id = id;
        uuid.setRowId(id);
        moid = "net.jalnero.jmp.cmp.jobManager.jpa.JobInstance:"+id;
    }
    public String getTaskName() {
        return taskName;
    }
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public JobState getJobState() {
        return jobState;
    }
    public void setJobState(JobState jobState) {
        this.jobState = jobState;
    }
    public JobStatus getJobStatus() {
        return jobStatus;
    }
    public void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus;
    }
    public double getPercentComplete() {
        return percentComplete;
    }
    public void setPercentComplete(double percentComplete) {
        this.percentComplete = percentComplete;
    }
    public Date getStartTime() {
        return startTime;
    }
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
    public Date getScheduledStartTime() {
        return scheduledStartTime;
    }
    public void setScheduledStartTime(Date scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }
    
    public String getDetails() {
        return details;
    }
    public void setDetails(String details) {
        this.details = details;
    }
    
    public String getMoState() {
        return moState;
    }
    public void setMoState(String moState) {
        this.moState = moState;
    }
    public Serializable getOpaqueData() {
        return opaqueData;
    }
    public void setOpaqueData(Serializable opaqueData) {
        this.opaqueData = opaqueData;
    }
 
    public boolean ignoreDetail() {
        return ignoreDetail;
    }
    public void setIgnoreDetail(boolean ignoreDetail) {
        this.ignoreDetail = ignoreDetail;
    }
    private String moid = null;
    private UniqueExternalID uuid = new UniqueExternalID();
    
    @Override
    public String getMOID() {
        return moid;
    }
    public String getName() {
        return "JobInfoTO";
    }
    /**
     * Sets moid directly without touching id or the uuid row id, so a later setId overwrites it.
     */
    public void setMOID(String moid) {
        this.moid = moid;
    }
    /**
     * Builds a new one-element list around the current uuid on each call, so adding to the result
     * does not change this object.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    /**
     * Replaces the whole identifier, so the service, category and any row id set earlier are not
     * carried over to the new one.
     */
    public void setUUID( UniqueExternalID uuid)
    {
    	this.uuid = uuid;
    }
    
}
