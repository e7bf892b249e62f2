/*
 * Holds the values a disable request for a script bundle carries: the bundle's id and name, the
 * target devices, a schedule, and a start date and time. Each member is a plain field with a
 * getter and setter, so values pass through unchanged and no field is checked against another or
 * derived from another.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class DisableScriptBundleGUIMO extends AbstractManagedObject implements
		Serializable {

	private String scriptBundleName = null;

	/**
	 * Stays 0 until setScriptBundleId is called, because an int field has no null state, so an
	 * unset id and an explicit id of 0 cannot be told apart here.
	 */
	private int scriptBundleId;

	private String MOID = null;

	/**
	 * The setter keeps the caller's list reference as given, so later changes to that list show
	 * through getSelectedDevices.
	 */
	private List<DeviceDO> selectedDevices; // execution job resource

	private ScheduleTO schedule; // execution schedule

	/**
	 * startDate stays null and startTime stays 0 until set; nothing in this class ties the two
	 * together or to schedule.
	 */
	private Date startDate = null; // execution schedule start

	private long startTime = 0;

	public DisableScriptBundleGUIMO() {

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
	 * @param moid
	 *            the mOID to set
	 */
	public void setMOID(String moid) {
		// The parameter moid and the field MOID differ only in case, which Java treats as separate
		// names, so no this. is needed here.
		MOID = moid;
	}

}
