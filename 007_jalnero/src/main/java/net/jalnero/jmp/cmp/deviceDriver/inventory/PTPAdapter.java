/*
 * Models one PTP, a termination point that owns a collection of CTPAdapter children alongside its
 * own encapsulation, tagging, status, link, speed, MTU and hardware values. Encapsulation
 * constants carry hyphenated labels and can be looked up from such a label through a static map
 * that is filled on first use. CTPs are attached either by handing over a whole collection with
 * setCtps or one at a time with addCTPAdapter, which creates the list on demand. The remaining
 * members only store and return values.
 */
package net.jalnero.jmp.cmp.deviceDriver.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PTPAdapter
    extends TerminationPointAdapter {
    public enum PTPTaggingTypesAdapter {
        NONE, VLAN_TAGGING, FLEXIBLE_VLAN_TAGGING, STACKED_VLAN_TAGGING
    }

    public enum PTPEncapsulationTypesAdapter {
        NONE("none"),
        ETHERNET_BRIDGE("ethernet-bridge"),
        ETHERNET_CCC("ethernet-ccc"),
        ETHERNET_TCC("ethernet-tcc"),
        ETHERNET_VPLS("ethernet-vpls"),
        EXTENDED_VLAN_BRIDGE("extended-vlan-bridge"),
        EXTENDED_VLAN_CCC("extended-vlan-ccc"),
        EXTENDED_VLAN_TCC("extended-vlan-tcc"),
        EXTENDED_VLAN_VPLS("extended-vlan-vpls"),
        FLEXIBLE_ETHERNET_SERVICES("flexible-ethernet-services"),
        VLAN_CCC("vlan-ccc"),
        VLAN_VPLS("vlan-vpls"),
        ATM_CCC_CELL_RERLAY("atm-ccc-cell-relay"),
        ATM_PVC("atm-pvc"),
        CISCO_HDLC("cisco-hdlc"),
        CISCO_HDLC_CCC("cisco-hdlc-ccc"),
        CISCO_HDLC_TCC("cisco-hdlc-tcc"),
        ETHERNET_OVER_ATM("ethernet-over-atm"),
        FRAME_RELAY("frame-relay"),
        FRAME_RELAY_CCC("frame-relay-ccc"),
        FRAME_RELAY_TCC("frame-relay-tcc"),
        PPP("ppp"),
        PPP_CCC("ppp-ccc"),
        PPP_TCC("ppp-tcc"),
        TRANS("trans");

        /**
         * Holds the label that toString returns; the built-in name() still gives the constant
         * name, so ETHERNET_VPLS.name() is "ETHERNET_VPLS" while toString() is "ethernet-vpls".
         */
        private final String name;

        PTPEncapsulationTypesAdapter(String s) {
            name = s;
        }

        public String toString() {
            return this.name;
        }

        /**
         * Label-to-constant index shared by every caller; it starts empty and getEncapsulationType
         * fills it once.
         */
        private static Map<String, PTPEncapsulationTypesAdapter> _encapMap = new HashMap<String, PTPEncapsulationTypesAdapter>();

        /**
         * Looks a constant up by its exact, case-sensitive label: "ethernet-vpls" gives
         * ETHERNET_VPLS, while "ETHERNET_VPLS", "Ethernet-VPLS", an unknown label or null gives
         * null. The map is filled on the first call, keyed by toString(), so later calls are a
         * single lookup.
         */
        public static PTPEncapsulationTypesAdapter getEncapsulationType(String encapStr) {
            if (_encapMap.isEmpty()) {
                for (PTPEncapsulationTypesAdapter pencap : PTPEncapsulationTypesAdapter.values()) {
                    _encapMap.put(pencap.toString(), pencap);
                }
            }
            return _encapMap.get(encapStr);
        }
    }

    /**
     * Null until setCtps or addCTPAdapter, so callers of getCtps must handle null as well as
     * empty.
     */
    private Collection<CTPAdapter> ctps;
    private String type;
    private PTPEncapsulationTypesAdapter encapsulation; //PTP
    private PTPTaggingTypesAdapter tagging; //PTP
    private String adminStatus;
    private String operationStatus;
    private String linkLevelType;
    private String linkType;

    /**
     * speed and speedStr are stored separately and setting one does not update the other; the same
     * holds for mtu and mtuStr.
     */
    private int speed;
    private String speedStr;

    private int mtu;
    private String mtuStr;

    private String hardwarePhysicalAddress = null;
    private String lacpBundle;
    /**
     * Boxed so an unknown index stays null instead of reading as 0.
     */
    private Integer interfaceIndex = null;

    public PTPAdapter() {

    }

    public Collection<CTPAdapter> getCtps() {
        return ctps;
    }

    public void setCtps(Collection<CTPAdapter> ctps) {
        this.ctps = ctps;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PTPEncapsulationTypesAdapter getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(PTPEncapsulationTypesAdapter encapsulation) {
        this.encapsulation = encapsulation;
    }

    public PTPTaggingTypesAdapter getTagging() {
        return tagging;
    }

    public void setTagging(PTPTaggingTypesAdapter tagging) {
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

    public String getHardwarePhysicalAddress() {
        return hardwarePhysicalAddress;
    }

    public void setHardwarePhysicalAddress(String hardwarePhysicalAddress) {
        this.hardwarePhysicalAddress = hardwarePhysicalAddress;
    }

    public String getLacpBundle() {
        return lacpBundle;
    }

    public void setLacpBundle(String lacpBundle) {
        this.lacpBundle = lacpBundle;
    }

    public Integer getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(Integer interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    /**
     * Creates an ArrayList on the first add. If setCtps supplied a collection, the CTP is appended
     * to that same collection, which must then support add. No duplicate check is made, so adding
     * one CTP twice lists it twice.
     */
    public void addCTPAdapter(CTPAdapter ctp) {
        if (ctps == null) {
            ctps = new ArrayList<CTPAdapter>();
        }

        ctps.add(ctp);
    }
}
