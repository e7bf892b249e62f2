package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;

public class ConnectionTerminationPoint extends TerminationPoint {
    private PhysicalTerminationPoint ptp;
    private TerminationPoint parentTP;
    /**
     * This stays null until the first addSublayerCTP call, so callers of the getter must handle
     * null.
     */
    private Collection<ConnectionTerminationPoint> sublayerCTPs;
    private boolean isManagement;
    private CTPEncapsulationTypes encapsulation;
    private String nativeVlanIdRange;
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

    public Collection<ConnectionTerminationPoint> getSublayerCTPs() {
        return sublayerCTPs;
    }

    /**
     * Creates the list lazily on first add. Duplicates are kept.
     */
    public void addSublayerCTP(ConnectionTerminationPoint sublayerCTP) {
        if (this.sublayerCTPs == null) {
            this.sublayerCTPs = new ArrayList<ConnectionTerminationPoint>();
        } 
        this.sublayerCTPs.add(sublayerCTP);
    }

    /**
     * Removing from a CTP that has no sublayers does nothing.
     */
    public void removeSublayerCTP(ConnectionTerminationPoint sublayerCTP) {
        if (this.sublayerCTPs != null) {
            this.sublayerCTPs.remove(sublayerCTP);
        } 
    }
    
    /**
     * Empties the list but does not set it back to null. Once a list exists, the getter never
     * returns null again.
     */
    public void clearAllSublayerCTPs() {
        if (this.sublayerCTPs != null) {
            this.sublayerCTPs.clear();
        }
    }

    /**
     * This getter uses the "get" prefix rather than "is", even though the field is a boolean.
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
}
