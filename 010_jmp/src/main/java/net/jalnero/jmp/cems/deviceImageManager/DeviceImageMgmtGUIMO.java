/*
 * Carries one device image request from the GUI: the chosen image name or image collection, target
 * devices, association lists for enabling, disabling and removing, included and excluded ids, tag
 * names and scheduling fields. It is a plain holder with no logic, and each getter returns the
 * stored reference, so lists handed in are shared with the caller and changes on either side show
 * in both. Flags start as enableAutoUpgrade true, forceRemove false, deviceImageEnable true and
 * allDevices false, and every list and collection field starts null.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

/**
 * MO Object used between GUI and NC to apply selected tags to device image
 */

public class DeviceImageMgmtGUIMO extends AbstractManagedObject implements Serializable
{

	private String deviceImageName = null;
	private List<DeviceDO> selectedDevices;
	private List<DeviceImageAssociationMO> selectedDeviceAssociations;
	
	private List<DeviceImageAssociationMO> selectedEnableDevices;
	private List<DeviceImageAssociationMO> selectedDisabledDevices;
	private List<DeviceImageAssociationMO> RemoveFromSelectedDevices;
	/**
	 * Both id lists start null rather than empty, so a reader sees null until a setter runs.
	 */
	private List<Integer> excludedIds = null;
	private List<Integer> includedIds = null;
	
	/**
	 * Holds DeviceImageMO entries rather than names, next to the single deviceImageName string;
	 * the two are set separately and nothing here keeps them in step.
	 */
	private Collection<DeviceImageMO> deviceImagesList;
	private boolean allDevices = false;
	private ScheduleTO schedule;
	private List<String> selectedTags;
	private boolean enableAutoUpgrade = true;
	private boolean forceRemove = false;
	private Date startDate = null;
	/**
	 * Stored as a raw long defaulting to 0, separate from startDate; the two are never combined
	 * here.
	 */
	private long startTime = 0;
	/**
	 * Starts true, the same default as the field of this name in DeviceImageMgmtMO.
	 */
	private boolean deviceImageEnable = true;

	public boolean isDeviceImageEnable() {
		return deviceImageEnable;
	}

	public void setDeviceImageEnable(boolean deviceImageEnable) {
		this.deviceImageEnable = deviceImageEnable;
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

	public List<DeviceImageAssociationMO> getRemoveFromSelectedDevices() {
		return RemoveFromSelectedDevices;
	}

	public void setRemoveFromSelectedDevices(
			List<DeviceImageAssociationMO> removeFromSelectedDevices) {
		// Assigns without this because the parameter name differs from the field only in the case
		// of its first letter.
		RemoveFromSelectedDevices = removeFromSelectedDevices;
	}

	public List<DeviceImageAssociationMO> getSelectedDisabledDevices() {
		return selectedDisabledDevices;
	}

	public void setSelectedDisabledDevices(
			List<DeviceImageAssociationMO> selectedDisabledDevices) {
		this.selectedDisabledDevices = selectedDisabledDevices;
	}

	public List<DeviceImageAssociationMO> getSelectedEnableDevices() {
		return selectedEnableDevices;
	}

	public void setSelectedEnableDevices(
			List<DeviceImageAssociationMO> selectedEnableDevices) {
		this.selectedEnableDevices = selectedEnableDevices;
	}

	public List<DeviceImageAssociationMO> getSelectedDeviceAssociations() {
		return selectedDeviceAssociations;
	}

	public void setSelectedDeviceAssociations(
			List<DeviceImageAssociationMO> selectedDeviceAssociations) {
		this.selectedDeviceAssociations = selectedDeviceAssociations;
	}

	public String getDeviceImageName() {
		return deviceImageName;
	}

	public void setDeviceImageName(String deviceImageName) {
		this.deviceImageName = deviceImageName;
	}
	
	public List<DeviceDO> getSelectedDevices() {
		return selectedDevices;
	}

	public void setSelectedDevices(List<DeviceDO> selectedDevices) {
		this.selectedDevices = selectedDevices;
	}
	
	/**
     * ScheduleTO getter used by adhoc, schedule_now, to store execute job later parameters
     * 
     */
    public ScheduleTO getSchedule()
    {
        return schedule;
    }

    public void setSchedule(ScheduleTO schedule)
    {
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

	/*
     * Stores the MOID String
     */
    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String mOID) {
        moid = mOID;
    }

	public List<String> getSelectedTags() {
		return selectedTags;
	}

	/**
	 * The parameter name differs from the field, but the list is stored as given, not copied.
	 */
	public void setSelectedTags(List<String> selectedTagNames) {
		this.selectedTags = selectedTagNames;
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

	public void setAllDevices(boolean isAllDevices) {
		this.allDevices = isAllDevices;
	}



	public Collection<DeviceImageMO> getDeviceImagesList() {
		return deviceImagesList;
	}

	public void setDeviceImagesList(Collection<DeviceImageMO> deviceImagesList) {
		this.deviceImagesList = deviceImagesList;
	}
	
}
