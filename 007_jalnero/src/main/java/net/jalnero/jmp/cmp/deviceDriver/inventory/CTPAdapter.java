/*
 * Extends TerminationPointAdapter with management, encapsulation, VLAN, family and unit values for
 * one CTP, which PTPAdapter gathers through addCTPAdapter or setCtps. Every member is a plain
 * getter or setter with no validation. VLAN ranges and tags stay as the strings they were given,
 * and this class never parses them or checks them against vlanId.
 */
package net.jalnero.jmp.cmp.deviceDriver.inventory;

public class CTPAdapter extends TerminationPointAdapter {
    /**
     * Primitive, so a CTPAdapter reads as non-management (false) until setManagement is called.
     */
    private boolean isManagement;
    private CTPEncapsulationTypesAdapter encapsulation;
    private String nativeVlanIdRange;
    /**
     * A boxed Integer, so null means no single VLAN id was set, where a primitive would read as 0.
     */
    private Integer vlanId;
    /**
     * Kept as raw text; nothing here checks it against vlanId or nativeVlanIdRange.
     */
    private String vlanIdRange;
    private String vlanTagsOuter;
    private String vlanTagsInnerRange;

    private String family;
    private String unit;

    /**
     * Has no labels and no toString override, so its values print as constant names such as
     * VLAN_BRIDGE, unlike PTPAdapter's hyphenated encapsulation labels; it also offers no lookup
     * from a string.
     */
    public enum CTPEncapsulationTypesAdapter {
        NONE,

        DIX,

        VLAN_BRIDGE,

        VLAN_CCC,

        VLAN_TCC,

        VLAN_VPLS,

        ATM_CCC_CELL_RELAY,

        ATM_CCC_VC_MUX,

        ATM_CISCO_NLPID,

        ATM_MLPPP_LLC,

        ATM_NLPID,

        ATM_PPP_LLC,

        ATM_PPP_VC_MUX,

        ATM_SNAP,

        ATM_TCC_SNAP,

        ATM_TCC_VC_MUX,

        ATM_VC_MUX,

        ETHER_OVER_ATM_LLC,

        ETHER_VPLS_OVER_ATM_LLC,

        ETHER_VPLS_OVER_FR,

        ETHER_VPLS_OVER_PPP,

        ETHERNET,

        FRAME_REPLAY_CCC,

        FRAME_RELAY_ETHER_TYPE,

        FRAME_RELAY_ETHER_TYPE_TCC,

        FRAME_RELAY_PPP,

        FRAME_RELAY_TCC,

        MULTILINK_FRAME_RELAY_END_TO_END,

        MULTILINK_PPP,

        PPP_OVER_ETHER,

        PPP_OVER_ETHER_OVER_ATM_LLC,

        VLAN_VCI_CCC
    }

    public boolean isManagement() {
        return isManagement;
    }

    public void setManagement(boolean isManagement) {
        this.isManagement = isManagement;
    }

    public CTPEncapsulationTypesAdapter getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(CTPEncapsulationTypesAdapter encapsulation) {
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

}
