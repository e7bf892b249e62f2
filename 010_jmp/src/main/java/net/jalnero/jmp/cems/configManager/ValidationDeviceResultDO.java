/*
 * Result of validating a template on one device: the device, a status, a reason and an audit
 * status string. The name and id accessors pass straight through to the wrapped DeviceDO, so
 * setDevice must come first. getValidationResult renders the status as an HTML span, using
 * getFormattedReason for failures.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class ValidationDeviceResultDO implements Serializable {

    DeviceDO device;

    public static enum Status {
        SUCCESS, FAILURE, NOT_APPLICABLE
    };

    public DeviceDO getDevice() {
        return device;
    }

    public void setDevice(DeviceDO device) {
        this.device = device;
    }

    public String getDeviceName() {
        return device.getName();
    }

    public void setDeviceName(String deviceName) {
        device.setName(deviceName);
    }

    public Integer getId() {
        return device.getId();
    }

    public void setId(Integer id) {
        device.setId(id);
    }

    /**
     * Defaults to NOT_APPLICABLE, which getValidationResult shows in the same green as success.
     */
    Status status = Status.NOT_APPLICABLE;
    String reason;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * When the reason contains "Missing value for", it adds ": " after that phrase and turns each
     * " /configuration" into "<br>/configuration", so "Missing value for /configuration/a" becomes
     * "Missing value for: <br>/configuration/a". The reason must be non-null.
     */
    public String getFormattedReason() {
        String formattedStr = getReason();
        if(formattedStr.contains("Missing value for")){
            formattedStr = formattedStr.replace("Missing value for", "Missing value for: ");
            formattedStr = formattedStr.replace(" /configuration", "<br>/configuration");
        }
        return formattedStr;
    }

    /**
     * Only the failure branch includes the reason, which it takes from getFormattedReason, so a
     * failed result needs a reason set.
     */
    public String getValidationResult() {
        String resultStr = "";
        if (status == Status.SUCCESS) {
            resultStr = resultStr.concat("<span style=\"color: #66BA6C ;\"> &nbsp; Success </span>");
        } else if (status == Status.NOT_APPLICABLE) {
                resultStr = resultStr.concat("<span style=\"color: #66BA6C ;\"> &nbsp; Not Applicable </span>");
        } else {
            resultStr = resultStr.concat("<span style=\"color: #ff4040 ;\"> &nbsp;Failure - ");
            resultStr = resultStr.concat(getFormattedReason());
            resultStr = resultStr.concat("</span>");
        }

        return resultStr;
    }

    /**
     * Reads "n.a." until setAuditStatus replaces it.
     */
    String auditStatus = "n.a.";

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

}
