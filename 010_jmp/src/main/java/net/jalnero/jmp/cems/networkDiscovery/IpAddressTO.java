package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * One IP address of a discovered interface.
 */
public class IpAddressTO implements Serializable {
    private String ipAddress;

    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
}
