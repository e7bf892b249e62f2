/*
 * Carries one chassis's data for the UI model. It holds identity (chassis, platform, OS version,
 * device name, model, device id), layout numbers for drawing (position, size, module size and
 * padding, port and FPC counts) and image paths. It also holds edit state: an edited flag, error
 * text, a conflict list and a flag to remove conflicts. Setters store arguments as given and
 * getters return them unchanged, with a moid identifier on top of the managed-object base.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * CDCM Transformation Object
 */
public class CDCMChassisInfoTO extends AbstractManagedObject{

	/**
	 * Strings start null, and the ints, the double and the booleans start at zero or false until
	 * their setters run.
	 */
	private String chassis;
	private String platform;
	private String osVersion;
	private String deviceName;
	private String deviceModel;
	private int portNo;
	private String image;
	private String chassisImage;
	private String chassisFpcImage;
	private String logoImage;
	private int width;
	private int height;
	/**
	 * x and y are independent ints; nothing here ties them to width, height or the module sizes.
	 */
	private int x;
	private int y;
	private int moduleWidth;
	private int moduleHeight;
	/**
	 * The only fractional layout value, kept as a double while every other size is an int.
	 */
	private double modulePadding;
	private String chassisSlotPopoutImage;
	private String chassisSlotPopoutBgImage;
	private int deviceId;
	private int noOfFPC;
	private String statusImage;
	private boolean removeConflicts;
	
	/**
	 * Holds the caller's collection reference directly, so later changes to that collection show
	 * through getConflicts; it stays null until set.
	 */
	private Collection<String> conflicts;
	
	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * Defaults to false, and getEdited returns it as a primitive, so it is never null.
	 */
	private boolean edited;
	
	/**
	 * Null until setError runs; nothing in this class clears it, so a caller must set it back to
	 * null to drop an old message.
	 */
	private String error;	
	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Stores the reference without copying; null is accepted and later returned as is.
	 */
	public void setConflicts(Collection<String> conflicts) {
		this.conflicts = conflicts;
	}

	public Collection<String> getConflicts() {
		return conflicts;
	}
	
	public void setRemoveConflicts(boolean removeConflicts) {
		this.removeConflicts = removeConflicts;
	}
		
	public boolean isRemoveConflicts() {
		return removeConflicts;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	
	/**
	 * A plain int with no check against other fields; negative values are kept.
	 */
	public void setNoOfFPC(int noOfFPC) {
		this.noOfFPC = noOfFPC;
	}

	public int getNoOfFPC() {
		return noOfFPC;
	}
	
	
	public String getChassis() {
		return chassis;
	}

	public void setChassis(String chassis) {
		this.chassis = chassis;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public int getPortNo() {
		return portNo;
	}

	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}
	
	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}
	
	public void setChassisImage(String chassisImage) {
		this.chassisImage = chassisImage;
	}

	public String getChassisImage() {
		return chassisImage;
	}
	
	public void setChassisFpcImage(String chassisFpcImage) {
		this.chassisFpcImage = chassisFpcImage;
	}

	public String getChassisFpcImage() {
		return chassisFpcImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getLogoImage() {
		return logoImage;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
	
	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}
	
	public void setModuleWidth(int moduleWidth) {
		this.moduleWidth = moduleWidth;
	}

	public int getModuleWidth() {
		return moduleWidth;
	}
	
	public void setModuleHeight(int moduleHeight) {
		this.moduleHeight = moduleHeight;
	}

	public int getModuleHeight() {
		return moduleHeight;
	}
	
	/**
	 * Accepts any double, including negatives or NaN, with no rounding.
	 */
	public void setModulePadding(double modulePadding) {
		this.modulePadding = modulePadding;
	}

	public double getModulePadding() {
		return modulePadding;
	}
	
	public void setChassisSlotPopoutImage(String chassisSlotPopoutImage) {
		this.chassisSlotPopoutImage = chassisSlotPopoutImage;
	}

	/**
	 * Despite the "set" prefix, this no-argument overload returns the stored popout image, as
	 * getChassisSlotPopoutImage does.
	 */
	public String setChassisSlotPopoutImage() {
		return chassisSlotPopoutImage;
	}

	public String getChassisSlotPopoutImage() {
		return chassisSlotPopoutImage;
	}
	
	
	public void setChassisSlotPopoutBgImage(String chassisSlotPopoutBgImage) {
		this.chassisSlotPopoutBgImage = chassisSlotPopoutBgImage;
	}

	/**
	 * Same pattern: this no-argument "set" overload also reads the popout background
	 * image.
	 */
	public String setChassisSlotPopoutBgImage() {
		return chassisSlotPopoutBgImage;
	}

	public String getChassisSlotPopoutBgImage() {
		return chassisSlotPopoutBgImage;
	}

	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	
	/**
	 * Uses the get prefix on a boolean where isRemoveConflicts uses is; both forms are valid
	 * JavaBeans getters for a boolean property.
	 */
	public boolean getEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}
	
	public String getStatusImage() {
		return statusImage;
	}

	public void setStatusImage(String statusImage) {
		this.statusImage = statusImage;
	}
	
	/**
	 * The explicit null is the value a String field gets by default, so this initializer changes
	 * nothing.
	 */
	private String moid=null;
	
	public void setMOID(String moid) {
		this.moid = moid;
	}
	public String getMOID() {
		return moid;
	}
	
}
