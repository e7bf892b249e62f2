/*
 * Gathers what the view of a script bundle's associations works with. That includes the bundle
 * name and id, devices the user selected, a schedule, the devices already associated with the
 * bundle, the associations chosen to enable or disable, and a start date and time. Every field is
 * set and read through plain accessors, with no validation or derivation between them.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ViewAssociatedScriptBundleGUIMO extends
		AbstractManagedObject implements Serializable {
	
	private String scriptBundleName = null;
	private int scriptBundleId;
	/**
	 * Backs getMOID and setMOID; null until set.
	 */
	private String MOID = null;
	/**
	 * Null until set; each list setter stores the caller's list and each getter returns it as is,
	 * so the caller and this object share one list.
	 */
	private List<DeviceDO> selectedDevices;
	private ScheduleTO schedule;
	private List<ScriptBundleDeviceAssociationUIMO> associatedDevicesForBundle;
	/**
	 * Holds separate lists of associations picked for enabling and for disabling; nothing here
	 * prevents one association from appearing in both.
	 */
	private List<ScriptDeviceAssociationMO> selectedEnableDevices;
	private List<ScriptDeviceAssociationMO> selectedDisabledDevices;
	/**
	 * The start date defaults to null and the start time to 0. They are independent fields, and no
	 * code here derives one from the other.
	 */
	private Date startDate = null;
	private long startTime = 0 ;
	
	
	public int getScriptBundleId() {
		return scriptBundleId;
	}


	public void setScriptBundleId(int scriptBundleId) {
		this.scriptBundleId = scriptBundleId;
	}


	public List<ScriptBundleDeviceAssociationUIMO> getAssociatedDevicesForBundle() {
		return associatedDevicesForBundle;
	}


	public void setAssociatedDevicesForBundle(
			List<ScriptBundleDeviceAssociationUIMO> associatedDevicesForBundle) {
		this.associatedDevicesForBundle = associatedDevicesForBundle;
	}


	public List<ScriptDeviceAssociationMO> getSelectedEnableDevices() {
		return selectedEnableDevices;
	}


	public void setSelectedEnableDevices(
			List<ScriptDeviceAssociationMO> selectedEnableDevices) {
		this.selectedEnableDevices = selectedEnableDevices;
	}


	public List<ScriptDeviceAssociationMO> getSelectedDisabledDevices() {
		return selectedDisabledDevices;
	}


	public void setSelectedDisabledDevices(
			List<ScriptDeviceAssociationMO> selectedDisabledDevices) {
		this.selectedDisabledDevices = selectedDisabledDevices;
	}


	public String getScriptBundleName() {
		return scriptBundleName;
	}


	public void setScriptBundleName(String scriptBundleName) {
		this.scriptBundleName = scriptBundleName;
	}


	public List<DeviceDO> getSelectedDevices() {
		return selectedDevices;
	}


	public void setSelectedDevices(List<DeviceDO> selectedDevices) {
		this.selectedDevices = selectedDevices;
	}


	public ScheduleTO getSchedule() {
		return schedule;
	}


	public void setSchedule(ScheduleTO schedule) {
		this.schedule = schedule;
	}


	public Date getStartDate() {
		return startDate;
	}


	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}


	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public String getMOID() {
		return this.MOID;
	}


	public void setMOID(String mOID) {
		this.MOID = mOID;
	}
	
		
}
