/*
 * Holds an overall validation status and a collection of per-device validation results, and can
 * list the devices those results refer to. The overall status is not derived from the per-device
 * results.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class TemplateValidationOnDeviceResultDO implements Serializable {

    public static enum Status {
        SUCCESS, FAILURE
    };

    /**
     * Starts as SUCCESS and changes only through setOverallStatus.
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
     * Builds a new list with one device per result, in the collection's iteration order; a null or
     * empty collection gives an empty list, never null.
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
}
