/*
 * Packs a reboot or power-off request: a device list, a message, and a flag choosing between the
 * two.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;
import java.util.List;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * A reboot (or power-off) request: the devices and the message sent to their users.
 */
public class RebootDeviceBean implements Serializable {
    private List<DeviceDO> devices;
    private String message;
    /**
     * Primitive boolean defaulting to false, so a bean never given setPowerOff(true) asks for a
     * reboot.
     */
    private boolean powerOff;

    public List<DeviceDO> getDevices() { return devices; }
    public void setDevices(List<DeviceDO> devices) { this.devices = devices; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean isPowerOff() { return powerOff; }
    public void setPowerOff(boolean powerOff) { this.powerOff = powerOff; }
}
