/*
 * Managed object for a device's consolidated configuration. It holds the state, the validation
 * result, a conflict count, ids, a MOID, the configuration XML, an OobResolving choice and a
 * last-update time. It extends AbstractManagedObject and carries a JmpNotification annotation
 * naming topic/CMPDatabaseChange. Each field is read and written only through its own getter and
 * setter.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;

/**
 * Consolidated configuration info.
 *
 */
@JmpNotification(destination="topic/CMPDatabaseChange")
public class ConsolidatedConfigInfo extends AbstractManagedObject implements Serializable{

	private static final long serialVersionUID = 7330821048891162829L;
	private int deviceId;
	private ValidationEnum validationEnum;
	private int totalDetectdConflicts;
	private CCStateEnum status;
	private int consolidatedConfigId;
	private String moid;

	/**
	 * Three choices for the oobResolving field; a new instance starts with FAIL.
	 */
	public enum OobResolving {
		FAIL,
		ACCEPT,
		REJECT
		};

	/**
	 * toString returns the display text, so SUCCESS prints as "Success".
	 */
	public enum ValidationEnum {
		UNKNOWN("Unknown"),
		SUCCESS("Success"),
		FAILURE("Failure");

		private final String status;

		private ValidationEnum(final String text) {
			this.status = text;
		}

		@Override
		public String toString() {
			return status;
		}
	}

	/**
	 * ccXml, validationEnum, status, lastUpdatedTime and moid start null, and the int fields start
	 * at 0, until their setters run.
	 */
	private String ccXml = null;
	private OobResolving oobResolving = OobResolving.FAIL;
	private Long lastUpdatedTime;

	/**
	 * Long rather than long, so an unset time reads as null instead of 0.
	 */
	public Long getLastUpdatedTime() {
		return lastUpdatedTime;
	}
	public void setLastUpdatedTime(Long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
	
	public OobResolving getOobResolving() {
		return oobResolving;
	}
	public void setOobResolving(OobResolving oobResolving) {
		this.oobResolving = oobResolving;
	}

	public String getCcXml() {
		return ccXml;
	}
	public void setCcXml(String ccXml) {
		this.ccXml = ccXml;
	}
	public ConsolidatedConfigInfo(String name) {
	}
	
	public String getMOID() {
		return moid;
	}
	public void setMOID(String moid) {
		this.moid = moid;
	}
	/**
	 * @return the deviceId
	 */
	public int getDeviceId() {
		return deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the totalDetectdConflicts
	 */
	public int getTotalDetectdConflicts() {
		return totalDetectdConflicts;
	}

	public ConsolidatedConfigInfo.ValidationEnum  getValidationEnum() {
		return validationEnum;
	}

	public void setValidationEnum(
			ConsolidatedConfigInfo.ValidationEnum  validationEnum) {
		this.validationEnum = validationEnum;
	}

	/**
	 * @param totalDetectdConflicts the totalDetectdConflicts to set
	 */
	public void setTotalDetectdConflicts(int totalDetectdConflicts) {
		this.totalDetectdConflicts = totalDetectdConflicts;
	}

	/**
	 * @return the status
	 */
	public CCStateEnum getState() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setState(CCStateEnum status) {
		this.status = status;
	}

	/**
	 * @return the consolidatedConfigId
	 */
	public int getConsolidatedConfigId() {
		return consolidatedConfigId;
	}

	/**
	 * @param consolidatedConfigId the consolidatedConfigId to set
	 */
	public void setConsolidatedConfigId(int consolidatedConfigId) {
		this.consolidatedConfigId = consolidatedConfigId;
	}




}
