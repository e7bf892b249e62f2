/*
 * Maps one port to its assigned profile for display. It holds port name, status, type, colour and
 * image, profile name and type, VLAN values, IP address and an aeBundle string, plus a moid
 * identifier on a managed-object base. Every value is a string stored as given, null until set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

public class PortToProfileMapTO extends AbstractManagedObject{

	private String portName;
	private String status;
	private String type;
	private String color;
	private String profileName;
	private String profileType;
	private String image;
	/**
	 * All VLANs go in one string, with native and voice VLANs in separate fields; nothing checks
	 * that they agree.
	 */
	private String vlans;
	private String nativeVlan;
	private String voiceVlan;
	private String ipAddress;
	/**
	 * Unlike DevicePortTO, this class keeps an aeBundle string and no profile description; it
	 * accepts any value, null until set.
	 */
	private String aeBundle;

	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getPortName() {
		return portName;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setColor(String color) {
		this.color = color;
	}
	public String getColor() {
		return color;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getProfileName() {
		return profileName;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}
	public String getProfileType() {
		return profileType;
	}
	

	public void setAeBundle(String aeBundle) {
		this.aeBundle = aeBundle;
	}
	public String getAeBundle() {
		return aeBundle;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	
	public void setVlans(String vlans) {
		this.vlans = vlans;
	}
	public String getVlans() {
		return vlans;
	}
	
	public void setNativeVlan(String nativeVlan) {
		this.nativeVlan = nativeVlan;
	}
	public String getNativeVlan() {
		return nativeVlan;
	}
	
	public void setVoiceVlan(String voiceVlan) {
		this.voiceVlan = voiceVlan;
	}
	public String getVoiceVlan() {
		return voiceVlan;
	}
	
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getIPAddress() {
		return ipAddress;
	}
	

	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
