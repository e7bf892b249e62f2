/*
 * Records the outcome of a modify connection job for one device: the job instance it belongs to,
 * the device's id, name and address, the target IP, a status enum and a description. Named queries
 * select results for one job, for a list of jobs, for one job and device address, or for one job
 * and status, with a count variant and a keyword search variant. One bulk delete removes the
 * results of several jobs. Query names share the CLASS_NAME prefix, and the parameter name
 * constants let callers bind values by the names the queries use.
 */
package net.jalnero.jmp.cems.modifyConnection;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cems.inventory.ModifyConnectionJobStatusENUM;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries( { @NamedQuery(name = ModifyConnectionJobResult.GET_RESULT_BY_JOBID, query = "select a from ModifyConnectionJobResult a where a.jobInstanceID = :jobInstanceID"),
				 @NamedQuery(name = ModifyConnectionJobResult.GET_RESULT_BY_JOBIDs, query = "select a from ModifyConnectionJobResult a where a.jobInstanceID in (:jobInstanceIDs)"),
                 @NamedQuery(name = ModifyConnectionJobResult.GET_RESULT_BY_JOBID_AND_DEVICEIP,
                         query = "select a from ModifyConnectionJobResult a where a.jobInstanceID = :jobInstanceID and a.deviceAddress = :deviceAddress"),
                 @NamedQuery(name = ModifyConnectionJobResult.DELETE_RESULTS_BY_JOBIDS,
                 query = "delete from ModifyConnectionJobResult r where r.jobInstanceID in (:jobIDs)"),
                 @NamedQuery(name=ModifyConnectionJobResult.countResultsByJobIdStatus, query="SELECT count(d.id) FROM ModifyConnectionJobResult d where d.jobInstanceID = :jobIdParameter and d.status  = :statusParameter"),
                 @NamedQuery(name=ModifyConnectionJobResult.GET_RESULT_BY_JOBID_AND_STATUS, query="select m from ModifyConnectionJobResult m where m.jobInstanceID = :jobIdParameter and m.status  = :statusParameter"),
                 @NamedQuery(name=ModifyConnectionJobResult.GET_RESULT_BY_JOBID_AND_STATUS_keyword, query="select m from ModifyConnectionJobResult m where m.jobInstanceID = :jobIdParameter and m.status  = :statusParameter and (m.deviceAddress like :keyword or m.deviceName like :keyword)") } )
@ManagedObject("net.jalnero.jmp.cems.inventory.ModifyConnectionJobResultMO")
public class ModifyConnectionJobResult extends OptimisticEntity {
    public static final String CLASS_NAME = "net.jalnero.jmp.cems.modifyConnection.ModifyConnectionJobResult";
    public static final String GET_RESULT_BY_JOBID = CLASS_NAME + ".getResultByJobID";
    public static final String GET_RESULT_BY_JOBIDs = CLASS_NAME + ".getResultByJobIDs";
    public static final String GET_RESULT_BY_JOBID_AND_DEVICEIP = CLASS_NAME + ".getResultByJobIDAndDeviceIP";
    public static final String DELETE_RESULTS_BY_JOBIDS = CLASS_NAME + ".deleteResultsByJobIDs";
    // The count query selects count(d.id), which JPQL returns as a Long, and binds jobIdParameter
    // and statusParameter just as the status query does.
    public static final String countResultsByJobIdStatus = CLASS_NAME + ".getModifyConnectionJobResultCount";
    public static final String GET_RESULT_BY_JOBID_AND_STATUS = CLASS_NAME + ".getModifyConnectionJobResultByJobIDandStatus";
    public static final String GET_RESULT_BY_JOBID_AND_STATUS_keyword = CLASS_NAME + ".getModifyConnectionJobResultByJobIDandStatus_keyword";
    // Matches the :jobInstanceIDs parameter of the GET_RESULT_BY_JOBIDs query, which takes a
    // collection of job ids.
    public static final String JOB_IDs = "jobInstanceIDs";
    public static final String jobIdParameter = "jobIdParameter";
    public static final String statusParameter = "statusParameter";
    
    

    // This is a primitive int, so an unset job id reads as 0, whereas deviceId is an Integer and
    // may be null.
    private int jobInstanceID;
    private Integer deviceId;
    private String deviceName;
    private String deviceAddress;
    private String targetIP;
    private ModifyConnectionJobStatusENUM status;
    private String description;

    public int getJobInstanceID() {
        return jobInstanceID;
    }

    public void setJobInstanceID(int jobInstanceID) {
        this.jobInstanceID = jobInstanceID;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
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

    public String getStatus() {
        // Calls toString on the enum, so it throws NullPointerException while status is unset;
        // isStatus returns the enum itself and gives null in that case.
        return status.toString();
    }
    
    public ModifyConnectionJobStatusENUM isStatus() {
        return status;
    }

    public void setStatus(ModifyConnectionJobStatusENUM status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	public String getTargetIP() {
		return targetIP;
	}

	public void setTargetIP(String targetIP) {
		this.targetIP = targetIP;
	}
}
