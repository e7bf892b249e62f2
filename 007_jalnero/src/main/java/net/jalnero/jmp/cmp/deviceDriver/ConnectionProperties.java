/*
 * Plain holder of what a driver is given to reach one device; every field starts null and is set
 * and read through its own accessor pair.
 */
package net.jalnero.jmp.cmp.deviceDriver;

import java.util.Map;

/**
 * What a driver needs to reach its device: the device id, host, login and the vendor's
 * management attributes.
 */
public class ConnectionProperties {

    /**
     * Integer, so an unset id reads as null, not 0.
     */
    private Integer deviceId;
    private String hostInfo;
    private String userName;
    private String password;
    private Map<String, String> advancedAttr;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(String hostInfo) {
        this.hostInfo = hostInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Hands back the stored map itself, not a copy; changes made through it show in this object.
     */
    public Map<String, String> getAdvancedAttr() {
        return advancedAttr;
    }

    public void setAdvancedAttr(Map<String, String> advancedAttr) {
        this.advancedAttr = advancedAttr;
    }
}
