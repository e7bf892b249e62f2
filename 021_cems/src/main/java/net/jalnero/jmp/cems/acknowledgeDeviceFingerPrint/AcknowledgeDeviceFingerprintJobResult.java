/*
 * JPA entity holding one device's outcome within one acknowledge-fingerprint job instance: the job
 * instance id, the device id, name and address, a status enum and a free-text description. The
 * named queries on the class load results by one job instance id, by a list of them, or by job
 * instance plus device. They also count a job instance's results in one status and list the other
 * job instances for a device that are in a given status. Query names and parameter names are all
 * built from the constants below, so callers look queries up and bind parameters through those
 * constants rather than literal strings.
 */
package net.jalnero.jmp.cems.acknowledgeDeviceFingerPrint;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cems.inventory.AcknowledgeFingerprintJobStatusENUM;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Acknowledge Fingerprint Job result details.
 * This class has all required details to populate an Acknowledge Fingerprint Result.
 */

@Entity
@NamedQueries({
	// Counts the rows of one job instance whose status equals the bound jobStatus, for example how
	// many devices of a job ended in one particular state. It returns a single number, not
	// entities.
	@NamedQuery(name = AcknowledgeDeviceFingerprintJobResult.QUERY_GET_JOB_RESULT_COUNT_BY_ID,
			query = "SELECT count(r.id) FROM AcknowledgeDeviceFingerprintJobResult r where r.jobInstanceID = " +
					":" + AcknowledgeDeviceFingerprintJobResult.JOB_INSTANCE_ID + " and r.status  = :" + AcknowledgeDeviceFingerprintJobResult.JOB_STATUS),
	@NamedQuery(name = AcknowledgeDeviceFingerprintJobResult.QUERY_GET_RESULT_BY_JOBID_AND_DEVICE_ID,
			query = "select r from AcknowledgeDeviceFingerprintJobResult r where r.jobInstanceID = :" + AcknowledgeDeviceFingerprintJobResult.JOB_INSTANCE_ID + " and r.deviceId = :" + AcknowledgeDeviceFingerprintJobResult.DEVICE_ID),
	@NamedQuery(name = AcknowledgeDeviceFingerprintJobResult.QUERY_GET_RESULT_BY_JOBIDs,
			query = "select r from AcknowledgeDeviceFingerprintJobResult r where r.jobInstanceID in (:" + AcknowledgeDeviceFingerprintJobResult.JOB_INSTANCE_IDS + ")"),
	@NamedQuery(name = AcknowledgeDeviceFingerprintJobResult.QUERY_GET_RESULT_BY_JOBID,
			query = "select r from AcknowledgeDeviceFingerprintJobResult r where r.jobInstanceID = :" + AcknowledgeDeviceFingerprintJobResult.JOB_INSTANCE_ID),
	@NamedQuery(name = AcknowledgeDeviceFingerprintJobResult.QUERY_GET_JOB_INSTANCE_ID_BY_DEVICEID_AND_STATUS,
			query = "select r.jobInstanceID from AcknowledgeDeviceFingerprintJobResult r where r.deviceId = :" + AcknowledgeDeviceFingerprintJobResult.DEVICE_ID + " and r.status  = :" + AcknowledgeDeviceFingerprintJobResult.JOB_STATUS + " and r.jobInstanceID != :" + AcknowledgeDeviceFingerprintJobResult.JOB_INSTANCE_ID)})

@ManagedObject(value = "net.jalnero.jmp.cems.inventory.AcknowledgeDeviceFingerprintJobResultMO", uri = "/api/space/device-management/job-instances/{jobInstanceID}/acknowledge-fingerprint-job-results")
public class AcknowledgeDeviceFingerprintJobResult extends OptimisticEntity {

    // Prefix for every named-query name, which keeps these names distinct from other entities'
    // queries; changing it renames all five queries at once.
    public static final String CLASS_NAME = "net.jalnero.jmp.cems.acknowledgeDeviceFingerPrint.AcknowledgeDeviceFingerprintJobResult";
    public static final String QUERY_GET_JOB_RESULT_COUNT_BY_ID    = CLASS_NAME + ".getAcknowledgeFingerprintJobResultCount";
    public static final String QUERY_GET_RESULT_BY_JOBID_AND_DEVICE_ID     = CLASS_NAME + ".getResultByJobIDAndDeviceId";
    public static final String QUERY_GET_RESULT_BY_JOBIDs                  = CLASS_NAME + ".getResultsByJobInstanceIds";
    public static final String QUERY_GET_RESULT_BY_JOBID                   = CLASS_NAME + ".getResultsByJobInstanceId";
    // Returns only job instance ids, and the != clause drops the job instance passed in, so a
    // caller gives its own job id to find other jobs of the same device in that status.
    public static final String QUERY_GET_JOB_INSTANCE_ID_BY_DEVICEID_AND_STATUS  = CLASS_NAME + ".getResultsByDevIdAndStatus";

    // Named queries param
    public static final String JOB_INSTANCE_ID = "jobInstanceID";
    // Bound to the IN list of the multi-job query, so the value supplied must be a collection of
    // job instance ids.
    public static final String JOB_INSTANCE_IDS = "jobInstanceIDs";
    public static final String DEVICE_ID = "deviceId";
    public static final String JOB_STATUS = "jobStatus";
    
    // jobInstanceID, deviceId and status are referenced by name inside the JPQL above; renaming
    // any of them breaks the matching queries when they are parsed.
    private int jobInstanceID;
    private String deviceName;
    private String deviceAddress;
    private AcknowledgeFingerprintJobStatusENUM status;
    private String description;
    private int deviceId;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getJobInstanceID() {
		return jobInstanceID;
	}

	public void setJobInstanceID(int jobInstanceID) {
		this.jobInstanceID = jobInstanceID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	// Gives the status as text through toString, so status must be set first; a null status throws
	// NullPointerException here.
	public String getStatus() {
		return status.toString();
	}
	
	// Returns the enum value itself, which may be null, for callers that compare statuses rather
	// than read text.
	public AcknowledgeFingerprintJobStatusENUM isStatus() {
		return status;
	}

	public void setStatus(AcknowledgeFingerprintJobStatusENUM status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
