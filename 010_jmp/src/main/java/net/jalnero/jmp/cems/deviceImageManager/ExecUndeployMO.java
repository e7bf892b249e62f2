package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * The devices a JAM package is to be undeployed from.
 */
public class ExecUndeployMO implements Serializable {

    /**
     * Null until set. The list passed in is held as given.
     */
    private List<DeviceDO> devices;

    public List<DeviceDO> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceDO> devices) {
        this.devices = devices;
    }
}
