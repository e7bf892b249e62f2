/*
 * Holds one result of deploying or validating a device image on a device: the image and device ids
 * and names, platform, address, failure reason, upload time, and the deploy action and status. The
 * checksum status follows the deploy status because setResult recomputes it through
 * ChecksumStatusEnum.parse each time, while setChecksumStatus can still override it afterwards.
 * idsCombine is a combined key that joins the device id with the image id padded to ten digits.
 * getMOID and setMOID are overridden to read and write a field of this class.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DecimalFormat;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * This class is used to store the DeviceImageValidation Result.
 *
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceImageValidationMO extends AbstractManagedObject implements Serializable {

    private String imageFileName = null;
    private String deviceName = null;
    private int imageId;
    private int deviceId;
    private String reason = null;
    private Timestamp uploadedTime = null;
    /**
     * Kept apart from uploadedTime; nothing here derives one from the other, so callers must set
     * both if both are shown.
     */
    private String strUploadedTime = null;
    
    public String getStrUploadedTime() {
        return strUploadedTime;
    }

    public void setStrUploadedTime(String strUploadedTime) {
        this.strUploadedTime = strUploadedTime;
    }

    private String platform = null;
    private String ipAddr = null;
    private String idsCombine = null;

    /**
     * Maps a deploy status to a checksum label whose toString gives the display text Valid or
     * Invalid rather than the constant name.
     */
    public static enum ChecksumStatusEnum {
        VALID("Valid"), INVALID("Invalid");

        private final String name;

        private ChecksumStatusEnum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Only SUCCESS gives VALID; a null status and every other status give INVALID, so an unset
         * result reads as invalid.
         */
        public static ChecksumStatusEnum parse(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status) {
            return (status != null && DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS == status)
                    ? ChecksumStatusEnum.VALID
                    : ChecksumStatusEnum.INVALID;
        }
    }

    DeviceImageDeployJobResult.ActionTypeEnum actionType;
    DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result;
    ChecksumStatusEnum checksumStatus;
    /**
     * Fixed icon file name; this class offers no setter, so getImageName returns this default for
     * every instance of this class.
     */
    private String imageName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png";
    /**
     * Ten zero placeholders make DecimalFormat print at least ten digits, padding with leading
     * zeros and adding no grouping separators.
     */
    private static final String STR_FORMAT = "0000000000";

    /**
     * @return the imageId
     */
    public int getImageId() {
        return this.imageId;
    }

    /**
     * @param imageId
     *            the imageId to set
     */
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        return this.deviceId;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the imageFileName
     */
    public String getImageFileName() {
        return this.imageFileName;
    }

    /**
     * @param imageFileName
     *            the imageFileName to set
     */
    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * @param deviceName
     *            the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return this.reason;
    }

    /**
     * @param reason
     *            the reason to set
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * @return the uploadedTime
     */
    public Timestamp getUploadedTime() {
        return this.uploadedTime;
    }

    /**
     * @param uploadedTime
     *            the uploadedTime to set
     */
    public void setUploadedTime(Timestamp uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

    /**
     * @return the actionType
     */
    public DeviceImageDeployJobResult.ActionTypeEnum getActionType() {
        return this.actionType;
    }

    /**
     * @param actionType
     *            the actionType to set
     */
    public void setActionType(DeviceImageDeployJobResult.ActionTypeEnum actionType) {
        this.actionType = actionType;
    }

    /**
     * @return the result
     */
    public DeviceImageDeployJobResult.DeviceImageDeployStatusEnum getResult() {
        return this.result;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result) {
        // Setting the result always recomputes checksumStatus, so a value stored earlier through
        // setChecksumStatus is overwritten; call setChecksumStatus after this to keep an override.
        this.result = result;
        this.checksumStatus = ChecksumStatusEnum.parse(this.result);
    }

    /**
     * @return the checksumStatus
     */
    public ChecksumStatusEnum getChecksumStatus() {
        return this.checksumStatus;
    }

    /**
     * @param checksumStatus
     *            the checksumStatus to set
     */
    public void setChecksumStatus(ChecksumStatusEnum checksumStatus) {
        this.checksumStatus = checksumStatus;
    }

    /**
     * @return the imageName
     */
    public String getImageName() {
        return this.imageName;
    }

    /**
     * Backs the overridden getMOID and setMOID; stays null until setMOID is called.
     */
    private String moid = null;

    @Override
    public String getMOID() {
        return this.moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * @return the platform
     */
    public String getPlatform() {
        return this.platform;
    }

    /**
     * @param platform
     *            the platform to set
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return the ipAddr
     */
    public String getIpAddr() {
        return this.ipAddr;
    }

    /**
     * @param ipAddr
     *            the ipAddr to set
     */
    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    /**
     * @return the idsCombine
     */
    public String getIdsCombine() {
        return this.idsCombine;
    }

    /**
     * Joins the unpadded device id with the ten-digit image id, e.g. device 42 and image 7 give
     * "42" + "0000000007" = "420000000007"; since any non-negative int fits in ten digits, the
     * last ten characters are the image id and the rest is the device id.
     */
    public void setIdsCombine(int deviceId, int imageId) {
        this.idsCombine = String.valueOf(deviceId) + DeviceImageValidationMO.imageIdFormat(imageId);
    }

    /**
     * Builds a new DecimalFormat on each call, so no formatter instance is shared between threads;
     * e.g. 123 becomes "0000000123".
     */
    public static String imageIdFormat(int id) {
        DecimalFormat df = new DecimalFormat(STR_FORMAT);
        return df.format(id);
    }

    private String attributeColumn0;

    public String getAttributeColumn0() {
        return attributeColumn0;
    }

    public void setAttributeColumn0(String attributeColumn0) {
        this.attributeColumn0 = attributeColumn0;
    }

}
