/*
 * Collects the inputs for running a script bundle on devices: the bundle name, target devices, a
 * schedule with start date and time, a nested options object, and three boolean switches. Each
 * member is a plain field with accessors. No method reads one field to set another, so the values
 * are only as consistent as the code that fills them.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ExecuteScriptBundleGUIMO extends AbstractManagedObject implements
		Serializable {

	private String scriptBundleName = null;

	private List<DeviceDO> selectedDevices; // execution job resource

	private ScheduleTO schedule; // execution schedule
	
	/**
	 * Null until setExecuteOptions is called. The options object has its own deployAndEnableScript
	 * flag, a separate field from the one below; nothing here copies one into the other.
	 */
	private ExecuteScriptBundleOptionsMO executeOptions;
	
	/**
	 * Defaults to true, so a caller that never calls the setter reads true.
	 */
	private boolean deployAndEnableScript = true;

	private Date startDate = null; // execution schedule start

	private long startTime = 0;
	
	/**
	 * Also defaults to true until the setter changes it.
	 */
	private boolean enableScriptBundle = true;
	
	/**
	 * Defaults to false until the setter changes it.
	 */
	private boolean showAllDevices = false;

	public boolean isEnableScriptBundle() {
		return enableScriptBundle;
	}

	public void setEnableScriptBundle(boolean enableScriptBundle) {
		this.enableScriptBundle = enableScriptBundle;
	}

	public ExecuteScriptBundleGUIMO() {
		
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

	public ExecuteScriptBundleOptionsMO getExecuteOptions() {
		return executeOptions;
	}

	public void setExecuteOptions(ExecuteScriptBundleOptionsMO executeOptions) {
		this.executeOptions = executeOptions;
	}

	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	public boolean isDeployAndEnableScript() {
		return deployAndEnableScript;
	}

	public void setDeployAndEnableScript(boolean deployAndEnableScript) {
		this.deployAndEnableScript = deployAndEnableScript;
	}

	public boolean isShowAllDevices() {
		return showAllDevices;
	}

	public void setShowAllDevices(boolean showAllDevices) {
		this.showAllDevices = showAllDevices;
	}

	/**
	 * Declared after the accessors that use it, which Java allows because a field's position in
	 * the class does not limit where methods may refer to it.
	 */
	private String moid = null;

}
