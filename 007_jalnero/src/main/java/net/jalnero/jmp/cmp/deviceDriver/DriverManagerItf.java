package net.jalnero.jmp.cmp.deviceDriver;

import net.jalnero.jmp.exception.JMPException;

/**
 * Driver manager which will manage the life cycle of the drivers
 * DriverRepository will consist the all the registered driver information's
 */
public interface DriverManagerItf {

    /**
     * Get and return the driver object for the given device
     * @param deviceId
     * @return
     */
    public Driver getDriver(Integer deviceId) throws JMPException;

    /**
     * Returns the driver for given device with the vendor information
     * @param deviceId
     * @param vendor
     * @return
     */
    public Driver getDriver(Integer deviceId, String vendor) throws JMPException;

    /**
     * Returns driver class name as String for given deviceid
     * @param deviceId
     * @return
     */
    public String getDriverClassName(Integer deviceId);
}
