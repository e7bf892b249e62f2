/*
 * Holds an overall validation status and a collection of per-device validation results.
 * getDeviceDOList lists the devices those results refer to, and getDevice looks one of them up by
 * id through that list. Status values print as "Success" and "Failure".
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class TemplateValidationResultDO implements Serializable {

    public static enum Status {
        /**
         * toString returns these display names instead of the constant names.
         */
        SUCCESS("Success"), FAILURE("Failure");

        private final String name;
        private Status(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    };

    /**
     * Starts as SUCCESS and is never recomputed from the per-device results; only setOverallStatus
     * changes it.
     */
    Status overallStatus = Status.SUCCESS;
    Collection<ValidationDeviceResultDO> validationDeviceResults;

    public Status getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(Status overallStatus) {
        this.overallStatus = overallStatus;
    }

    public Collection<ValidationDeviceResultDO> getValidationDeviceResults() {
        return validationDeviceResults;
    }

    public void setValidationDeviceResults(Collection<ValidationDeviceResultDO> validationDeviceResults) {
        this.validationDeviceResults = validationDeviceResults;
    }

    /**
     * Builds a new list with one device per result, in iteration order; a null or empty collection
     * gives an empty list.
     */
    public List<DeviceDO> getDeviceDOList() {
        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        ValidationDeviceResultDO valResult;

        if (null != this.validationDeviceResults && this.validationDeviceResults.size() > 0) {
            for (Iterator<ValidationDeviceResultDO> itr = this.validationDeviceResults.iterator(); itr.hasNext();) {
                valResult = itr.next();
                deviceList.add(valResult.getDevice());
            }
        }
        return deviceList;
    }

    /**
     * Walks the list from getDeviceDOList and stops at the first device whose getId equals id,
     * returning it. With no results the loop never runs and null is returned. Each device visited
     * must have a non-null id, because equals is called on it.
     */
    public DeviceDO getDevice(Integer id) {
        List deviceList = this.getDeviceDOList();
        Iterator itr = deviceList.listIterator();
        DeviceDO deviceDO = null;
        while (itr.hasNext()) {
            deviceDO = (DeviceDO) itr.next();
            if (deviceDO.getId().equals(id)) {
                break;
            }
        }
        return deviceDO;
    }

}
