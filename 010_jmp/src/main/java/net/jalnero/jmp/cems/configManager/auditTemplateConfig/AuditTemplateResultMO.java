/*
 * Carries one audit comparison record: the template XML and the device XML side by side with the
 * audit result text. It also holds the device id and name, a last-update timestamp, and both a
 * string MOID and a separate int id that are set independently of each other.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class AuditTemplateResultMO extends AbstractManagedObject implements
		Serializable {

	private static final long serialVersionUID = 1253816498246675562L;

	private String templateXML;
	private String deviceXML;
	private String auditResult;
	private int deviceId;
	private String deviceName = null;
	/**
	 * getMOID returns this field as given, so it stays null until setMOID is called; it is not
	 * derived from id.
	 */
	private String moid = null;
	/**
	 * Starts as null, so readers must allow for a record whose update time was never set.
	 */
	private Timestamp lastUpdateTime = null;
	private int id;

	@Override
	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}	
	
	public String getTemplateXML() {
		return templateXML;
	}

	public void setTemplateXML(String templateXML) {
		this.templateXML = templateXML;
	}

	public String getDeviceXML() {
		return deviceXML;
	}

	public void setDeviceXML(String deviceXML) {
		this.deviceXML = deviceXML;
	}

	public String getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(String auditResult) {
		this.auditResult = auditResult;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
