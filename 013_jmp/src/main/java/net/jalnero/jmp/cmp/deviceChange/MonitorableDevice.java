package net.jalnero.jmp.cmp.deviceChange;

/**
 * A device whose name and per-application sync status are tracked for device change.
 */
public interface MonitorableDevice {
    /**
     * Get the device name
     * 
     * @return device name
     */
    public String getName();
    /**
     * Set the device name
     * 
     * @param name
     */
    public void setName(String name);
    /**
     * Get the managed device status per application with respect to device config sync
     * 
     * @return app device status (sync, out of sync)
     */
    public ApplicationDeviceStatus getStatus();
    /**
     * Set the application device status with respect to device config sync
     * 
     * @param status
     */
    public void setStatus(ApplicationDeviceStatus status);
}
