/*
 * Records that one device interface was found attached to a subnet, along with device identity,
 * interface details, and which discovery instance found it and when. Equality and hashing use
 * every field, so two sightings of the same link are unequal if their timestamp or discovery
 * instance differs. toFormattedString renders the link as a single readable line.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Tags the class with the notification destination topic/CEMSDatabaseChange.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class SubnetLinkTO implements Serializable {

    /**
     * The subnet string the interface links to. It is compared in equals, hashed first, and
     * printed after the arrow in toFormattedString.
     */
    private String subnet = null;

    /**
     * Device-level fields, all starting null; a null identifier prints as null in the formatted
     * string.
     */
    private String deviceIdentifier = null;
    private String deviceName = null;
    private String deviceManagementIpAddress = null;
    private String devicePhysAddress = null;

    /**
     * Interface fields. The index defaults to 0 and, with the device identifier, forms the leading
     * identifier_index part of the formatted string.
     */
    private int deviceIfIndex = 0;
    private String deviceInterfaceName = null;
    private String deviceInterfaceIpAddress = null;
    private String deviceInterfaceIfTypeDisplayString = null;

    /**
     * Both start at 0 and take part in equals and hashCode like every other field.
     */
    private long discoveredTimestamp = 0L;
    private int discoveredByDiscoveryInstanceId = 0;

    public SubnetLinkTO() {
    }

    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceManagementIpAddress() {
        return deviceManagementIpAddress;
    }

    public void setDeviceManagementIpAddress(String deviceManagementIpAddress) {
        this.deviceManagementIpAddress = deviceManagementIpAddress;
    }

    public String getDevicePhysAddress() {
        return devicePhysAddress;
    }

    public void setDevicePhysAddress(String devicePhysAddress) {
        this.devicePhysAddress = devicePhysAddress;
    }

    public int getDeviceIfIndex() {
        return deviceIfIndex;
    }

    public void setDeviceIfIndex(int deviceIfIndex) {
        this.deviceIfIndex = deviceIfIndex;
    }

    public String getDeviceInterfaceName() {
        return deviceInterfaceName;
    }

    public void setDeviceInterfaceName(String deviceInterfaceName) {
        this.deviceInterfaceName = deviceInterfaceName;
    }

    public String getDeviceInterfaceIpAddress() {
        return deviceInterfaceIpAddress;
    }

    public void setDeviceInterfaceIpAddress(String deviceInterfaceIpAddress) {
        this.deviceInterfaceIpAddress = deviceInterfaceIpAddress;
    }

    public String getDeviceInterfaceIfTypeDisplayString() {
        return deviceInterfaceIfTypeDisplayString;
    }

    public void setDeviceInterfaceIfTypeDisplayString(String deviceInterfaceIfTypeDisplayString) {
        this.deviceInterfaceIfTypeDisplayString = deviceInterfaceIfTypeDisplayString;
    }

    public long getDiscoveredTimestamp() {
        return discoveredTimestamp;
    }

    public void setDiscoveredTimestamp(long discoveredTimestamp) {
        this.discoveredTimestamp = discoveredTimestamp;
    }

    public int getDiscoveredByDiscoveryInstanceId() {
        return discoveredByDiscoveryInstanceId;
    }

    public void setDiscoveredByDiscoveryInstanceId(int discoveredByDiscoveryInstanceId) {
        this.discoveredByDiscoveryInstanceId = discoveredByDiscoveryInstanceId;
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // SubnetLinkTO.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubnetLinkTO that = (SubnetLinkTO) o;

        // Primitive fields are compared with == first. Each string field then uses a null-safe
        // test in which two nulls count as equal and a null against a value does not.
        if (deviceIfIndex != that.deviceIfIndex) return false;
        if (discoveredByDiscoveryInstanceId != that.discoveredByDiscoveryInstanceId) return false;
        if (discoveredTimestamp != that.discoveredTimestamp) return false;
        if (deviceIdentifier != null ? !deviceIdentifier.equals(that.deviceIdentifier) : that.deviceIdentifier != null)
            return false;
        if (deviceInterfaceIfTypeDisplayString != null ? !deviceInterfaceIfTypeDisplayString.equals(that.deviceInterfaceIfTypeDisplayString) : that.deviceInterfaceIfTypeDisplayString != null)
            return false;
        if (deviceInterfaceIpAddress != null ? !deviceInterfaceIpAddress.equals(that.deviceInterfaceIpAddress) : that.deviceInterfaceIpAddress != null)
            return false;
        if (deviceInterfaceName != null ? !deviceInterfaceName.equals(that.deviceInterfaceName) : that.deviceInterfaceName != null)
            return false;
        if (deviceManagementIpAddress != null ? !deviceManagementIpAddress.equals(that.deviceManagementIpAddress) : that.deviceManagementIpAddress != null)
            return false;
        if (deviceName != null ? !deviceName.equals(that.deviceName) : that.deviceName != null) return false;
        if (devicePhysAddress != null ? !devicePhysAddress.equals(that.devicePhysAddress) : that.devicePhysAddress != null)
            return false;
        if (subnet != null ? !subnet.equals(that.subnet) : that.subnet != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same eleven fields that equals checks, multiplying by 31 at each step, so
        // equal objects always hash equal. Because every field is mutable, changing one while the
        // object sits in a hash-based collection hides it from lookups.
        int result = subnet != null ? subnet.hashCode() : 0;
        result = 31 * result + (deviceIdentifier != null ? deviceIdentifier.hashCode() : 0);
        result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
        result = 31 * result + (deviceManagementIpAddress != null ? deviceManagementIpAddress.hashCode() : 0);
        result = 31 * result + (devicePhysAddress != null ? devicePhysAddress.hashCode() : 0);
        result = 31 * result + deviceIfIndex;
        result = 31 * result + (deviceInterfaceName != null ? deviceInterfaceName.hashCode() : 0);
        result = 31 * result + (deviceInterfaceIpAddress != null ? deviceInterfaceIpAddress.hashCode() : 0);
        result = 31 * result + (deviceInterfaceIfTypeDisplayString != null ? deviceInterfaceIfTypeDisplayString.hashCode() : 0);
        // Folds the long into an int by XORing its two halves. For a timestamp of 0x100000001, the
        // high half is 1, and XORing it with the value gives 0x100000000, which truncates to 0.
        result = 31 * result + (int) (discoveredTimestamp ^ (discoveredTimestamp >>> 32));
        result = 31 * result + discoveredByDiscoveryInstanceId;
        return result;
    }

    public String toFormattedString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The leading newline puts each link on its own line when several results are
        // concatenated.
        stringBuilder.append("\n");
        stringBuilder.append(deviceIdentifier).append("_").append(deviceIfIndex);
        // Interface name and type are wrapped in parentheses only when non-empty. The identifier,
        // address and subnet are appended as is and print as null when unset.
        if (null != deviceInterfaceName && !deviceInterfaceName.isEmpty()) {
            stringBuilder.append("(").append(deviceInterfaceName).append(")");
        }
        stringBuilder.append("_").append(deviceInterfaceIpAddress);
        if (null != deviceInterfaceIfTypeDisplayString && !deviceInterfaceIfTypeDisplayString.isEmpty()) {
            stringBuilder.append("(").append(deviceInterfaceIfTypeDisplayString).append(")");
        }
        // Example: identifier R1, index 3, name eth0, interface address A, empty type, subnet N
        // and timestamp 5 give a newline followed by R1_3(eth0)_A --> N [discoveredTimestamp: 5].
        stringBuilder.append(" --> ").append(subnet);
        stringBuilder.append(" [discoveredTimestamp: ").append(discoveredTimestamp).append("]");
        return stringBuilder.toString();
    }
}
