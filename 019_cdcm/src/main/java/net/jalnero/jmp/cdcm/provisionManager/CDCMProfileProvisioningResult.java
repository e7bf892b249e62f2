/*
 * Holds one device's row in a port profile provisioning job: the target device (hostname, id, IP,
 * MOID), the profile pushed to it, the outcome status, any commit error text and the
 * removeConflicts flag. It extends JobResultObj.
 * CDCMProvisionManagerInterface.getProvisioningDevicesJobResults returns pages of these rows, so
 * the @Sortable getters name the entity attributes a paged query may sort on.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

public class CDCMProfileProvisioningResult extends JobResultObj {

	/**
	 * Each constant carries a display label that toString returns, so SUCCESS prints "Success"
	 * while name() still gives "SUCCESS".
	 */
	public static enum ProvisioningStatusEnum {
		SUCCESS("Success"), FAILED("Failed"), INPROGRESS("Inprogress");

		private final String name;

		ProvisioningStatusEnum(String name) {
			this.name = name;
		}

		public String toString() {
			return this.name;
		}
	}


	private String hostname;
	private int deviceId;
	private String ip;
	private String profileName;
	private int profileId;
	/**
	 * Stays null until setStatus is called; getProvisioningStatus turns that null into an empty
	 * string.
	 */
	private ProvisioningStatusEnum status;
	private String commitError;
	private boolean removeConflicts;

    public CDCMProfileProvisioningResult(){
        super();
    }

	private String moid = null;

	/**
	 * Setting the MOID
	 * 
	 * @param moid
	 *            the UIID of host
	 */
	public void setMOID(String moid){
		this.moid = moid;
	}

	/**
	 * Getting the MOID
	 * 
	 * @return the UIID of host
	 */
	public String getMOID(){
		return this.moid;
	}

	@Sortable(entityAttrName="hostname")
	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	@Sortable(entityAttrName="deviceId")
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}


	/**
	 * The sort key is the attribute "ip" rather than the property name deviceIp; in the same way
	 * getProfile sorts on "profileName".
	 */
	@Sortable(entityAttrName="ip")
	public String getDeviceIp() {
		return ip;
	}

	public void setDeviceIp(String ip) {
		this.ip = ip;
	}

	@Sortable(entityAttrName="profileName")
	public String getProfile() {
		return profileName;
	}

	public void setProfile(String profile) {
		this.profileName = profile;
	}

	@Sortable(entityAttrName="profileId")
	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public void setRemoveConflicts(boolean removeConflicts){
		this.removeConflicts = removeConflicts;
	}

	public boolean isRemoveConflicts(){
		return this.removeConflicts;
	}

	/**
	 * Returns the enum label, e.g. FAILED gives "Failed", and "" when no status is set, so this
	 * getter never yields null; getStatus returns the raw enum instead.
	 */
	@Sortable(entityAttrName="status")
	public String getProvisioningStatus() {
		if (status == null)
			return "";
		return status.toString();
	}

	public void setStatus(ProvisioningStatusEnum status) {
		this.status = status;
	}

	public ProvisioningStatusEnum getStatus() {
		return status;
	}

	public String getCommitError() {
		return commitError;
	}

	public void setCommitError(String error) {
		this.commitError = error;
	}

	private String convertToHTML(String message) {
		if (message == null) {
			return null;
		}
		String resMsg = message;
		resMsg = resMsg.replaceAll("\n", "<br>");
		return resMsg;
	}

}
