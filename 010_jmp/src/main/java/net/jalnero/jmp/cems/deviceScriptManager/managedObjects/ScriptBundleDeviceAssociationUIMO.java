/*
 * Represents one row pairing a script in a script bundle with a device: bundle and script names,
 * latest and deployed versions, script type and status, device details and a domain name. Paging
 * annotations on some getters map a property to an attribute path in one of two entity classes,
 * and the class annotation names a notification destination. Unlike the other managed objects in
 * this package, it neither extends AbstractManagedObject nor implements Serializable.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ScriptBundleDeviceAssociationUIMO {

	/**
	 * Holds the class's fully qualified name as a string literal, so renaming or moving the class
	 * does not update it.
	 */
	public static final String CLASS_NAME = "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleDeviceAssociationUIMO";
	
	public String getMOID() {
		return MOID;
	}

	public void setMOID(String mOID) {
		MOID = mOID;
	}

	/**
	 * Both annotations point at the nested path scriptBundle.bundleName on
	 * ScriptBundleIncludedScriptsEntity; this is the only property here marked Sortable as well as
	 * Filterable.
	 */
	@Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "scriptBundle.bundleName")
	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "scriptBundle.bundleName")
	public String getBundleName() {
		return bundleName; 
	}

	public void setBundleName(String scriptBundleName) {
		this.bundleName = scriptBundleName;
	}

	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "script.scriptName")
	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "script.latestVersion")
	public String getScriptLatestVersion() {
		return scriptLatestVersion;
	}

	public void setScriptLatestVersion(String scriptLatestVersion) {
		this.scriptLatestVersion = scriptLatestVersion;
	}

	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "script.type")
	public ScriptType getScriptType() {
		return scriptType;
	}

	public void setScriptType(ScriptType scriptType) {
		this.scriptType = scriptType;
	}

	/**
	 * deployedVersion and scriptStatus map to ScriptDeviceAssociationEntity, while the other
	 * annotated getters map to ScriptBundleIncludedScriptsEntity.
	 */
	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deployedVersion")
	public String getDeployedVersion() {
		return deployedVersion;
	}

	public void setDeployedVersion(String deployedVersion) {
		this.deployedVersion = deployedVersion;
	}

	/**
	 * deviceName, ipAddress, platform, softwareRelease and domainName carry no paging annotation,
	 * so only the annotated properties have an entity mapping.
	 */
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getSoftwareRelease() {
		return softwareRelease;
	}

	public void setSoftwareRelease(String softwareRelease) {
		this.softwareRelease = softwareRelease;
	}

	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "scriptStatus")
	public ScriptStatusEnum getScriptStatus() {
		return scriptStatus;
	}

	public void setScriptStatus(ScriptStatusEnum scriptStatus) {
		this.scriptStatus = scriptStatus;
	}
	
	@Override
	public String toString() {
		// Builds a bracketed list of name=value pairs. String concatenation prints any null field
		// as null, and the enum fields through their own toString.
		return "ScriptBundleDeviceAssociationUIMO [MOID=" + MOID
				+ ", bundleName=" + bundleName
				+ ", scriptName=" + scriptName
				+ ", scriptLatestVersion=" + scriptLatestVersion + ", scriptType="
				+ scriptType + ", deployedVersion=" + deployedVersion
				+ ", deviceName=" + deviceName + ", ipAddress=" + ipAddress
				+ ", platform=" + platform + ", softwareRelease="
				+ softwareRelease + ", scriptStatus=" + scriptStatus + "]";
	}
	
	/**
	 * These fields have package access and are declared after the accessors; Java permits both.
	 */
	String MOID;
	
	String bundleName;
	
	String scriptName;
	
	String scriptLatestVersion;
	
	ScriptType scriptType;
	
	String deployedVersion;
	
	String deviceName;

	String ipAddress;

	String platform;

	String softwareRelease;
	
	String domainName;
	
	ScriptStatusEnum scriptStatus;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
}
