/*
 * Describes a managed logical device: its identity, management address, family, release, platform,
 * connection status, an external UUID and its interfaces. Interfaces are either replaced as a
 * whole through setInterfaces or appended one at a time with addInterface, which creates the list
 * on first use. Equality looks only at name and management address.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.delivery.GenericManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class LogicalDevice extends GenericManagedObject {

    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Starts as "NA", so a device whose address was never set compares by that string in equals.
     */
    private String _managementAddress = "NA";
    private String deviceFamily;
    private String softwareRelease;
    private String platform;
    private DeviceConnStatus.ConnectionStatusTypes connectionStatus;
    private UniqueExternalID cmpLogicalDeviceUUID;
    /**
     * Stays null until setInterfaces or addInterface runs; getInterfaces returns this same
     * collection, so changes a caller makes to it affect this device.
     */
    private Collection<LogicalDeviceInterface> interfaces;
    public String getManagementAddress(){
        return _managementAddress;
    }
    public void setManagementAddress(String managementAddress){
        this._managementAddress = managementAddress;
    }


    /**
     * @return the deviceFamily
     */
    public String getDeviceFamily() {
        return deviceFamily;
    }

    /**
     * @param deviceFamily the deviceFamily to set
     */
    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    /**
     * @return the softwareRelease
     */
    public String getSoftwareRelease() {
        return softwareRelease;
    }

    /**
     * @param release the softwareRelease to set
     */
    public void setSoftwareRelease(String release) {
        this.softwareRelease = release;
    }

    /**
     * @return the platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @param platform the platform to set
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return the connectionStatus
     */
    public DeviceConnStatus.ConnectionStatusTypes getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * @param connectionStatus the connectionStatus to set
     */
    public void setConnectionStatus(DeviceConnStatus.ConnectionStatusTypes connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * @return the cmpLogicalDeviceUUID
     */
    public UniqueExternalID getCmpLogicalDeviceUUID() {
        return cmpLogicalDeviceUUID;
    }

    /**
     * @param cmpLogicalDeviceUUID the cmpLogicalDeviceUUID to set
     */
    public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }

    /**
     * @return the interfaces
     */
    public Collection<LogicalDeviceInterface> getInterfaces() {
        return interfaces;
    }

    /**
     * @param interfaces the interfaces to set
     */
    public void setInterfaces(Collection<LogicalDeviceInterface> interfaces) {
        this.interfaces = interfaces;
    }
    public void addInterface(LogicalDeviceInterface intf){
        // Lazy creation lets callers add interfaces without first setting a collection; a
        // collection passed to setInterfaces must accept add, or this call fails.
        if (interfaces == null) interfaces = new ArrayList<LogicalDeviceInterface>();
        interfaces.add(intf);
    }

    /**
     * Two devices are equal when both name and management address match, whatever their other
     * fields hold; name must be non-null on the receiving device, since it is dereferenced
     * directly. Example: ("r1","NA") equals another ("r1","NA") even if their platforms differ.
     */
    @Override
    public boolean equals(Object o){
        if (!(o instanceof LogicalDevice)) return false;
        LogicalDevice ld = (LogicalDevice) o;
        return name.equals(ld.name) && _managementAddress.equals(ld._managementAddress);
    }

}
