/*
 * Serializable holder for one device inventory item: its id, name, description and
 * DeviceInventoryEnum type, the partition it is tied to, and an optional parent item given by id,
 * name and type.
 */
package net.jalnero.jmp.cmp.deviceManager.partition;

import java.io.Serializable;

public class DeviceInventoryInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across builds as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 8095632477787671365L;
	/**
	 * The parent fields start as null and use boxed or object types, so an item with no parent
	 * leaves all three null.
	 */
	private Integer parentInventoryId = null;
	private String parentInventoryName = null;
	private DeviceInventoryEnum parentInventoryType = null;
	/**
	 * As a primitive, id reads 0 until set, unlike partitionId, which reads null.
	 */
	private int id;
	private String name;
	private String desc;
	private DeviceInventoryEnum type;
	private Integer partitionId;

	public Integer getParentInventoryId() {
		return parentInventoryId;
	}

	public void setParentInventoryId(Integer parentInventoryId) {
		this.parentInventoryId = parentInventoryId;
	}

	public String getParentInventoryName() {
		return parentInventoryName;
	}

	public void setParentInventoryName(String parentInventoryName) {
		this.parentInventoryName = parentInventoryName;
	}
	
	public DeviceInventoryEnum getParentInventoryType() {
		return parentInventoryType;
	}

	public void setParentInventoryType(DeviceInventoryEnum parentInventoryType) {
		this.parentInventoryType = parentInventoryType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public DeviceInventoryEnum getType() {
		return type;
	}

	public void setType(DeviceInventoryEnum type) {
		this.type = type;
	}
	
	public Integer getPartitionId() {
		return partitionId;
	}
	
	public void setPartitionId(Integer partitionId) {
		this.partitionId = partitionId;
	}
}
