/*
 * Describes one device for the provisioning lists as a bean of String properties. These cover who
 * the device is (id, title, hostname, ip), what it runs (image, software release), what it is
 * (family, platform) and its configuration status. Every value, including id, is a String, so a
 * numeric device id such as the int deviceId of CDCMDeviceProfileMO has to be turned into text
 * before it is set here. Nothing is validated or defaulted, and each property reads null until its
 * setter runs.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A device in the provisioning device lists; unsupportedReason says why a device cannot be
 * provisioned.
 */
public class DeviceTO extends AbstractManagedObject {

    private String id;
    private String title;
    private String hostname;
    private String ip;
    private String image;
    private String deviceFamily;
    private String platform;
    private String softwareRelease;
    private String configStatus;
    /**
     * Stays null until set; this class gives no meaning to null on its own, so readers decide
     * whether null means the device is supported.
     */
    private String unsupportedReason;
    private String moid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSoftwareRelease() {
        return softwareRelease;
    }

    public void setSoftwareRelease(String softwareRelease) {
        this.softwareRelease = softwareRelease;
    }

    public String getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(String configStatus) {
        this.configStatus = configStatus;
    }

    public String getUnsupportedReason() {
        return unsupportedReason;
    }

    public void setUnsupportedReason(String unsupportedReason) {
        this.unsupportedReason = unsupportedReason;
    }

    /**
     * The getter and setter spell MOID in capitals, so introspection exposes a property called
     * MOID, as in the other TO beans.
     */
    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
}
