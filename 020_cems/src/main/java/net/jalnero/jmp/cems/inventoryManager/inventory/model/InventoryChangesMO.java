/*
 * Holds one inventory change record: the device, component, path, installed part identifiers,
 * operation, timestamp and user. The class annotation names the notification destination
 * "topic/CEMSDatabaseChange". Each annotated getter names, through entityAttrName, the entity
 * attribute its property stands for when filtering or sorting. That attribute name can differ from
 * the property name, as with deviceId on "device.name" and serialNumber on
 * "installedSerialNumber".
 */
package net.jalnero.jmp.cems.inventoryManager.inventory.model;

import java.sql.Date;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class InventoryChangesMO {

	/**
	 * The getter for Id carries no Filterable or Sortable annotation, so it is the one property
	 * with no entity attribute named for filtering or sorting.
	 */
	private Integer Id;
	private String deviceId;
	private String deviceName;
	private String componentName;
	private String path;
	private String SerialNumber;
	private String PartNumber;
	private String VendorPartNumber;
	private String VendorMaterialNumber;
	private String Operation;
	/**
	 * Typed as java.sql.Date, the JDBC date type, rather than java.util.Date, so callers must
	 * supply and expect that class.
	 */
	private Date DateTime;
	private String user;
	
	
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}

	/**
	 * The property called deviceId is mapped to the device's name attribute, not to an id
	 * attribute.
	 */
	@Filterable(entityAttrName="device.name")
    @Sortable(entityAttrName="device.name")
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * deviceName is mapped to the device's hostName attribute, so filtering on it matches host
	 * names.
	 */
	@Filterable(entityAttrName = "device.hostName")
    @Sortable(entityAttrName = "device.hostName")
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	/**
	 * The mapped attribute names below are all lower-case or camel case exactly as written, and
	 * must match the entity's attribute spelling.
	 */
	@Filterable(entityAttrName = "componentname")
    @Sortable(entityAttrName = "componentname")
	public String getComponentName() {
		return componentName;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	@Filterable(entityAttrName = "path")
    @Sortable(entityAttrName = "path")
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	@Filterable(entityAttrName = "installedSerialNumber")
    @Sortable(entityAttrName = "installedSerialNumber")
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	
	@Filterable(entityAttrName = "installedPartNumber")
    @Sortable(entityAttrName = "installedPartNumber")
	public String getPartNumber() {
		return PartNumber;
	}
	
	public void setPartNumber(String partNumber) {
		PartNumber = partNumber;
	}
	
	@Filterable(entityAttrName = "installedVendorPartNumber")
    @Sortable(entityAttrName = "installedVendorPartNumber")
	public String getVendorPartNumber() {
		return VendorPartNumber;
	}
	
	public void setVendorPartNumber(String vendorPartNumber) {
		VendorPartNumber = vendorPartNumber;
	}
	
	@Filterable(entityAttrName = "installedVendorMaterialNumber")
    @Sortable(entityAttrName = "installedVendorMaterialNumber")
	public String getVendorMaterialNumber() {
		return VendorMaterialNumber;
	}
	
	public void setVendorMaterialNumber(String vendorMaterialNumber) {
		VendorMaterialNumber = vendorMaterialNumber;
	}
	
	@Filterable(entityAttrName = "operation")
    @Sortable(entityAttrName = "operation")
	public String getOperation() {
		return Operation;
	}
	public void setOperation(String operation) {
		Operation = operation;
	}
	
	@Filterable(entityAttrName = "datetime")
    @Sortable(entityAttrName = "datetime")
	public Date getDateTime() {
		return DateTime;
	}
	public void setDateTime(Date dateTime) {
		DateTime = dateTime;
	}
	
	@Filterable(entityAttrName = "user")
    @Sortable(entityAttrName = "user")
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
}
