/*
 * Data holder for a VLAN. A type tells whether the VLAN is given by a single id, by a range string
 * or by neither. It also stores the numeric id, the range, an L3 interface name, a description and
 * the member interfaces.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;

public class VLAN extends CommonResourceInfo {
	
	public static enum VLANType {
		ID, RANGE, NONE;		
	};
	
	private String description;
	private VLANType vlanType;
	/**
	 * vlanId defaults to 0 and vlanRange to null; nothing here keeps either in line with vlanType.
	 */
	private int vlanId;
	private String vlanRange;
	private String l3Interface;
	/**
	 * Null until setMemberInterfaces is called, and the caller's collection is stored itself
	 * rather than copied.
	 */
	private Collection<VLANMemberInterface> memberInterfaces;
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public VLANType getVlanType() {
		return vlanType;
	}
	
	public void setVlanType(VLANType vlanType) {
		this.vlanType = vlanType;
	}
	
	public int getVlanId() {
		return vlanId;
	}
	
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
	
	public String getVlanRange() {
		return vlanRange;
	}
	
	public void setVlanRange(String vlanRange) {
		this.vlanRange = vlanRange;
	}
	
	public String getL3Interface() {
		return l3Interface;
	}
	
	public void setL3Interface(String l3Interface) {
		this.l3Interface = l3Interface;
	}
	
	public Collection<VLANMemberInterface> getMemberInterfaces() {
		return memberInterfaces;
	}
	
	public void setMemberInterfaces(Collection<VLANMemberInterface> memberInterfaces) {
		this.memberInterfaces = memberInterfaces;
	}	
}
