/*
 * Persists one result of a tag-devices job as a JPA entity, holding the job instance it belongs
 * to, the device's name and IP address, the tag name, an access type, a status and a description.
 * Named queries declared on the class fetch results for one job instance or a list of them, and
 * count a job's results that have a given status. Callers refer to the queries and their
 * parameters through the string constants, so those constants must keep matching the annotation
 * text.
 */
package net.jalnero.jmp.cems.tagDevices.ejbimpl;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cems.inventory.TagDevicesJobStatusENUM;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries(
{
	// The literal name here is the same string as GET_RESULT_BY_JOBID, and it binds the parameter
	// named by JOB_INSTANCE_ID.
	@NamedQuery(
			name = TagDevicesJobResult.CLASS_NAME + ".getResultByJobID",
			query = "select a from TagDevicesJobResult a where a.jobInstanceID = :jobInstanceID"
	),
	
    @NamedQuery(name = TagDevicesJobResult.GET_RESULT_BY_JOBIDs,
                query = "select r from TagDevicesJobResult r where r.jobInstanceID in (:" + TagDevicesJobResult.JOB_INSTANCE_IDS + ")"),
    @NamedQuery(name = TagDevicesJobResult.countResultsByJobIdStatus,
                query = "SELECT count(d.id) FROM TagDevicesJobResult d where d.jobInstanceID = :"+ TagDevicesJobResult.jobIdParameter + " " +  "and d.status  = :" + TagDevicesJobResult.statusParameter)
}
)
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.TagDevicesJobResultMO", uri = "/api/space/device-management/job-instances/{jobInstanceID}/tag-devices-job-results")
public class TagDevicesJobResult  extends OptimisticEntity  {
	
	// Every query name constant is this class name plus a suffix, e.g. CLASS_NAME +
	// ".getResultByJobID".
	public final static String CLASS_NAME = "net.jalnero.jmp.cems.tagDevices.ejbimpl.TagDevicesJobResult";
	public final static String GET_RESULT_BY_JOBID = CLASS_NAME + ".getResultByJobID";
	public final static String GET_RESULT_BY_JOBID_AND_TAGNAME = CLASS_NAME + ".getResultByJobIDAndTagName";
	public final static String countResultsByJobIdStatus = CLASS_NAME + ".getTagDevicesJobResultCount";
	public final static String DELETE_RESULTS_BY_JOBIDS = CLASS_NAME + ".deleteResultsByJobIDs";
	public final static String GET_RESULT_BY_JOBIDs = CLASS_NAME + ".getResultsByJobInstanceIds";

	// Names of the two parameters the count query binds, the job instance ID and the status enum
	// value.
	public final static String jobIdParameter = "jobIdParameter";
	public final static String statusParameter = "statusParameter";
	public final static String JOB_INSTANCE_ID = "jobInstanceID";
	// Bound to a collection of job IDs for the IN clause of the list query.
	public final static String JOB_INSTANCE_IDS = "jobInstanceIDs";
	
	// A primitive int, so an unset ID reads as 0, not null.
	private int jobInstanceID;

	private String ipAddress;
	private String deviceName;

	
	private TagDevicesJobStatusENUM status;
	private String description;
	
	private String tagName;
	
	private String accessType;
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAccessType() {
		return accessType;
	}
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public int getJobInstanceID() {
		return jobInstanceID;
	}
	public void setJobInstanceID(int jobInstanceID) {
		this.jobInstanceID = jobInstanceID;
	}

	// Returns the enum's text form and throws NullPointerException if status was never set;
	// isStatus returns the enum itself.
	public String getStatus() {
		return status.toString();
	}
	public TagDevicesJobStatusENUM isStatus() {
		return status;
	}

	public void setStatus(TagDevicesJobStatusENUM status) {
		this.status = status;
	}

	
}
