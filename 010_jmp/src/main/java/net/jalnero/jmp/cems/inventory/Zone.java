/*
 * Serializable holder for a named zone: its name, the names of its member interfaces as strings,
 * and the owning device id.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Zone implements Serializable {

	/**
	 * The name starts as "" and the member list as an empty ArrayList, so their getters return
	 * non-null values unless a caller sets null; ownerDeviceId stays null until set.
	 */
	private String name = "";
	private List<String> memberInterfaces = new ArrayList<String>();
	private Integer ownerDeviceId;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getMemberInterfaces() {
		return memberInterfaces;
	}
	/**
	 * Replaces the list with the caller's own reference, so later changes to it show up here.
	 */
	public void setMemberInterfaces(List<String> memberInterfaces) {
		this.memberInterfaces = memberInterfaces;
	}
	public Integer getOwnerDeviceId() {
		return ownerDeviceId;
	}
	public void setOwnerDeviceId(Integer ownerDeviceId) {
		this.ownerDeviceId = ownerDeviceId;
	}
}
