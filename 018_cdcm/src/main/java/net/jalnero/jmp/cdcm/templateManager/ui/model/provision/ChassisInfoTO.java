/*
 * Holds a compact chassis summary: device id as a string, device model, total FPC count and an
 * image path, plus a moid identifier on a managed-object base. The FPC total defaults to 0 and the
 * strings to null until set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

public class ChassisInfoTO extends AbstractManagedObject{

	private String deviceId;
	private String deviceModel;
	private int totalFPCs;
	private String image;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public String getDeviceModel() {
		return deviceModel;
	}

	public void setTotalFPCs(int totalFPCs) {
		this.totalFPCs = totalFPCs;
	}
	public int getTotalFPCs() {
		return totalFPCs;
	}

	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	
	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
