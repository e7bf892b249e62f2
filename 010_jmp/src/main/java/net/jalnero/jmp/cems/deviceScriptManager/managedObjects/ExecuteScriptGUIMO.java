/*
 * Carries the inputs for executing a script: script and device names, a context and component
 * name, targets given three ways (device objects, device name strings and tags), script parameters
 * and a script list, included ids, a schedule with start date and time, and a saved-filter id.
 * Each member is a field with a getter and setter. No method combines or checks fields, so which
 * of the device selections is used is left to the code that reads this object.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ExecuteScriptGUIMO extends AbstractManagedObject implements
		Serializable {

	private String scriptName = null;

	private String deviceName = null;

	private String context = null;

	private List<DeviceDO> selectedDevices; // execution job resource

	/**
	 * scriptParams and ScriptsList have package access, so classes in this package can read or
	 * replace them without going through the accessors.
	 */
	Collection<ScriptParamsGUIMO> scriptParams;

	/**
	 * The capitalized field name differs from the setter's parameter scriptsList only in case,
	 * which is why setScriptsList assigns to it without this.
	 */
	Collection<ScriptMO> ScriptsList;

	private ScheduleTO schedule; // execution schedule

	/**
	 * Kept apart from selectedDevices and executeSelectedDevices; setting one of the three device
	 * selections does not fill the others.
	 */
	private List<String> selectedTags; // selected tags for executing a script

	/**
	 * Holds device names as strings, separate from the DeviceDO list in selectedDevices.
	 */
	private List<String> executeSelectedDevices; // selected devices for scripts
													// execution

	private List<Integer> includedIds;
	
	private String scriptLatestVersion;
	
	/**
	 * Null and 0 respectively until set; neither is filled from schedule.
	 */
	private Date startDate = null; // execution schedule start

	private long startTime = 0;

	private String componentName;

	public String getScriptLatestVersion() {
		return scriptLatestVersion;
	}

	public void setScriptLatestVersion(String scriptLatestVersion) {
		this.scriptLatestVersion = scriptLatestVersion;
	}

	public List<Integer> getIncludedIds() {
		return includedIds;
	}

	public void setIncludedIds(List<Integer> includedIds) {
		this.includedIds = includedIds;
	}

	public ExecuteScriptGUIMO() {

	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public List<DeviceDO> getSelectedDevices() {
		return selectedDevices;
	}

	/**
	 * @return the scriptParams
	 */
	public Collection<ScriptParamsGUIMO> getScriptParams() {
		return scriptParams;
	}

	/**
	 * @param scriptParams
	 *            the scriptParams to set
	 */
	public void setScriptParams(Collection<ScriptParamsGUIMO> scriptParams) {
		this.scriptParams = scriptParams;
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
		return moid;
	}

	/**
	 * @param moid
	 *            the mOID to set
	 */
	public void setMOID(String moid) {
		this.moid = moid;
	}

	/**
	 * Declared below the accessors that use it; Java allows this because field order does not
	 * limit method access.
	 */
	private String moid = null;

	public List<String> getSelectedTags() {
		return selectedTags;
	}

	public void setSelectedTags(List<String> selectedTags) {
		this.selectedTags = selectedTags;
	}

	public List<String> getExecuteSelectedDevices() {
		return executeSelectedDevices;
	}

	public void setExecuteSelectedDevices(List<String> executeSelectedDevices) {
		this.executeSelectedDevices = executeSelectedDevices;
	}

	public Collection<ScriptMO> getScriptsList() {
		return ScriptsList;
	}

	public void setScriptsList(Collection<ScriptMO> scriptsList) {
		ScriptsList = scriptsList;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

    /** Id of the saved advanced filter that picked the devices; 0 when none did. */
    private int selectedFilter;

    public int getSelectedFilter() {
        return selectedFilter;
    }

    public void setSelectedFilter(int selectedFilter) {
        this.selectedFilter = selectedFilter;
    }
}
