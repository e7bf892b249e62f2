/*
 * Holds, per device, the size of each of four stored XML documents, one boxed field each, with
 * nothing computed.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * Sizes of the XML documents stored for one device (configuration, interfaces, hardware and
 * software inventory); a size is null when the document is not stored.
 */
public class DeviceConfigSizeMO implements Serializable {
    /**
     * Boxed like the sizes, so an object not yet filled reads null here rather than 0.
     */
    private Integer deviceId;
    /**
     * Being Integer, each size may be null; code that unboxes one into an int must check first or
     * it gets a NullPointerException, and a size of 0 stays distinct from a missing document.
     */
    private Integer configXmlSize;
    private Integer interfaceXmlSize;
    private Integer hardwareInventoryXmlSize;
    private Integer softwareInventoryXmlSize;

    public Integer getDeviceId() { return deviceId; }
    public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }
    public Integer getConfigXmlSize() { return configXmlSize; }
    public void setConfigXmlSize(Integer configXmlSize) { this.configXmlSize = configXmlSize; }
    public Integer getInterfaceXmlSize() { return interfaceXmlSize; }
    public void setInterfaceXmlSize(Integer interfaceXmlSize) { this.interfaceXmlSize = interfaceXmlSize; }
    public Integer getHardwareInventoryXmlSize() { return hardwareInventoryXmlSize; }
    public void setHardwareInventoryXmlSize(Integer hardwareInventoryXmlSize) { this.hardwareInventoryXmlSize = hardwareInventoryXmlSize; }
    public Integer getSoftwareInventoryXmlSize() { return softwareInventoryXmlSize; }
    public void setSoftwareInventoryXmlSize(Integer softwareInventoryXmlSize) { this.softwareInventoryXmlSize = softwareInventoryXmlSize; }
}
