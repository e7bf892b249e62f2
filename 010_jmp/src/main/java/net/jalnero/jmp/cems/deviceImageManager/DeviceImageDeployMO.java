/*
 * Gathers the inputs for deploying one image to one device. The image and the device can each be
 * named by an id string and by a loaded object, and the request also carries install options, a
 * tag string, a list of tag names and a CSV file name. The class is a plain serializable holder;
 * its setters store values without checks, and every field starts as null.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class DeviceImageDeployMO extends AbstractManagedObject implements Serializable{
	private String deviceImageName = null;
	/**
	 * The image id and the DeviceImageMO object below are set independently; nothing here derives
	 * one from the other.
	 */
	private String deviceImageMOId = null;
	private DeviceImageMO deviceImageMO = null;
	/**
	 * Same pairing for the device: an id string and a DeviceDO object, each set on its own.
	 */
	private String deviceMOId = null;
	private DeviceDO deviceMOObject = null;
	
	private DeviceImageInstallOptionsMO installOptions = null;
	/**
	 * A single tag string, kept apart from the selectedTagName list; neither is built from the
	 * other here.
	 */
	private String associatedTagList = null;
	private String selectedCSVFileName;
	private List<String> selectedTagName;
	

	public String getDeviceImageName() {
		return deviceImageName;
	}

	public String getSelectedCSVFileName() {
		return selectedCSVFileName;
	}

	public void setSelectedCSVFileName(String selectedCSVFileName) {
		this.selectedCSVFileName = selectedCSVFileName;
	}

	public List<String> getSelectedTagName() {
		return selectedTagName;
	}

	public void setSelectedTagName(List<String> selectedTagName) {
		// Stores the caller's list itself, so later changes to that list show through
		// getSelectedTagName.
		this.selectedTagName = selectedTagName;
	}

	public void setDeviceImageName(String deviceImageName) {
		this.deviceImageName = deviceImageName;
	}

	public String getDeviceImageMOId() {
		return deviceImageMOId;
	}

	public void setDeviceImageMOId(String deviceImageMOId) {
		this.deviceImageMOId = deviceImageMOId;
	}

	public DeviceImageMO getDeviceImageMO() {
		return deviceImageMO;
	}

	public void setDeviceImageMO(DeviceImageMO deviceImageMO) {
		this.deviceImageMO = deviceImageMO;
	}

	public String getDeviceMOId() {
		return deviceMOId;
	}

	public void setDeviceMOId(String deviceMOId) {
		this.deviceMOId = deviceMOId;
	}

	public DeviceDO getDeviceMOObject() {
		return deviceMOObject;
	}

	public void setDeviceMOObject(DeviceDO deviceMOObject) {
		this.deviceMOObject = deviceMOObject;
	}
	
	public DeviceImageInstallOptionsMO getInstallOptions() {
		return installOptions;
	}

	public void setInstallOptions(DeviceImageInstallOptionsMO installOptions) {
		this.installOptions = installOptions;
	}
	
	
	
	private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

	public String getAssociatedTagList() {
		return associatedTagList;
	}

	public void setAssociatedTagList(String associatedTagList) {
		this.associatedTagList = associatedTagList;
	}

}
