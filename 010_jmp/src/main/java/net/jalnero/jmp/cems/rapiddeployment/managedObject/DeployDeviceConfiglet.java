/*
 * Holds one device's configlet output as text in three forms (XML, curly-brace and CLI), keyed by
 * a nullable Integer deviceId and a device name. The fields are independent: nothing here requires
 * any of them to be set or keeps them in step. DeployInstanceConfigletMO collects these entries,
 * one per device.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;

public class DeployDeviceConfiglet implements Serializable {

    private Integer deviceId;

    private String deviceName;

    private String xmlConfigletData;

    private String curlyBracesConfiglet;

    private String cliConfigletData;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName(){
        return deviceName;
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public String getXmlConfigletData() {
        return xmlConfigletData;
    }

    public void setXmlConfigletData(String xmlConfigletData) {
        this.xmlConfigletData = xmlConfigletData;
    }


    public String getCurlyBracesConfiglet() {
        return curlyBracesConfiglet;
    }

    public void setCurlyBracesConfiglet(String curlyBracesConfiglet) {
        this.curlyBracesConfiglet = curlyBracesConfiglet;
    }

    public String getCliConfigletData() {
        return cliConfigletData;
    }

    public void setCliConfigletData(String cliConfigletData) {
        this.cliConfigletData = cliConfigletData;
    }

    @Override
    public String toString() {
        // All three configlet strings are inlined in full, so this output grows with the size of
        // the configlets themselves.
        return "DeployDeviceConfiglet [deviceId=" + deviceId + ", deviceName=" + deviceName + ", xmlConfigletData="
                + xmlConfigletData + ", curlyBracesConfiglet=" + curlyBracesConfiglet + ", cliConfigletData="
                + cliConfigletData + "]";
    }

}
