/*
 * Holds one device's SNMP setting together with its IP and node ID. It is the element type of the
 * bulk updateSnmp call in the device service.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

public class DeviceSnmpDO implements  Serializable {
    private int deviceId;
    private String ip;
    private String snmpSetting;
    private String nodeId;
    /**
     * The constructor leaves this field unset, so it stays null until setDiscovered is called.
     * Using Boolean rather than boolean keeps that unknown state distinct from false.
     */
    private Boolean isDiscovered;

    public DeviceSnmpDO(int deviceId, String ip, String snmpSetting, String nodeId){
        this.deviceId=deviceId;
        this.ip=ip;
        this.snmpSetting=snmpSetting;
        this.nodeId=nodeId;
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

    public String getSnmpSetting() {
        return snmpSetting;
    }

    public void setSnmpSetting(String snmpSetting) {
        this.snmpSetting = snmpSetting;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Boolean getDiscovered() {
        return isDiscovered;
    }

    public void setDiscovered(Boolean discovered) {
        isDiscovered = discovered;
    }
}
