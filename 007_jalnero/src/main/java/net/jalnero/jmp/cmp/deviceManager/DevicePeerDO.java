/*
 * Immutable description of one peer device, holding the serial number, host name and IP address
 * the constructor is given; there are no setters.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * Another member of the cluster a device belongs to.
 */
public class DevicePeerDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serialNumber;
    private String hostName;
    private String ipAddress;

    /**
     * The only way to set the fields; any of them may be null if the caller passes null.
     */
    public DevicePeerDO(String serialNumber, String hostName, String ipAddress) {
        this.serialNumber = serialNumber;
        this.hostName = hostName;
        this.ipAddress = ipAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
