/*
 * Mutable holder for a connection termination point: links to its physical point, parent point and
 * device, VLAN and family values as plain strings or an Integer, and single and multiple IPv4 and
 * IPv6 addresses. Only the sublayer list has logic. It is created on the first add, so
 * getSublayerCTPs returns null until then, and remove and clear do nothing while it is null.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;

public class ConnectionTerminationPoint extends TerminationPoint {
    private PhysicalTerminationPoint ptp;
    private TerminationPoint parentTP;
    /**
     * Ordered list that allows duplicates; once created it stays non-null, and clearing leaves it
     * empty.
     */
    private Collection<ConnectionTerminationPoint> sublayerCTPs;
    private boolean isManagement;
    private CTPEncapsulationTypes encapsulation;
    /**
     * Range and tag values are free text; no format is checked here.
     */
    private String nativeVlanIdRange;
    /**
     * An Integer, so an unset VLAN id stays null rather than 0.
     */
    private Integer vlanId; 
    private String vlanIdRange;
    private String vlanTagsOuter;
    private String vlanTagsInnerRange;
    private String family;
    private String unit;

    public PhysicalTerminationPoint getPtp() {
        return ptp;
    }

    public void setPtp(PhysicalTerminationPoint ptp) {
        this.ptp = ptp;
    }

    public TerminationPoint getParentTP() {
        return parentTP;
    }

    public void setParentTP(TerminationPoint parentTP) {
        this.parentTP = parentTP;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this object.
     */
    public Collection<ConnectionTerminationPoint> getSublayerCTPs() {
        return sublayerCTPs;
    }

    /**
     * Adding the same object twice stores it twice.
     */
    public void addSublayerCTP(ConnectionTerminationPoint sublayerCTP) {
        if (this.sublayerCTPs == null) {
            this.sublayerCTPs = new ArrayList<ConnectionTerminationPoint>();
        } 
        this.sublayerCTPs.add(sublayerCTP);
    }

    /**
     * Removes only the first entry equal to the argument.
     */
    public void removeSublayerCTP(ConnectionTerminationPoint sublayerCTP) {
        if (this.sublayerCTPs != null) {
            this.sublayerCTPs.remove(sublayerCTP);
        } 
    }
    
    public void clearAllSublayerCTPs() {
        if (this.sublayerCTPs != null) {
            this.sublayerCTPs.clear();
        }
    }

    /**
     * False until setManagement is called.
     */
    public boolean getManagement() {
        return isManagement;
    }

    public void setManagement(boolean management) {
        this.isManagement = management;
    }

    public CTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(CTPEncapsulationTypes encapsulation) {
        this.encapsulation = encapsulation;
    }

    public String getNativeVlanIdRange() {
        return nativeVlanIdRange;
    }

    public void setNativeVlanIdRange(String nativeVlanIdRange) {
        this.nativeVlanIdRange = nativeVlanIdRange;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public String getVlanIdRange() {
        return vlanIdRange;
    }

    public void setVlanIdRange(String vlanIdRange) {
        this.vlanIdRange = vlanIdRange;
    }

    public String getVlanTagsOuter() {
        return vlanTagsOuter;
    }

    public void setVlanTagsOuter(String vlanTagsOuter) {
        this.vlanTagsOuter = vlanTagsOuter;
    }

    public String getVlanTagsInnerRange() {
        return vlanTagsInnerRange;
    }

    public void setVlanTagsInnerRange(String vlanTagsInnerRange) {
        this.vlanTagsInnerRange = vlanTagsInnerRange;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private net.jalnero.jmp.cmp.deviceManager.DeviceDO deviceDO;
    public net.jalnero.jmp.cmp.deviceManager.DeviceDO getDeviceDO() { return deviceDO; }
    public void setDeviceDO(net.jalnero.jmp.cmp.deviceManager.DeviceDO deviceDO) { this.deviceDO = deviceDO; }

    /**
     * The single addresses and the address collections are separate fields, and nothing here keeps
     * them consistent.
     */
    private TPIPAddress ipv4Address;
    public TPIPAddress getIpv4Address() { return ipv4Address; }
    public void setIpv4Address(TPIPAddress ipv4Address) { this.ipv4Address = ipv4Address; }

    private TPIPAddress ipv6Address;
    public TPIPAddress getIpv6Address() { return ipv6Address; }
    public void setIpv6Address(TPIPAddress ipv6Address) { this.ipv6Address = ipv6Address; }

    /**
     * The collection setters store the caller's collection itself.
     */
    private java.util.Collection<TPIPAddress> ipv4Addresses;
    public java.util.Collection<TPIPAddress> getIpv4Addresses() { return ipv4Addresses; }
    public void setIpv4Addresses(java.util.Collection<TPIPAddress> ipv4Addresses) { this.ipv4Addresses = ipv4Addresses; }

    private java.util.Collection<TPIPAddress> ipv6Addresses;
    public java.util.Collection<TPIPAddress> getIpv6Addresses() { return ipv6Addresses; }
    public void setIpv6Addresses(java.util.Collection<TPIPAddress> ipv6Addresses) { this.ipv6Addresses = ipv6Addresses; }
}
