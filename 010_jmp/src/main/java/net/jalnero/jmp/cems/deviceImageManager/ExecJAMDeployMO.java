package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * The devices a JAM package is to be deployed on, and the install options to deploy it with.
 */
public class ExecJAMDeployMO implements Serializable {

    /**
     * Null until set. The list passed in is held as given.
     */
    private List<DeviceDO> devices;
    /**
     * Null until set.
     */
    private DeviceImageInstallOptionsMO deviceImageInstallOptions;

    public List<DeviceDO> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceDO> devices) {
        this.devices = devices;
    }

    public DeviceImageInstallOptionsMO getDeviceImageInstallOptions() {
        return deviceImageInstallOptions;
    }

    public void setDeviceImageInstallOptions(DeviceImageInstallOptionsMO deviceImageInstallOptions) {
        this.deviceImageInstallOptions = deviceImageInstallOptions;
    }
}
