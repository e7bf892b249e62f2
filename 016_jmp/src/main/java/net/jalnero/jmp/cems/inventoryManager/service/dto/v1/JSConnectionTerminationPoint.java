/*
 * Describes a connection termination point: a link to its physical termination point, a parent
 * termination point, child sublayer connection termination points, a management flag, and
 * encapsulation and VLAN settings. It has no binding annotations of its own and only stores what
 * callers set.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

public class JSConnectionTerminationPoint extends JSTerminationPoint{

    private JSPhysicalTerminationPoint ptp;
    /**
     * Typed as the base termination point, so the parent need not be another connection
     * termination point.
     */
    private JSTerminationPoint parentTP;
    /**
     * Makes the type recursive, so a tree of sublayers can be built. Nothing here keeps each
     * child's parentTP pointing back at this object; callers must set both directions.
     */
    private Collection<JSConnectionTerminationPoint> sublayerCTPs;
	/**
	 * The accessors are named isManagement and setManagement, so a bean-style tool sees a property
	 * called management.
	 */
	private boolean isManagement;
	private String encapsulation;
	private String nativeVlanIdRange;
	/**
	 * A boxed Integer, so null means no single VLAN id. The ranges and tag fields below are
	 * free-form strings with no parsing or checking here.
	 */
	private Integer vlanId;
	private String vlanIdRange;
	private String vlanTagsOuter;
	private String vlanTagsInnerRange;
    
	public JSPhysicalTerminationPoint getPtp() {
		return ptp;
	}

	public void setPtp(JSPhysicalTerminationPoint ptp) {
		this.ptp = ptp;
	}

	public JSTerminationPoint getParentTP() {
		return parentTP;
	}

	public void setParentTP(JSTerminationPoint parentTP) {
		this.parentTP = parentTP;
	}

	public Collection<JSConnectionTerminationPoint> getSublayerCTPs() {
		return sublayerCTPs;
	}

	public void setSublayerCTPs(
			Collection<JSConnectionTerminationPoint> sublayerCTPs) {
		this.sublayerCTPs = sublayerCTPs;
	}
	
	public boolean isManagement() {
		return isManagement;
	}

	public void setManagement(boolean isManagement) {
		this.isManagement = isManagement;
	}
	
	public String getEncapsulation() {
		return encapsulation;
	}

	public void setEncapsulation(String encapsulation) {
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
}
