/*
 * JPA entity holding one result per device for a job that updates customized attributes, also
 * published as a managed object under the job's device-alias results URI. Each row keeps the job
 * instance ID, device IP and hostname, a status enum, a description and the attribute label and
 * value set. Named queries fetch results for one job or several at once and count a job's results
 * by status; with no @Table, the default table name for the entity applies.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cems.inventory.CustomizedAttributeUpdateJobStatusEnum;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.ImportCustomizedAttributesJobResultMO", uri = "/api/space/device-management/job-instances/{jobInstanceID}/device-alias-job-results")
@NamedQueries({ 
	// The first query binds jobInstanceID, and the second binds a collection under jobInstanceIDs
	// for its IN clause. The count query binds jobIdParameter and statusParameter, names not
	// declared as constants in this class.
	@NamedQuery(name = ImportCustomizedAttributeUpdateJobResultEntity.CLASS_NAME + ".getResultByJobID", query = "select a from ImportCustomizedAttributeUpdateJobResultEntity a where a.jobInstanceID = :jobInstanceID"),
	@NamedQuery(name = ImportCustomizedAttributeUpdateJobResultEntity.CLASS_NAME + ".getResultsByJobInstanceIds", query = "select r from ImportCustomizedAttributeUpdateJobResultEntity r where r.jobInstanceID in (:jobInstanceIDs)"),
	@NamedQuery(name = ImportCustomizedAttributeUpdateJobResultEntity.CLASS_NAME + ".getustomizedAttributeUpdateJobResultCount", query = "SELECT count(d.id) FROM ImportCustomizedAttributeUpdateJobResultEntity d where d.jobInstanceID = :jobIdParameter and d.status  = :statusParameter")
})
public class ImportCustomizedAttributeUpdateJobResultEntity extends OptimisticEntity 
{
	
    // Named Query Constants
	public static final String CLASS_NAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ImportCustomizedAttributeUpdateJobResultEntity"; 
	// These names are built from CLASS_NAME and must stay equal to the names given in the
	// annotations above.
	public static final String GET_RESULT_BY_JOBID = CLASS_NAME + ".getResultByJobID"; 
	public static final String countResultsByJobIdStatus = CLASS_NAME + ".getustomizedAttributeUpdateJobResultCount";
	public static final String DELETE_RESULTS_BY_JOBIDS = CLASS_NAME + ".deleteResultsByJobIDs";
	public static final String GET_RESULT_BY_JOBIDs = CLASS_NAME + ".getResultsByJobInstanceIds";
	public static final String JOB_INSTANCE_ID = "jobInstanceID";
	public static final String JOB_INSTANCE_IDS = "jobInstanceIDs";
	
	
	// The class extends OptimisticEntity rather than a job result base, so it keeps its own job ID
	// field, which the queries filter on.
	private int jobInstanceID;
	private String ipAddress;
	private String deviceHostName;
	private CustomizedAttributeUpdateJobStatusEnum status;
	private String description;
	private String customizedAttributeLabel;
	private String customizedAttributeValue;
	
	public int getJobInstanceID() {
		return jobInstanceID;
	}
	public void setJobInstanceID(int jobInstanceID) {
		this.jobInstanceID = jobInstanceID;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getDeviceHostName() {
		return deviceHostName;
	}
	public void setDeviceHostName(String deviceHostName) {
		this.deviceHostName = deviceHostName;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCustomizedAttributeLabel() {
		return customizedAttributeLabel;
	}
	public void setCustomizedAttributeLabel(String customizedAttributeLabel) {
		this.customizedAttributeLabel = customizedAttributeLabel;
	}
	
	public String getCustomizedAttributeValue() {
		return customizedAttributeValue;
	}
	public void setCustomizedAttributeValue(String customizedAttributeValue) {
		this.customizedAttributeValue = customizedAttributeValue;
	}

	// Returns the enum's string form, so status must be set before this is read; isStatus returns
	// the enum itself.
	public String getStatus() {
		return status.toString();
	}
	
	public CustomizedAttributeUpdateJobStatusEnum isStatus(){ return status;}
	public void setStatus(CustomizedAttributeUpdateJobStatusEnum status) {
		this.status = status;
	}
}
