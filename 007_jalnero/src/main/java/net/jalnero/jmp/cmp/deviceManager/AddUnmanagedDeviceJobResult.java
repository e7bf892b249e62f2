/*
 * Serializable record of one unmanaged device's outcome within an add job, identified by job id
 * and by address or host name, with a status and free-text description and error details; each
 * field is set and read through its own accessor pair.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * Outcome of adding one unmanaged device within an add job.
 */
public class AddUnmanagedDeviceJobResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The outcomes a result can report; statusType holds one of them, or null until it is set.
     */
    public enum AddUnmanagedDeviceStatusEnum {
        INPROGRESS, SUCCESS, FAILED, UNKNOWN_HOST, MANAGED, JUNIPER_DEVICE
    }

    /**
     * Primitive int, so a result whose job was never set reports job 0.
     */
    private int jobId;
    /**
     * Integer, so it stays null until an id is set, for instance when the device was never added.
     */
    private Integer deviceId;
    private String ip;
    private String hostname;
    private AddUnmanagedDeviceStatusEnum statusType;
    private String description;
    private String errorDetails;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public AddUnmanagedDeviceStatusEnum getStatusType() {
        return statusType;
    }

    public void setStatusType(AddUnmanagedDeviceStatusEnum statusType) {
        this.statusType = statusType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }
}
