/*
 * Base for CTPAdapter and PTPAdapter, holding what each termination point has: name, description,
 * edge and loopback flags, its IP addresses as TPIPAddressAdapter entries and a string-keyed
 * xmlConfigs map. It only stores and hands back the references it is given.
 */
package net.jalnero.jmp.cmp.deviceDriver.inventory;

import java.util.Collection;
import java.util.Map;

public class TerminationPointAdapter {
    private String name;

    private String description;

    private boolean edgePoint;

    private boolean isLoopback;

    /**
     * Null until setIpAddresses; the getter returns the same collection, so changes made through
     * it affect this object.
     */
    private Collection<TPIPAddressAdapter> ipAddresses;

    /**
     * Values are typed Object, so readers must cast and know what type each key was stored with.
     */
    private Map<String, Object> xmlConfigs;

    public TerminationPointAdapter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEdgePoint() {
        return edgePoint;
    }

    public void setEdgePoint(boolean edgePoint) {
        this.edgePoint = edgePoint;
    }

    public boolean isLoopback() {
        return isLoopback;
    }

    public void setLoopback(boolean isLoopback) {
        this.isLoopback = isLoopback;
    }

    public Collection<TPIPAddressAdapter> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(Collection<TPIPAddressAdapter> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public Map<String, Object> getXmlConfigs() {
        return xmlConfigs;
    }

    public void setXmlConfigs(Map<String, Object> xmlConfigs) {
        this.xmlConfigs = xmlConfigs;
    }
}
