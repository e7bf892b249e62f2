/*
 * Serializable holder for device download settings: a device instance id, device family,
 * encryption type and key, transfer method, user and password, server and folder, a download type
 * and an associated DeployInstanceMO, with no logic beyond accessors and toString. The instance id
 * and the family are each stored twice, once typed and once as a string, and nothing keeps the two
 * copies in step, so callers must set whichever form the reader of this object expects.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;

public class DownloadRDConfigletMO implements Serializable {
	private int deviceInstanceId;
	/**
	 * String form of deviceInstanceId; setting either field leaves the other unchanged, and
	 * toString prints only the int.
	 */
	private String deviceInstanceIdString;
	private DeployInstanceMO.DeploymentDeviceFamily deviceFamily;
	private String encryptionType;
	/**
	 * Text form of deviceFamily, independent of the enum field, so it can hold a value that
	 * matches no DeploymentDeviceFamily constant.
	 */
	private String deviceFamilyString;
	private String encryptionKey;
	private String fileTransfer;
	private String user;
	private String password;
	private String server;
	private String serverFolder;
	private String downloadType;
	private DeployInstanceMO deployInstMO;

	@Override
	public String toString() {
		return "DownloadRDConfigletMO [deviceInstanceId=" + deviceInstanceId + ", deviceFamily=" + deviceFamily
				+ ", encryptionType=" + encryptionType + ", deviceFamilyString=" + deviceFamilyString
				+ ", encryptionKey=" + encryptionKey + ", fileTransfer=" + fileTransfer + ", user=" + user
				+ ", password=" + password + ", server=" + server + ", serverFolder=" + serverFolder + ", downloadType="
				+ downloadType + ", deployInstMO=" + deployInstMO + "]";
	}

	public String getDeviceInstanceIdString() {
		return deviceInstanceIdString;
	}

	public void setDeviceInstanceIdString(String deviceInstanceIdString) {
		this.deviceInstanceIdString = deviceInstanceIdString;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public int getDeviceInstanceId() {
		return deviceInstanceId;
	}

	public void setDeviceInstanceId(int deviceInstanceId) {
		this.deviceInstanceId = deviceInstanceId;
	}

	public DeployInstanceMO.DeploymentDeviceFamily getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(DeployInstanceMO.DeploymentDeviceFamily deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getServerFolder() {
		return serverFolder;
	}

	public void setServerFolder(String serverFolder) {
		this.serverFolder = serverFolder;
	}

	public void setDeviceFamilyString(String deviceFamilyString) {
		this.deviceFamilyString = deviceFamilyString;
	}

	public DeployInstanceMO getDeployInstMO() {
		return deployInstMO;
	}

	public void setDeployInstMO(DeployInstanceMO deployInstMO) {
		this.deployInstMO = deployInstMO;
	}

	public String getDeviceFamilyString() {
		return deviceFamilyString;
	}

	/**
	 * Writes the same field as setDeviceFamilyString, so both setters have the same effect.
	 */
	public void setDeviceFamilyStringe(String deviceFamilyString) {
		this.deviceFamilyString = deviceFamilyString;
	}

	public String getFileTransfer() {
		return fileTransfer;
	}

	public void setFileTransfer(String fileTransfer) {
		this.fileTransfer = fileTransfer;
	}

}
