/*
 * Managed object for a device entry with an id, device id, name, serial number, node type and
 * group name. Change notifications go to a database-change topic. The @Sortable annotations from
 * the paging package tie each annotated getter to an entity class name and attribute name.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination="topic/CEMSDatabaseChange")
public class Tor extends AbstractManagedObject implements Serializable{

	private int id;
	private int deviceId;
	public static enum NodeTypes {
		SINE, NINE;		
	};
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Sortable(entityClassName = "TorDeviceEntity", entityAttrName = "deviceId")
	public int getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(int devId) {
		deviceId = devId;
	}
	
	/**
	 * The string fields start as empty strings, so their getters return "" rather than null until
	 * set; the setters do not reject null.
	 */
	private String name = "";
	
	@Sortable(entityClassName = "TorDeviceEntity", entityAttrName = "name")
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name=name;
	}
	
	private String serialNumber = "";
	
	@Sortable(entityClassName = "TorDeviceEntity", entityAttrName = "serialNumber")
	public String getSerialNumber() {
		return serialNumber;
	}
	
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	/**
	 * New instances default to SINE until setNodeType is called.
	 */
	private NodeTypes nodeType = NodeTypes.SINE;
	
	/**
	 * Node type and group name map to TorGroupEntity, while device id, name and serial number map
	 * to TorDeviceEntity.
	 */
	@Sortable(entityClassName = "TorGroupEntity", entityAttrName = "type")
	public NodeTypes getNodeType() {
		return nodeType;
	}
	
	public void setNodeType(NodeTypes nodeType) {
		this.nodeType = nodeType;
	}
	
	private String groupName = "";
	
	@Sortable(entityClassName = "TorGroupEntity", entityAttrName = "groupName")
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String groupName) {
		this.groupName=groupName;
	}
	
	/**
	 * Package-private and not initialized, so getMOID returns null until setMOID is called; it is
	 * separate from id.
	 */
	String moId;
	@Override
	public String getMOID() {
		return moId;
	}
	
	@Override
	public void setMOID(String moid) {
		moId= moid;
	}
}
