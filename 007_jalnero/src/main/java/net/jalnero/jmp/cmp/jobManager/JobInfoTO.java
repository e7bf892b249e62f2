/*
 * Transfer object for one job instance that also acts as a managed object, announced on the topic
 * named in its notification annotation. It holds task name, state, status, progress, start, end
 * and scheduled times, details, retry links and opaque data. The constructor tags the external id
 * with the job manager service and the JobInstance category, and setId supplies the row id and
 * MOID. Until setId or setMOID is called, getMOID returns null.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification (destination="topic/CMPDatabaseChange")
public class JobInfoTO extends AbstractManagedObject implements Serializable {
	// Field initializers run before this body, so uuid already exists when its service and
	// category are set.
	public JobInfoTO() {
		uuid.setService("jobManager/remote");
		uuid.setCategory("JobInstance");
	}


	// -1 until setId is called.
	private int id = -1;
	private String taskName;
	private JobState jobState;
	private JobStatus jobStatus;
	private double percentComplete;
	private Date startTime;
	private Date endTime;
	private Date scheduledStartTime;
	private String details;
    // Public, so it can be written directly as well as through getMoState and setMoState.
    public  String moState;
	private Serializable opaqueData;
	private boolean ignoreDetail;

	public int getId() {
		return id;
	}

	// Setting the id also sets the row id of the external uuid and rebuilds the MOID, so all three
	// stay in step. For example, id 42 gives MOID
	// "net.jalnero.jmp.cmp.jobManager.jpa.JobInstance:42".
	public void setId(int id) {
		this.id = id;
		uuid.setRowId(id);
		moid = "net.jalnero.jmp.cmp.jobManager.jpa.JobInstance:" +id;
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
	
    public String getMoState()
    {
        return moState;
    }
	    
    public void setMoState(String moState)
    {
        this.moState = moState;
    }


  public Serializable getOpaqueData()
  {
    return opaqueData;
  }


  public void setOpaqueData(Serializable opaqueData)
  {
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

	private int retryGroupId;

	private int retryOfId;

    // An int, unlike the Date fields above; its unit is not fixed here.
    private int completeTime;


	@Override
	public String getMOID() {
		return moid;
	}

    // Returns the same constant for every instance, whatever its id.
    @Override
    public String getName() {
        return "JobInfoTO";
    }
    
    public int getRetryGroupId() {
		return retryGroupId;
	}

	public void setRetryGroupId(int retryGroupId) {
		this.retryGroupId = retryGroupId;
	}

	public int getRetryOfId() {
		return retryOfId;
	}

	public void setRetryOfId(int retryOfId) {
		this.retryOfId = retryOfId;
	}

	public int getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(int completeTime) {
		this.completeTime = completeTime;
	}

	// Sets the MOID on its own and leaves id and uuid unchanged; a later setId overwrites it.
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	// Builds a new one-element list on each call, holding the current uuid object itself.
	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}

	// Replaces the whole external id, including the service and category set by the constructor. A
	// later setId writes its row id into this new object.
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

}
