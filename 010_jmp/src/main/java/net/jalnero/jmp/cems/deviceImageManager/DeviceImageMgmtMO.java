/*
 * Holds one device image management entry that ties an image to a device, each kept both as a
 * numeric id and as a full object, plus context, tag and CSV file name fields. The ids and objects
 * are set separately and nothing keeps them in step, so deviceImageId can differ from the id
 * inside deviceImageMO. deviceImageEnable starts true, the int ids start at 0 and every reference
 * field starts null.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * MO Object used in GUI and NC for Device Image Management
 */

public class DeviceImageMgmtMO extends AbstractManagedObject implements Serializable
{

	private int deviceImageId;
	private DeviceImageMO deviceImageMO = null;
    
	private int deviceID;
	
	private String context;
	private DeviceDO deviceMOObject = null;
	/**
	 * Tags are kept here as a single string, while selectedTagName holds a list; the two are set
	 * separately.
	 */
	private String associatedTagList = null;
	private boolean deviceImageEnable = true;
	private String selectedCSVFileName;
	private List<String> selectedTagName;

	
	
	public boolean isDeviceImageEnable() {
		return deviceImageEnable;
	}

	public void setDeviceImageEnable(boolean deviceImageEnable) {
		this.deviceImageEnable = deviceImageEnable;
	}

	public int getDeviceImageId() {
		return deviceImageId;
	}

	public void setDeviceImageId(int deviceImageId) {
		this.deviceImageId = deviceImageId;
	}

	public DeviceImageMO getDeviceImageMO() {
		return deviceImageMO;
	}

	public void setDeviceImageMO(DeviceImageMO deviceImageMO) {
		this.deviceImageMO = deviceImageMO;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public DeviceDO getDeviceMOObject() {
		return deviceMOObject;
	}

	public void setDeviceMOObject(DeviceDO deviceMOObject) {
		this.deviceMOObject = deviceMOObject;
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

	public String getAssociatedTagList() {
		return associatedTagList;
	}

	public void setAssociatedTagList(String associatedTagList) {
		this.associatedTagList = associatedTagList;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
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

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getSelectedTagName.
	 */
	public void setSelectedTagName(List<String> selectedTagName) {
		this.selectedTagName = selectedTagName;
	}



	
	
}
