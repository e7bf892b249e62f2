/*
 * Per-device result record of a job. It extends JobResultObj with a device id, IP, host name, a
 * JobStatusEnum outcome, a failure reason, crId, MOID and a UniqueExternalID. The class carries a
 * JmpNotification annotation naming topic/CEMSDatabaseChange.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ConsolidatedConfigJobResult extends JobResultObj {

    private static final long serialVersionUID = 3037119635138842600L;
    int deviceId;
    String ip;
    String hostName;
    JobStatusEnum status;
    String jobFailedReason;



    /**
     * toString yields "Failed" or "Success" rather than the constant name.
     */
    public static enum JobStatusEnum {
        FAILED("Failed"),
        SUCCESS("Success");

        private final String name;

        private JobStatusEnum(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Integer rather than int, so an unset crId reads as null.
     */
    Integer crId;

    public Integer getCrId() {
        return crId;
    }

    public void setCrId(Integer crId) {
        this.crId = crId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * The Sortable annotation names the entity attribute "status" for this getter.
     */
    @Sortable(entityAttrName = "status")
    public JobStatusEnum getStatus() {
        return status;
    }

    public void setStatus(JobStatusEnum status) {
        this.status = status;
    }

    public String getJobFailedReason() {
        return jobFailedReason;
    }

    public void setJobFailedReason(String jobFailedReason) {
        this.jobFailedReason = jobFailedReason;
    }

    /**
     * moid starts null and uuid stays unset until their setters run; no getter returns uuid alone,
     * only getMappedEntityID.
     */
    private String moid = null;
    private UniqueExternalID uuid;


    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new list of exactly one element on each call, holding uuid; if setUUID was never
     * called, that element is null.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

}
