/*
 * Holds one PhysicalTerminationPoint row as a search-index document for physical interfaces. The
 * query in the annotation aliases columns such as ipAddr, hardwarePhysicalAddress, speedStr and
 * mtuStr to the field names. Every indexed field is TEXT, and none is marked stored. Setting the
 * device name also records the interface's owner as a logical device, matching the annotation's
 * owner type, and the annotation turns on owners, children and RBAC for this type.
 */
package net.jalnero.jmp.cems.shared.search;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Search index document for physical interfaces.
 *
 */
@SearchIndexInfo(objectType = "PTP", displayName = "Physical Interface",
jumpInfo = @JumpInfo(taskId = "viewInterfaces", eventId="grid", subEventId="$DevicesLandingPage", filterkey = "$DeviceInterfaceView_0_Name"),
onDbChange = @DbChangeListener(trackedDbTables={
        @DbTable(tableId=10, tableName="PhysicalTerminationPoint", type=DbTable.Type.PRIMARY)},
        dataFetchSql="select PhysicalTerminationPoint.id, PhysicalTerminationPoint.name, PhysicalTerminationPoint.domainid, PhysicalTerminationPoint.ipAddr as ip, PhysicalTerminationPoint.deviceName, PhysicalTerminationPoint.hardwarePhysicalAddress as mac,  PhysicalTerminationPoint.operationStatus,  PhysicalTerminationPoint.adminStatus, PhysicalTerminationPoint.linkType, PhysicalTerminationPoint.speedStr as speed, PhysicalTerminationPoint.mtuStr as mtu, PhysicalTerminationPoint.description, PhysicalTerminationPoint.linkLevelType, PhysicalTerminationPoint.ipv6Addr from PhysicalTerminationPoint "
        ),
entityClass="net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity",
moClass="net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO",
dataHandler="cems.CemsSearchDataHandleEJB", hasOwnner=true, ownnerType="LDev", hasChild=true, tagging=false, rbac=true,
vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end")
public class PTPSolrDocument extends AbstractSolrDocument {

	// Receives the ipAddr column through its alias.
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String ip;
	
	//not indexed itself; setting it points the owner back to the logical device
	private String deviceName;
	// Receives the hardwarePhysicalAddress column through the mac alias.
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String mac;
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String operationStatus;
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String adminStatus;
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String linkType;
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String linkLevelType;
	// Taken from the speedStr column, so it holds text rather than a number.
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String speed;
	// Taken from the mtuStr column.
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String mtu;
	@Field
	@FieldInfo(type=FieldType.TEXT)
	private String description;
	// The only field here that gives a displayName; it is selected under its own column name.
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="IP V6 Address")
	private String ipv6Addr;
	
	public String getIpv6Addr() {
		return ipv6Addr;
	}
	public void setIpv6Addr(String ipv6Addr) {
		this.ipv6Addr = ipv6Addr;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getDeviceName() {
		return deviceName;
	}
	// Besides storing the name, passes setOwners a new one-element list of the form "LDev:" plus
	// the name, so "edge-1" gives "LDev:edge-1". A null name still produces "LDev:null", since
	// string concatenation turns null into that text.
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		List<String> ownners = new ArrayList<String>();
		ownners.add("LDev:" + deviceName);
		setOwners(ownners);
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getOperationStatus() {
		return operationStatus;
	}
	public void setOperationStatus(String operationStatus) {
		this.operationStatus = operationStatus;
	}
	public String getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(String adminStatus) {
		this.adminStatus = adminStatus;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getMtu() {
		return mtu;
	}
	public void setMtu(String mtu) {
		this.mtu = mtu;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLinkLevelType() {
		return linkLevelType;
	}
	public void setLinkLevelType(String linkLevelType) {
		this.linkLevelType = linkLevelType;
	}
	
}
