/*
 * Carries the choices made in the script management screens: the script and the selected version,
 * the target devices as device objects, and association lists split into selected, enabled,
 * disabled and to-be-removed. It also holds explicit include and exclude id lists, tags, a
 * schedule and a start time, and option flags. All members are plain fields with accessors;
 * nothing here validates the input or derives one field from another.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ScriptMgmtGUIMO extends AbstractManagedObject implements Serializable {
	private String scriptName=null;

	/**
	 * The version is held twice, as a float and as text; neither setter updates the other.
	 */
	private float scriptVersionSelected;
	
	private String scriptVersionSelectedString;

	private List<DeviceDO> selectedDevices;

	private List<ScriptDeviceAssociationMO> selectedDeviceAssociations;
	
	private List<ScriptDeviceAssociationMO> selectedEnableDevices;
	
	private List<ScriptDeviceAssociationMO> selectedDisabledDevices;
	
	/**
	 * The field name begins with a capital letter; it is read and written only through
	 * getRemoveFromSelectedDevices and setRemoveFromSelectedDevices.
	 */
	private List<ScriptDeviceAssociationMO> RemoveFromSelectedDevices;
	
	/**
	 * Both id lists start as null rather than empty, so readers must handle null as well as an
	 * empty list.
	 */
	private List<Integer> excludedIds=null;
	
	private List<Integer> includedIds = null;
	
	/**
	 * Also capitalized; its accessors are getScriptsList and setScriptsList.
	 */
	private Collection<ScriptMO> ScriptsList;
	
	/**
	 * Starts false; setting it leaves the explicit device lists unchanged.
	 */
	private boolean allDevices = false;

	private ScheduleTO schedule;
	
	private List<String> selectedTags;
	
	/**
	 * Flag defaults: enableAutoUpgrade and scriptEnable start true, while forceRemove and
	 * allDevices start false.
	 */
	private boolean enableAutoUpgrade=true;
	
	private boolean forceRemove = false;
	
	private Date startDate=null;

	/**
	 * Held as a long and 0 by default, apart from startDate, which stays null until set; neither
	 * setter touches the other field.
	 */
	private long startTime = 0 ;

	private boolean scriptEnable = true;

	public boolean isScriptEnable() {
		return scriptEnable;
	}

	public void setScriptEnable(boolean scriptEnable) {
		this.scriptEnable = scriptEnable;
	}

	public List<Integer> getIncludedIds() {
		return includedIds;
	}

	public void setIncludedIds(List<Integer> includedIds) {
		this.includedIds = includedIds;
	}
	
	public List<Integer> getExcludedIds() {
		return excludedIds;
	}
	
	public void setExcludedIds(List<Integer> excludedIds) {
		this.excludedIds = excludedIds;
	}
	
	public List<ScriptDeviceAssociationMO> getRemoveFromSelectedDevices() {
		return RemoveFromSelectedDevices;
	}

	public void setRemoveFromSelectedDevices(List<ScriptDeviceAssociationMO> removeFromSelectedDevices) {
		// Stores the caller's list reference as given, with no copy; the same holds for every list
		// setter in this class.
		RemoveFromSelectedDevices = removeFromSelectedDevices;
	}

	public List<ScriptDeviceAssociationMO> getSelectedDisabledDevices() {
		return selectedDisabledDevices;
	}

	public void setSelectedDisabledDevices(
			List<ScriptDeviceAssociationMO> selectedDisabledDevices) {
		this.selectedDisabledDevices = selectedDisabledDevices;
	}
	
	public List<ScriptDeviceAssociationMO> getSelectedEnableDevices() {
		return selectedEnableDevices;
	}

	public void setSelectedEnableDevices(
			List<ScriptDeviceAssociationMO> selectedEnableDevices) {
		this.selectedEnableDevices = selectedEnableDevices;
	}

	public List<ScriptDeviceAssociationMO> getSelectedDeviceAssociations() {
		return selectedDeviceAssociations;
	}

	public void setSelectedDeviceAssociations(
			List<ScriptDeviceAssociationMO> selectedDeviceAssociations) {
		this.selectedDeviceAssociations = selectedDeviceAssociations;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public float getScriptVersionSelected() {
		return scriptVersionSelected;
	}

	public void setScriptVersionSelected(float scriptVersionSelected) {
		this.scriptVersionSelected = scriptVersionSelected;
	}

	public String getScriptVersionSelectedString() {
		return scriptVersionSelectedString;
	}

	public void setScriptVersionSelectedString(String scriptVersionSelectedString) {
		this.scriptVersionSelectedString = scriptVersionSelectedString;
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
	 * Null until setMOID is called.
	 */
	private String moid = null;

	public String getMOID() {
		return moid;
	}

	public void setMOID(String id) {
		moid = id;
	}

	public List<String> getSelectedTags() {
		return selectedTags;
	}

	public void setSelectedTags(List<String> selectedTags) {
		this.selectedTags = selectedTags;
	}

   public boolean isEnableAutoUpgrade() {
		return enableAutoUpgrade;
	}

	public void setEnableAutoUpgrade(boolean enableAutoUpgrade) {
		this.enableAutoUpgrade = enableAutoUpgrade;
	}

	public boolean isForceRemove() {
		return forceRemove;
	}

	public void setForceRemove(boolean forceRemove) {
		this.forceRemove = forceRemove;
	}
	
	public boolean isAllDevices() {
		return allDevices;
	}

	/**
	 * The parameter is named isAllDevices, but it sets the allDevices field that isAllDevices()
	 * reads.
	 */
	public void setAllDevices(boolean isAllDevices) {
		this.allDevices = isAllDevices;
	}
	
	public Collection<ScriptMO> getScriptsList() {
		return ScriptsList;
	}

	public void setScriptsList(Collection<ScriptMO> scriptsList) {
		ScriptsList = scriptsList;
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
