/*
 * Carries one device's id, a syslog string and a configuration change type as a plain mutable
 * holder with getters and setters and no checks.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;

public class DcclCacheInfo {

    private Integer deviceId;
    private String syslog;
    /**
     * Public, so it can also be read or written directly, bypassing the accessors below.
     */
    public DeviceConfigChangeLogDO.DeviceConfigChangeType changetype;

    public DeviceConfigChangeLogDO.DeviceConfigChangeType getChangetype() {
        return this.changetype;
    }

    public void setChangetype(DeviceConfigChangeLogDO.DeviceConfigChangeType changetype) {
        this.changetype = changetype;
    }

    public Integer getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getSyslog() {
        return this.syslog;
    }

    public void setSyslog(String syslog) {
        this.syslog = syslog;
    }

}
