package net.jalnero.jmp.cems.modifyConnection;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Stores the job status and execution result status of a modify connection job per device.
 */
@Entity
@NamedQueries({  @NamedQuery(name = ModifyConnectionResultStatusEntity.GET_MODIFYCONNECTION_RESULT_STATUS_ENTITY_BY_DEVICEID,
                          query = "select m from ModifyConnectionResultStatusEntity m where m.deviceId = :deviceId"),
                @NamedQuery(name = ModifyConnectionResultStatusEntity.DELETE_MODIFYCONNECTION_RESULT_STATUS_BY_DEVICEID,
                          query = "delete from ModifyConnectionResultStatusEntity m where m.deviceId = :deviceId") })
public class ModifyConnectionResultStatusEntity extends OptimisticEntity {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** JPA query class name. */
    public static final String CLASSNAME = "net.jalnero.jmp.cems.modifyConnection.ModifyConnectionResultStatusEntity";

    /** ModifyConnectionResultStatusEntity Query. */
    public static final String GET_MODIFYCONNECTION_RESULT_STATUS_ENTITY_BY_DEVICEID = CLASSNAME + ".getModifyConnectionResultStatusEntity";

    /**
     * Delete Query.
     */
    public static final String DELETE_MODIFYCONNECTION_RESULT_STATUS_BY_DEVICEID = CLASSNAME + ".doDeleteQueryResult";

    /**
     * Query parameter name for the device ID
     */
    public static final String DeviceID = "deviceId";

    /**
     * Query parameter name for the job instance ID
     */
    public static final String JobInstanceID = "jobInstanceId";
    
    /**
     * Parent Job ID
     */
    private int parentInstanceId;

    /**
     * job instance id
     */
    private int jobInstanceId;
    /**
     * Device Name
     */
    private String deviceName;

    /**
     * Device ID
     */
    private int deviceId;

    /**
     * Device IP
     */
    private String deviceIP;

    /**
     * Job Summary
     */
    private String jobSummary;
    
    /**
     * Target IP
     */
    private String targetIP;

    // Plain accessors; this entity's own queries select and delete by device id only.
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getJobSummary() {
        return jobSummary;
    }

    public void setJobSummary(String jobSummary) {
        this.jobSummary = jobSummary;
    }

    // Parent job id, kept apart from the job instance id of this device's own run.
    public int getParentInstanceId() {
        return parentInstanceId;
    }

    public void setParentInstanceId(int parentInstanceId) {
        this.parentInstanceId = parentInstanceId;
    }

    /**
     * @return the jobInstanceId
     */
    public int getJobInstanceId() {
        return jobInstanceId;
    }

    /**
     * @param jobInstanceId the jobInstanceId to set
     */
    public void setJobInstanceId(int jobInstanceId) {
        this.jobInstanceId = jobInstanceId;
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        // The device id is an int, so an unset value reads as zero and a lookup with zero matches
        // those rows.
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

	public String getTargetIP() {
		return targetIP;
	}

	public void setTargetIP(String targetIP) {
		this.targetIP = targetIP;
	}

}
