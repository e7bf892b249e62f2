/*
 * Models one physical port as a termination point that carries vendor-reported attributes (type,
 * status, link types, speed, MTU, addresses, owning device) and the connection termination points
 * it contains. The contained CTPs live in a list that addCtp creates on first use; removeCtp and
 * clearAllCtp do nothing while that list is absent. Encapsulation values travel as hyphenated
 * strings, and getEncapsulationType maps them back to enum constants through a static lookup table
 * that it fills on its first call. The other members are plain accessors with no checks or
 * conversions.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/*
 * Represents physical port on the network.
 * 
 */

public class PhysicalTerminationPoint extends TerminationPoint {

    /**
     * Tagging mode of the port; nothing in this class sets a default, so tagging stays null until
     * setTagging is called.
     */
    public enum PTPTaggingTypes {
        NONE, VLAN_TAGGING, FLEXIBLE_VLAN_TAGGING, STACKED_VLAN_TAGGING
    }

    public enum PTPEncapsulationTypes {
        NONE ("none"),
        ETHERNET_BRIDGE ("ethernet-bridge"),
        ETHERNET_CCC ("ethernet-ccc"),
        ETHERNET_TCC ("ethernet-tcc"),
        ETHERNET_VPLS ("ethernet-vpls"),
        EXTENDED_VLAN_BRIDGE ("extended-vlan-bridge"),
        EXTENDED_VLAN_CCC ("extended-vlan-ccc"),
        EXTENDED_VLAN_TCC ("extended-vlan-tcc"),
        EXTENDED_VLAN_VPLS ("extended-vlan-vpls"),
        FLEXIBLE_ETHERNET_SERVICES ("flexible-ethernet-services"),
        VLAN_CCC ("vlan-ccc"),
        VLAN_VPLS ("vlan-vpls"),
        ATM_CCC_CELL_RERLAY ("atm-ccc-cell-relay"),
        ATM_PVC ("atm-pvc"),
        CISCO_HDLC ("cisco-hdlc"),
        CISCO_HDLC_CCC ("cisco-hdlc-ccc"),
        CISCO_HDLC_TCC ("cisco-hdlc-tcc"),
        ETHERNET_OVER_ATM ("ethernet-over-atm"),
        FRAME_RELAY ("frame-relay"),
        FRAME_RELAY_CCC ("frame-relay-ccc"),
        FRAME_RELAY_TCC ("frame-relay-tcc"),
        PPP ("ppp"),
        PPP_CCC ("ppp-ccc"),
        PPP_TCC ("ppp-tcc"),
        TRANS ("trans");

        /**
         * Hyphenated form returned by toString and used as the lookup key, e.g. "ethernet-vpls"
         * for ETHERNET_VPLS, so text lookups must use this form and not the constant name.
         */
        private final String name;

        /**
         * Filled on the first getEncapsulationType call, not when the enum loads; its keys are the
         * toString strings.
         */
        private static Map<String, PTPEncapsulationTypes> _encapMap = new HashMap<String, PTPEncapsulationTypes>();

        PTPEncapsulationTypes(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }

        /**
         * Maps a hyphenated string back to its constant by exact, case-sensitive match:
         * "frame-relay-ccc" gives FRAME_RELAY_CCC, while "FRAME_RELAY_CCC", "Frame-Relay-CCC", an
         * unknown string or null give null. The table is filled only while it is empty, so later
         * calls reuse the same entries.
         */
        public static PTPEncapsulationTypes getEncapsulationType(String encapStr) {
            if (_encapMap.isEmpty()) {
                for (PTPEncapsulationTypes pencap : PTPEncapsulationTypes.values()) {
                    _encapMap.put(pencap.toString(), pencap);
                }
            }

            return _encapMap.get(encapStr);
        }
        
    }

    // One PTP can contain many CTP;
    private Collection<ConnectionTerminationPoint> ctps;

    private String type; // real type from vendor

    private PTPEncapsulationTypes encapsulation;

    private PTPTaggingTypes tagging;

    /**
     * Admin and operational status are free-form strings stored exactly as given, with no check
     * against a fixed set of values.
     */
    private String adminStatus;

    private String operationStatus;

    // link level type
    private String linkLevelType;

    // link type
    private String linkType;

    private int speed;
    // for exact speed display purpose
    // will be initiated and used if speed is defined in non integer value
    // e.g. 2.5gbps
    // then speed == 2
    private String speedStr;

    /**
     * Holds 0 until setMtu is called, and speed does the same, since both are primitive ints.
     */
    private int mtu;

