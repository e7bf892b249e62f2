/*
 * Holds a managed element's link to its device record, its loopback termination point, its
 * management IP address and its software identities, on top of the shared fields of
 * CommonResourceInfo.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;

import net.jalnero.jmp.metadata.UniqueExternalID;

public class ManagedElement extends CommonResourceInfo {

    private UniqueExternalID cmpLogicalDeviceUUID;
    private PhysicalTerminationPoint loopback;
    private String ipAddr; //ipv4 or ipv6 address
    private Collection<SoftwareIdentity> softwareIdentities;

    /**
     * Reads the row id out of the logical-device UUID, so it throws NullPointerException while
     * setCmpLogicalDeviceUUID has not been given a non-null value.
     */
    public int getCmpDeviceId() {
        return this.getCmpLogicalDeviceUUID().getRowId();
    }

    public UniqueExternalID getCmpLogicalDeviceUUID() {
        return cmpLogicalDeviceUUID;
    }

    public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }

    public PhysicalTerminationPoint getLoopback() {
        return loopback;
    }

    public void setLoopback(PhysicalTerminationPoint loopback) {
        this.loopback = loopback;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public Collection<SoftwareIdentity> getSoftwareIdentities() {
        return softwareIdentities;
    }

    public void setSoftwareIdentities(Collection<SoftwareIdentity> softwareIdentities) {
        this.softwareIdentities = softwareIdentities;
    }
}
