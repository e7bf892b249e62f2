/*
 * Serializable holder for one clone request, the argument CloneDeviceManager.cloneDevice takes: it
 * names the source device, the clone name and number of clones, the device's family, type,
 * platform and OS version, and the image to apply along with an upgrade-validation flag. Every
 * field is set and read through plain getters and setters with no checks, so any value, including
 * null or a negative count, is stored as given.
 */
package net.jalnero.jmp.cems.cloneDevice.managedObject;

import java.io.Serializable;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;

/**
 * Clone Device Managed Object
 * 
 */
public class CloneDeviceMO implements Serializable {

    /**
     * Boxed, so it stays null until setOrginalDeviceID is called.
     */
    private Integer orginalDeviceID;
    private String orginalDeviceName;
    private String cloneDeviceName;
    /**
     * Primitive int, so it is 0 until set; negative values are accepted unchanged.
     */
    private int deviceCount;
    private String deviceFamily;
    private String deviceType;
    private String platform;
    private String osVersion;
    /**
     * Null until set; isImageUpgradeValidation returns the Boolean as is, so a caller that unboxes
     * an unset flag gets a NullPointerException.
     */
    private Boolean imageUpgradeValidation;
    private String imageId;
    /**
     * Starts as "N/A" rather than null, so an unset name still prints readably; passing null to
     * setImageName replaces that default.
     */
    private String imageName = "N/A";
    /**
     * Set separately from imageId and imageName; no setter keeps the three consistent with each
     * other.
     */
    private DeviceImageMO deviceImageMO;

    public Integer getOrginalDeviceID() {
        return orginalDeviceID;
    }


    public void setOrginalDeviceID(Integer orginalDeviceID) {
        this.orginalDeviceID = orginalDeviceID;
    }


    public String getOrginalDeviceName() {
        return orginalDeviceName;
    }


    public void setOrginalDeviceName(String orginalDeviceName) {
        this.orginalDeviceName = orginalDeviceName;
    }


    public String getCloneDeviceName() {
        return cloneDeviceName;
    }


    public void setCloneDeviceName(String cloneDeviceName) {
        this.cloneDeviceName = cloneDeviceName;
    }


    public int getDeviceCount() {
        return deviceCount;
    }


    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }


    public String getDeviceFamily() {
        return deviceFamily;
    }


    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }


    public String getDeviceType() {
        return deviceType;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getPlatform() {
        return platform;
    }


    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getOsVersion() {
        return osVersion;
    }


    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    /**
     * Uses the "is" prefix while returning a Boolean wrapper, not a primitive boolean.
     */
    public Boolean isImageUpgradeValidation() {
        return imageUpgradeValidation;
    }


    public void setImageUpgradeValidation(Boolean imageUpgradeValidation) {
        this.imageUpgradeValidation = imageUpgradeValidation;
    }


    public String getImageId() {
        return imageId;
    }


    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
    
    public String getImageName() {
        return imageName;
    }


    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


    public DeviceImageMO getDeviceImageMO() {
        return deviceImageMO;
    }


    public void setDeviceImageMO(DeviceImageMO deviceImageMO) {
        this.deviceImageMO = deviceImageMO;
    }


    @Override
    public String toString() {
        // Includes every field except deviceFamily and deviceImageMO, so those two never show in
        // log output built from this string.
        return "CloneDeviceMO [orginalDeviceID=" + orginalDeviceID + ", orginalDeviceName=" + orginalDeviceName + ", cloneDeviceName=" + cloneDeviceName + ", deviceCount="
                + deviceCount + ", deviceType=" + deviceType + ", platform=" + platform + ", osVersion=" + osVersion + ", imageUpgradeValidation=" + imageUpgradeValidation
                + ", imageId=" + imageId + ", imageName=" + imageName + "]";
    }
}
