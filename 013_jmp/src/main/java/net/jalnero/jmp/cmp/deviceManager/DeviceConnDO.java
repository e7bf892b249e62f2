/*
 * Serializable carrier of what is needed to connect to or act on one device: addressing, SSH port,
 * identity, platform data, admin and per-device credentials, bulk-add and adapter settings, and
 * the requested action with its result. Callers fill it through setters and read it back through
 * getters, many of which use bare names such as ipAddress() or deviceName(). Only the action type
 * gets a constructor default; every other field starts as null or 0. Credentials accumulate in a
 * list that addNewCredentialEntry builds lazily.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceConnDO implements Serializable {

	/**
	 * Connection categories, but the connectionType field below stores a String, so it does not
	 * hold values to these names.
	 */
	public enum ConnectionType {
		REACHABLE, UNREACHABLE, MODELED, RMAREACHABLE, RMAAPPINIT, MASTERBULK, APPINIT, DMIADAPTER, APPINITADAPTERED, LSYS_INDIRECT
	}

	/**
	 * Action requested for this connection; the no-argument constructor selects DEFAULT.
	 */
	public enum ActionType {
		DEFAULT, ADD, DELETE, RMA, ACTIVATE, BULKADD, ADDADAPTEREDDEV, CONNECTADAPTEREDDEV, RESET
	}

	public enum ActionResult {
		SUCCESS, FAIL;
	}

	/**
	 * Because this is a non-static inner class, each credential keeps a reference to its enclosing
	 * DeviceConnDO and must be created through an instance, as addNewCredentialEntry does.
	 * Serializing one also serializes that enclosing object.
	 */
	public class DeviceCredential implements Serializable {
		public String name;
		public String password;

		public DeviceCredential(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	/**
	 * Held as free text, so setConnType accepts any String, not only ConnectionType names.
	 */
	private String connectionType;
	private String devName;
	private int deviceID;
	private String ip;
	private int sshPort;
	private String serialNumber;
	private long connStatus;
	private String deviceContainerName;

	/**
	 * Raw list: setSvrList stores the caller's list reference as given, with no element type
	 * checked.
	 */
	private List mgtServerIpList;
	private String adminName;
	private String adminPassword;
	private String devFamily;
	private String osVersion;
	private String devPlatform;
	/**
	 * Stays null until setCredentials or the first addNewCredentialEntry call supplies a list.
	 */
	private List<DeviceCredential> devCredList = null;

	private String nodeAddr;
	private ActionType actionType;
	private String deviceNode = null;
	private int maxBulkAdd;
	private int bulkMasterID;
	@SuppressWarnings("hiding")
	private String uniqueExternalID;

	@SuppressWarnings("hiding")
	private String firstConnOTP;
	private String adapterName;
	private String masterRE;
	private ActionResult actionRes;

	public void setMasterRE(String masterRE) {
		this.masterRE = masterRE;
	}

	public String getMasterRE() {
		return masterRE;
	}

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public ActionResult getActionRes() {
		return actionRes;
	}

	public void setActionRes(ActionResult actionRes) {
		this.actionRes = actionRes;
	}

	public String getDeviceNode() {
		return deviceNode;
	}

	public void setDeviceNode(String deviceNode) {
		this.deviceNode = deviceNode;
	}

	public int getBulkMasterID() {
		return bulkMasterID;
	}

	public void setBulkMasterID(int bulkMasterID) {
		this.bulkMasterID = bulkMasterID;
	}

	public int getMaxBulkAdd() {
		return maxBulkAdd;
	}

	public void setMaxBulkAdd(int colSize) {
		this.maxBulkAdd = colSize;
	}

	/**
	 * Defaulting to DEFAULT means getActionType does not return null for objects built this way,
	 * unless setActionType(null) is called later.
	 */
	public DeviceConnDO() {
		this.actionType = ActionType.DEFAULT;
	}

	public DeviceConnDO(ActionType actionType) {
		this.actionType = actionType;
	}

	public void setActionType(ActionType type) {
		this.actionType = type;
	}

	public ActionType getActionType() {
		return this.actionType;
	}

	public String nodeAddr() {
		return this.nodeAddr;
	}

	public void setNodeAddr(String nodeAddr) {
		this.nodeAddr = nodeAddr;
	}

	public String adminName() {
		return this.adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String adminPassword() {
		return this.adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public String connectionType() {
		return this.connectionType;
	}

	public void setConnType(String connType) {
		this.connectionType = connType;
	}

	public String ipAddress() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String externalID() {
		return this.uniqueExternalID;
	}

	public void setExternalID(String externalID) {
		this.uniqueExternalID = externalID;
	}

	public String connOTP() {
		return this.firstConnOTP;
	}

	public void setConnOTP(String connOTP) {
		this.firstConnOTP = connOTP;
	}

	public void setDeviceName(String devName) {
		this.devName = devName;
	}

	public String deviceName() {
		return this.devName;
	}

	public void setDeviceFamily(String family) {
		this.devFamily = family;
	}

	public String deviceFamily() {
		return this.devFamily;
	}

	public void setOS(String os) {
		this.osVersion = os;
	}

	public String osVersion() {
		return this.osVersion;
	}

	public void setDevicePlatform(String platform) {
		this.devPlatform = platform;
	}

	public String devicePlatform() {
		return this.devPlatform;
	}

	public void setDeviceID(int devID) {
		this.deviceID = devID;
	}

	public int deviceID() {
		return this.deviceID;
	}

	public String getDeviceContainerName() {
		return deviceContainerName;
	}

	public void setDeviceContainerName(String deviceContainerName) {
		this.deviceContainerName = deviceContainerName;
	}

	public void setConnStatus(long connStatus) {
		this.connStatus = connStatus;
	}

	public long getConnStatus() {
		return this.connStatus;
	}

	public List getSvrList() {
		return this.mgtServerIpList;
	}

	public void setSvrList(List l) {
		this.mgtServerIpList = l;
	}

	public List getCredentials() {
		return this.devCredList;
	}

	/**
	 * Replaces the whole list. A list passed here afterwards receives the DeviceCredential entries
	 * that addNewCredentialEntry adds, and passing null makes the next add start a fresh list.
	 */
	public void setCredentials(List l) {
		this.devCredList = l;
	}

	public int getSSHPort() {
		return this.sshPort;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setSSHPort(int port) {
		this.sshPort = port;
	}

	/**
	 * Creates the list on first use, then appends. On a fresh object, two calls leave a list of
	 * size 2 in call order.
	 */
	public void addNewCredentialEntry(String name, String password) {
		if (this.devCredList == null) {
			this.devCredList = new ArrayList<DeviceCredential>();
		}
		DeviceCredential cred = new DeviceCredential(name, password);
		this.devCredList.add(cred);
	}

}
