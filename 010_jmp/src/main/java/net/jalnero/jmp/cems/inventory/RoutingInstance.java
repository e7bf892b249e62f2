/*
 * Data holder for one routing instance on a device. It stores a type from a fixed enum, a route
 * distinguisher, inner and outer VLAN tags, VRF target strings, optional Vpls settings, the
 * interfaces bound to the instance and the device name. Every accessor stores and returns the
 * given reference as is, with no copying and no checks.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.List;

import javax.persistence.Basic;

/**
 * class representation of a routing-instance
 *
 */
public class RoutingInstance extends CommonResourceInfo {

	/**
	 * Contains the possible values for the instance types for a RoutingInstance.
	 *
	 */
	public static enum InstanceTypes {
		/**
		 * The only instance types accepted by setInstanceType; null is also storable, since the
		 * setter does not check.
		 */
		FORWARDING, L2VPN, NO_FORWARDING, VIRTUAL_ROUTER, VPLS, VRF;
	};
	
	private InstanceTypes instanceType;
	private String routeDistinguisher;
	@Basic
	private String vlanTagsInner;
	@Basic
	private String vlanTagsOuter;
	@Basic
	private String vrfTargetCommunity;
	@Basic
	private String vrfTargetImport;
	@Basic
	private String vrfTargetExport;
	private Vpls vpls;

	/**
	 * Stays null until setInterfaces is called; the list passed in is kept itself, so later
	 * changes the caller makes to it show up here.
	 */
	private List<RoutingInstanceInterface> interfaces;
	private String deviceName;

	public InstanceTypes getInstanceType() {
		return instanceType;
	}
	public void setInstanceType(InstanceTypes instanceType) {
		this.instanceType = instanceType;
	}
	public String getRouteDistinguisher() {
		return routeDistinguisher;
	}
	public void setRouteDistinguisher(String routeDistinguisher) {
		this.routeDistinguisher = routeDistinguisher;
	}
	public String getVlanTagsInner() {
		return vlanTagsInner;
	}
	public void setVlanTagsInner(String vlanTagsInner) {
		this.vlanTagsInner = vlanTagsInner;
	}
	public String getVlanTagsOuter() {
		return vlanTagsOuter;
	}
	public void setVlanTagsOuter(String vlanTagsOuter) {
		this.vlanTagsOuter = vlanTagsOuter;
	}
	public String getVrfTargetCommunity() {
		return vrfTargetCommunity;
	}
	public void setVrfTargetCommunity(String vrfTargetCommunity) {
		this.vrfTargetCommunity = vrfTargetCommunity;
	}
	public String getVrfTargetImport() {
		return vrfTargetImport;
	}
	public void setVrfTargetImport(String vrfTargetImport) {
		this.vrfTargetImport = vrfTargetImport;
	}
	public String getVrfTargetExport() {
		return vrfTargetExport;
	}
	public void setVrfTargetExport(String vrfTargetExport) {
		this.vrfTargetExport = vrfTargetExport;
	}
	public Vpls getVpls() {
		return vpls;
	}
	public void setVpls(Vpls vpls) {
		this.vpls = vpls;
	}
	public List<RoutingInstanceInterface> getInterfaces() {
		return interfaces;
	}
	public void setInterfaces(List<RoutingInstanceInterface> interfaces) {
		this.interfaces = interfaces;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	
}
