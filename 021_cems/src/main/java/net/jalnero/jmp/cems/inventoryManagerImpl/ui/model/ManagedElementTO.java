/*
 * Serializable transfer object that carries one device to the device list view. The loopback port
 * is held apart from the other ports, and every field is a plain property.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * A device as the device list shows it: id, name, address, loopback and ports.
 */
public class ManagedElementTO implements Serializable {
    private int id;
    private String name;
    private String ipAddr;
    /**
     * The loopback interface is kept here, apart from ptps, so the view can show it on its own. It
     * is null when it has not been set.
     */
    private PhysicalTerminationPointTO loopback;
    /**
     * Ports of the device. The list is stored as given, not copied, and stays null until it is
     * set.
     */
    private List<PhysicalTerminationPointTO> ptps;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIpAddr() { return ipAddr; }
    public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }
    public PhysicalTerminationPointTO getLoopback() { return loopback; }
    public void setLoopback(PhysicalTerminationPointTO loopback) { this.loopback = loopback; }
    public List<PhysicalTerminationPointTO> getPtps() { return ptps; }
    public void setPtps(List<PhysicalTerminationPointTO> ptps) { this.ptps = ptps; }
}
