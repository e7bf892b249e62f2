/*
 * Holds the values an enable request for a script bundle carries: the bundle's id and name, the
 * target devices, a schedule, and a start date and time. It has the same fields and plain
 * accessors as the disable request, plus a fixed serialVersionUID, and no method reads one field
 * to set another.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class EnableScriptBundleGUIMO extends AbstractManagedObject implements
		Serializable {

	/**
	 * Pinning the stream version stops Java serialization from computing one from the class shape,
	 * so adding methods alone does not stop older serialized instances from being read.
	 */
	private static final long serialVersionUID = 1L;

	private String scriptBundleName = null;

	/**
	 * Stays 0 until set, because an int field has no null state.
	 */
	private int scriptBundleId;

	private String MOID = null;

	private List<DeviceDO> selectedDevices; // execution job resource

	private ScheduleTO schedule; // execution schedule

	private Date startDate = null; // execution schedule start

	private long startTime = 0;

	public EnableScriptBundleGUIMO() {

	}

	public int getScriptBundleId() {
		return scriptBundleId;
	}

	public void setScriptBundleId(int scriptBundleId) {
		this.scriptBundleId = scriptBundleId;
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

	/**
	 * @return the mOID
	 */
	public String getMOID() {
		return MOID;
	}

	/**
	 * @param MOID
	 *            the mOID to set
	 */
	public void setMOID(String MOID) {
		// Here the parameter is also named MOID and shadows the field, so this. is required;
		// without it the parameter would be assigned to itself and the field would stay unchanged.
		this.MOID = MOID;
	}

}
