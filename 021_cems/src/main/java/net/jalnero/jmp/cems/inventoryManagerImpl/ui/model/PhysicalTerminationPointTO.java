package net.jalnero.jmp.cems.inventoryManagerImpl.ui.model;

import java.io.Serializable;

/**
 * A port of a device as the device list shows it: its name and first IP address.
 */
public class PhysicalTerminationPointTO implements Serializable {
    private String name;
    /**
     * A single address. A port with several shows only the first.
     */
    private String ipAddr;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIpAddr() { return ipAddr; }
    public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }
}
