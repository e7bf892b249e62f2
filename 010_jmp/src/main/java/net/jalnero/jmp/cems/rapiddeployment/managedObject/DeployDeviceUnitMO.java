/*
 * Describes one device in a deployment: its identity (name, serial number, external ID, numeric
 * deviceId), addressing, admin credentials, management CLI lines and platform, a back-reference to
 * its DeployInstanceMO, and configlets kept as raw byte arrays. The plain getters return stored
 * values unchanged, while the ForUI and UI getters turn null, empty or all-blank text into "-" for
 * display. All state lives in the fields, and no method depends on another having been called
 * first.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.util.Arrays;

public class DeployDeviceUnitMO extends ManagedSystemObject {
	private String deviceName;

	private String osVersion;

	private String externalID;

	private String serialnumber;

	/**
	 * This is a primitive int, so a device that was never given an ID reads 0 rather than null.
	 */
	private int deviceId;

	/**
	 * staticIP and gateway start as empty strings, so on a fresh object their plain getters return
	 * "" rather than null, and their UI getters return "-" until a non-blank value is set.
	 */
	private String staticIP = "";
	
	private String gateway = "";

	private byte[] xmlConfigletData;

	private byte[] curlyBracesConfiglet;

	private byte[] cliConfigletData;

	private String adminName;

	private String adminPassword;

	/**
	 * The field starts non-null, so getOTP returns this default until setOTP replaces it.
	 */
	private String otp = "CHANGE_ME";

	private boolean isKeyBased = false;

	private DeployInstanceMO deployInstanceMO;

	private String[] mgmtCLIs;

	private String platform;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getOSVersionForUI() {
		// The value is trimmed before the emptiness check, so a whitespace-only version also maps
		// to "-": "  " gives "-", while " 21.1 " comes back untrimmed as " 21.1 ".
		if ((osVersion == null) || (osVersion.trim().isEmpty()))
			return "-";
		else
			return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public String getSerialnumberUI() {
		if ((serialnumber == null) || (serialnumber.trim().isEmpty())) {
			return "-";
		} else {
			return serialnumber;
		}
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getStaticIP() {
		return staticIP;
	}

	public void setStaticIP(String staticIP) {
		this.staticIP = staticIP;
	}
	
	/**
	 * This follows the same rule as the other UI getters; with the field's default of "", it
	 * returns "-" until setStaticIP supplies text.
	 */
	public String getStaicIPForUI() {
		if ((staticIP == null) || (staticIP.trim().isEmpty())) {
			return "-";
		} else {
			return staticIP;
		}
	}
	
	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	
	public String getGatewayForUI() {
		if ((gateway == null) || (gateway.trim().isEmpty())) {
			return "-";
		} else {
			return gateway;
		}
	}

	/**
	 * Returns the stored array itself, so a caller that writes into the array changes this
	 * object's configlet.
	 */
	public byte[] getXmlConfigletData() {
		return xmlConfigletData;
	}

	public void setXmlConfigletData(byte[] xmlConfigletData) {
		this.xmlConfigletData = xmlConfigletData;
	}

	public DeployInstanceMO getDeployInstanceMO() {
		return deployInstanceMO;
	}

	public byte[] getCurlyBracesConfiglet() {
		return curlyBracesConfiglet;
	}

	public void setCurlyBracesConfiglet(byte[] curlyBracesConfiglet) {
		this.curlyBracesConfiglet = curlyBracesConfiglet;
	}

	public byte[] getCliConfigletData() {
		return cliConfigletData;
	}

	public void setCliConfigletData(byte[] cliConfigletData) {
		this.cliConfigletData = cliConfigletData;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each byte array as a bracketed list of numbers, so {60, 97}
		// becomes [60, 97], and a null array prints as null; the nested DeployInstanceMO is
		// printed through its own toString.
		return "DeployDeviceUnitMO [deviceName=" + deviceName + ", osVersion=" + osVersion + ", externalID="
				+ externalID + ", serialnumber=" + serialnumber + ", deviceId=" + deviceId + ", staticIP=" + staticIP
				+ ", gateway=" + gateway + ", xmlConfigletData=" + Arrays.toString(xmlConfigletData)
				+ ", curlyBracesConfiglet=" + Arrays.toString(curlyBracesConfiglet) + ", cliConfigletData="
				+ Arrays.toString(cliConfigletData) + ", adminName=" + adminName + ", adminPassword=" + adminPassword
				+ ", otp=" + otp + ", isKeyBased=" + isKeyBased + ", deployInstanceMO=" + deployInstanceMO
				+ ", mgmtCLIs=" + Arrays.toString(mgmtCLIs) + ", platform=" + platform + "]";
	}

	public void setDeployInstanceMO(DeployInstanceMO deployInstanceMO) {
		this.deployInstanceMO = deployInstanceMO;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public String getOTP() {
		return otp;
	}

	public void setOTP(String otp) {
		this.otp = otp;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String[] getMgmtCLIs() {
		return mgmtCLIs;
	}

	public void setMgmtCLIs(String[] mgmtCLIs) {
		this.mgmtCLIs = mgmtCLIs;
	}

	/**
	 * The pair isKeyBased and setKeyBased names the boolean bean property keyBased, not
	 * isKeyBased.
	 */
	public boolean isKeyBased() {
		return isKeyBased;
	}

	public void setKeyBased(boolean isKeyBased) {
		this.isKeyBased = isKeyBased;
	}

    private String trapVersion;
    public String getTrapVersion() { return trapVersion; }
    public void setTrapVersion(String trapVersion) { this.trapVersion = trapVersion; }
}
