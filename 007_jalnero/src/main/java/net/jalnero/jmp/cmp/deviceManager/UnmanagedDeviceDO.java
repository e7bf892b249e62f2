package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Unmanaged device, detail description about the unmanaged device.
 * 
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class UnmanagedDeviceDO extends AbstractManagedObject implements
		Serializable {

	/**
	 * Device ID is a primitive int, so an unset value reads as 0 rather than null.
	 */
	private int deviceId;

	/**
	 * The name used while creating the loopback interface
	 */
	private String loopbackName;

	/**
	 * The address used to create the loopback interface
	 */
	private String loopbackAddress;

	/**
	 * The device on which the loopback is defined.
	 */
	private DeviceDO deviceDO;

	/**
	 * List of unmanaged device's advanced attributes.
	 */
	private List<UnmanagedDeviceAttr> advancedAttributes;

	/**
	 * The list is stored and returned by reference; null is possible when never set.
	 */
	public List<UnmanagedDeviceAttr> getAdvancedAttributes() {
		return advancedAttributes;
	}

	public void setAdvancedAttributes(
			List<UnmanagedDeviceAttr> advancedAttributes) {
		this.advancedAttributes = advancedAttributes;
	}

	public String getLoopbackName() {
		return loopbackName;
	}

	public void setLoopbackName(String loopbackName) {
		this.loopbackName = loopbackName;
	}

	public String getLoopbackAddress() {
		return loopbackAddress;
	}

	public void setLoopbackAddress(String loopbackAddress) {
		this.loopbackAddress = loopbackAddress;
	}

	public DeviceDO getDeviceDO() {
		return deviceDO;
	}

	/**
	 * The owning device is held as a full DeviceDO reference, separate from deviceId; nothing here
	 * keeps the two in step.
	 */
	public void setDeviceDO(DeviceDO deviceDO) {
		this.deviceDO = deviceDO;
	}

	/**
	 * Return id of this unmanaged device.
	 * 
	 * @return return id of this unmanaged device.
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * set id of this unmanaged device.
	 * 
	 * @param deviceId
	 *            id of this unmanaged device.
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jalnero.jmp.AbstractManagedObject#getMOID()
	 */
	@Override
	public String getMOID() {
		// Always returns null and setMOID discards its argument, so this object has no MOID; code
		// keyed by MOID cannot identify it.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jalnero.jmp.AbstractManagedObject#setMOID(java.lang.String)
	 */
	@Override
	public void setMOID(String moid) {

	}

}// UnmanagedDeviceDO