    // For exact mtu display purpose
    private String mtuStr;

    /**
     * Returns the list itself, not a copy, or null when no CTP has ever been added; after
     * clearAllCtp it returns an empty list instead of null.
     */
    public Collection<ConnectionTerminationPoint> getCtps() {
        return ctps;
    }

    /**
     * Creates an ArrayList on the first add, so insertion order is kept and the same CTP can be
     * added more than once.
     */
    public void addCtp(ConnectionTerminationPoint ctp) {
        if (this.ctps == null) {
            this.ctps = new ArrayList<ConnectionTerminationPoint>();
        }
        this.ctps.add(ctp);
    }

    /**
     * Removes only the first element equal to ctp, and does nothing when the list was never
     * created or ctp is absent.
     */
    public void removeCtp(ConnectionTerminationPoint ctp) {
        if (this.ctps != null) {
            this.ctps.remove(ctp);
        }
    }

    /**
     * Empties the list but keeps it, so getCtps then returns an empty collection rather than null.
     */
    public void clearAllCtp() {
        if (this.ctps != null) {
            this.ctps.clear();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(PTPEncapsulationTypes encapsulation) {
        // field encapsulation always holds a non-null value
        if (encapsulation == null) {
            // A null argument is stored as NONE, so a caller that clears the encapsulation reads
            // back NONE rather than null.
            encapsulation = PTPEncapsulationTypes.NONE;
        }
        this.encapsulation = encapsulation;
    }

    public PTPTaggingTypes getTagging() {
        return tagging;
    }

    public void setTagging(PTPTaggingTypes tagging) {
        this.tagging = tagging;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getLinkLevelType() {
        return linkLevelType;
    }

    public void setLinkLevelType(String linkLevelType) {
        this.linkLevelType = linkLevelType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getSpeedStr() {
        return speedStr;
    }

    public void setSpeedStr(String speedStr) {
        this.speedStr = speedStr;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getMtuStr() {
        return mtuStr;
    }

    public void setMtuStr(String mtuStr) {
        this.mtuStr = mtuStr;
    }

    /**
     * Null until set; the setter stores the string with no format check.
     */
    private String hardwarePhysicalAddress = null;

    public String getHardwarePhysicalAddress() {
        return hardwarePhysicalAddress;
    }

    public void setHardwarePhysicalAddress(String hardwarePhysicalAddress) {
        this.hardwarePhysicalAddress = hardwarePhysicalAddress;
    }

    private String lacpBundle;

    public String getLacpBundle() {
        return lacpBundle;
    }

    public void setLacpBundle(String lacpBundle) {
        this.lacpBundle = lacpBundle;
    }

    /**
     * Boxed Integer, so null marks an index that was never set, which is distinct from 0.
     */
    private Integer interfaceIndex = null;

    public Integer getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(Integer interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    private net.jalnero.jmp.cmp.deviceManager.DeviceDO deviceDO;
    public net.jalnero.jmp.cmp.deviceManager.DeviceDO getDeviceDO() { return deviceDO; }
    public void setDeviceDO(net.jalnero.jmp.cmp.deviceManager.DeviceDO deviceDO) { this.deviceDO = deviceDO; }

    /**
     * The single-address fields and the address collections below are set independently, so
     * nothing keeps ipv4Address in step with ipv4Addresses.
     */
    private TPIPAddress ipv4Address;
    public TPIPAddress getIpv4Address() { return ipv4Address; }
    public void setIpv4Address(TPIPAddress ipv4Address) { this.ipv4Address = ipv4Address; }

    private TPIPAddress ipv6Address;
    public TPIPAddress getIpv6Address() { return ipv6Address; }
    public void setIpv6Address(TPIPAddress ipv6Address) { this.ipv6Address = ipv6Address; }

    /**
     * The setter keeps the caller's collection itself, so later changes the caller makes show
     * through the getter.
     */
    private java.util.Collection<TPIPAddress> ipv4Addresses;
    public java.util.Collection<TPIPAddress> getIpv4Addresses() { return ipv4Addresses; }
    public void setIpv4Addresses(java.util.Collection<TPIPAddress> ipv4Addresses) { this.ipv4Addresses = ipv4Addresses; }

    private java.util.Collection<TPIPAddress> ipv6Addresses;
    public java.util.Collection<TPIPAddress> getIpv6Addresses() { return ipv6Addresses; }
    public void setIpv6Addresses(java.util.Collection<TPIPAddress> ipv6Addresses) { this.ipv6Addresses = ipv6Addresses; }
}
