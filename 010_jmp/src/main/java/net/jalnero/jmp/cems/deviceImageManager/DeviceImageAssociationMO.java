/*
 * Holds one device image on one device: identifiers and descriptive copies of the device's name,
 * address, platform, release and serial number, the staged and deployed states as DeviceDO enums,
 * and a checksum verdict with its time. It is a plain serializable holder with independent getters
 * and setters and no validation, so every field stays 0 or null until it is set.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * A device image on a device: the device, the image and its staged and checksum state.
 */
public class DeviceImageAssociationMO extends AbstractManagedObject implements Serializable {

    /**
     * Two checksum verdicts; a null checksumStatus means no verdict has been set.
     */
    public enum ChecksumStatusEnum {
        VALID, INVALID
    }

    /**
     * The int ids default to 0, which cannot be told apart from a real id of 0.
     */
    private int imageId;
    private String imageName;
    private int deviceId;
    private String deviceName;
    private String attributeColumn0;
    private String ipAddress;
    private String platform;
    private String softwareRelease;
    private String serialNumber;
    /**
     * The staged and deployed states reuse DeviceDO's enums, so they take exactly the values that
     * DeviceDO defines.
     */
    private DeviceDO.StagedStatusEnum stagedStatus;
    private DeviceDO.ImageDeployementStatusEnum deployedStatus;
    private ChecksumStatusEnum checksumStatus;
    /**
     * The checksum time is set apart from the checksum status; nothing here keeps the two
     * consistent.
     */
    private Timestamp checksumTime;
    private String moid;

    public int getImageId() { return imageId; }
    public void setImageId(int imageId) { this.imageId = imageId; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getSoftwareRelease() { return softwareRelease; }
    public void setSoftwareRelease(String softwareRelease) { this.softwareRelease = softwareRelease; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public DeviceDO.StagedStatusEnum getStagedStatus() { return stagedStatus; }
    public void setStagedStatus(DeviceDO.StagedStatusEnum stagedStatus) { this.stagedStatus = stagedStatus; }
    public DeviceDO.ImageDeployementStatusEnum getDeployedStatus() { return deployedStatus; }
    public void setDeployedStatus(DeviceDO.ImageDeployementStatusEnum deployedStatus) { this.deployedStatus = deployedStatus; }
    public ChecksumStatusEnum getChecksumStatus() { return checksumStatus; }
    public void setChecksumStatus(ChecksumStatusEnum checksumStatus) { this.checksumStatus = checksumStatus; }
    public Timestamp getChecksumTime() { return checksumTime; }
    public void setChecksumTime(Timestamp checksumTime) { this.checksumTime = checksumTime; }
    /**
     * The MOID accessors read and write this class's own moid field.
     */
    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
