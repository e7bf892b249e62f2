package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.io.Serializable;

/**
 * Quick Template resolving result. <p> The result may indicate whether its variables have been resolved, and it also
 * provides some additional info for the managed status, and failure reason of the failed devices. <p> The reason why use
 * business data instead of database object is to reduce the possibility of EJB lazy initialization failure.
 *
 */
public class QuickTemplateVarResolveResult implements Serializable {

    /**
     * Device this result describes; results for many devices are returned as a list, so this ties
     * each one back.
     */
    private Integer deviceID;
    /**
     * Kept as a plain string, not a database object, to avoid lazy loading failures once the
     * result leaves the EJB.
     */
    private String managedStatus;
    /**
     * FAIL covers both not yet resolved and failed, so a failure reason may be absent.
     */
    private QuickTemplateVarResolveResult.ResolveStatus status;
    /**
     * Why a failed device could not be resolved; meaningful only when status is FAIL.
     */
    private String failReason;
    /**
     * Separate from the resolve status; a device may be resolved yet still have FAILURE here
     * because it is not yet validated.
     */
    private ValidateStatus validateStatus;
    /**
     * Device name kept with the result so it can be shown without loading the device.
     */
    private String deviceName;

    /**
     * Resolve enums.
     */
    public enum ResolveStatus {

        /**
         * Variables of a device have been resolved.
         */
        PASS,
        /**
         * Variables of a device have not been resolved yet, or failed to be resolved.
         */
        FAIL
    }

    /**
     * Validate enums
     */
    public enum ValidateStatus {

        /**
         * Config content of a device has been validated.
         */
        SUCCEED,
        /**
         * Config content of a device has not been validated yet, or failed to be validated.
         */
        FAILURE
    }



    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }


    public String getManagedStatus() {
        return managedStatus;
    }

    public void setManagedStatus(String managedStatus) {
        this.managedStatus = managedStatus;
    }

    public QuickTemplateVarResolveResult.ResolveStatus getStatus() {
        return status;
    }

    public void setStatus(QuickTemplateVarResolveResult.ResolveStatus status) {
        this.status = status;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public ValidateStatus getValidateStatus() {
        return validateStatus;
    }

    public void setValidateStatus(ValidateStatus validateStatus) {
        this.validateStatus = validateStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
