/*
 * Adds to a job result the address, host name, status and failure reason of one resynced device.
 */
package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Result of resyncing one device with the network management system: its address and host name,
 * the status, and why it failed.
 */
public class ResyncNMSDeviceResult extends JobResultObj {
    private static final long serialVersionUID = 1L;

    /**
     * Each status carries a display name that toString returns.
     */
    public enum ResyncNMSDeviceStatusEnum {
        FAILED("Failed"), SUCCESS("Success");

        private final String name;

        ResyncNMSDeviceStatusEnum(String name) {
            this.name = name;
        }

        /**
         * Returns the display name, so concatenating a status gives Failed or Success, while
         * name() still gives FAILED or SUCCESS.
         */
        public String toString() {
            return name;
        }
    }

    private String ip;
    private String hostname;
    /**
     * Null until set; nothing here ties a SUCCESS status to an empty fail reason.
     */
    private ResyncNMSDeviceStatusEnum resyncDeviceStatus;
    private String resyncFailReason;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getHostname() { return hostname; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public ResyncNMSDeviceStatusEnum getResyncDeviceStatus() { return resyncDeviceStatus; }
    public void setResyncDeviceStatus(ResyncNMSDeviceStatusEnum resyncDeviceStatus) { this.resyncDeviceStatus = resyncDeviceStatus; }
    public String getResyncFailReason() { return resyncFailReason; }
    public void setResyncFailReason(String resyncFailReason) { this.resyncFailReason = resyncFailReason; }
}
