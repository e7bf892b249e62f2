/*
 * Carries a device's serial number and OS name as a serializable bean; both start null, and
 * nothing here fills or checks them.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * What the get-system-information RPC reports about a device.
 */
public class DeviceSystemInfo implements Serializable {

    /**
     * A fixed version id means serialization checks compatibility against 1 rather than against a
     * computed hash.
     */
    private static final long serialVersionUID = 1L;

    private String serialNumber;
    private String osName;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
}
