/*
 * Holds the outcome of an audit template job for one device, as a JobResultObj subclass annotated
 * with a notification destination topic. It carries two separate status values: the job's own
 * progress as the nested AuditTmplJobStatusEnum, and the audit verdict as AuditStatusEnum. Beside
 * these it holds the device's id, name and IP, the template MOID and a DeviceConfigAuditStatus.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cems.deviceConfigAudit.DeviceConfigAuditStatus;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.AuditStatusEnum;

/**
 * Result of an audit template job for a single device.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class AuditTemplateJobResultMO extends JobResultObj {

	private static final long serialVersionUID = 1211408129164339325L;
	
	/**
	 * toString yields the display text given to each constant rather than the constant name, so
	 * INPROGRESS prints as "Inprogress". Code that parses or compares the printed form must use
	 * these strings.
	 */
	public static enum AuditTmplJobStatusEnum {
		FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress");

		private final String name;

		private AuditTmplJobStatusEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	public AuditStatusEnum getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(AuditStatusEnum auditStatus) {
		this.auditStatus = auditStatus;
	}

	public DeviceConfigAuditStatus getConfigAuditResult() {
		return configAuditResult;
	}

	public void setConfigAuditResult(DeviceConfigAuditStatus configAuditResult) {
		this.configAuditResult = configAuditResult;
	}
	
	public String getTemplateMOID() {
		return templateMOID;
	}

	public void setTemplateMOID(String templateMOID) {
		this.templateMOID = templateMOID;
	}	

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getAuditID() {
		return auditID;
	}

	public void setAuditID(int auditID) {
		this.auditID = auditID;
	}

	public String getAuditName() {
		return auditName;
	}

	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}

	public AuditTmplJobStatusEnum getAuditJobStatus() {
		return auditJobStatus;
	}

	public void setAuditJobStatus(AuditTmplJobStatusEnum auditJobStatus) {
		this.auditJobStatus = auditJobStatus;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	/**
	 * These fields have package access, so other classes in this package can read and write them
	 * without the accessors. The ints default to 0 and the object fields to null until they are
	 * set.
	 */
	int deviceId;
	int auditID;
	String auditName;
	AuditTmplJobStatusEnum auditJobStatus;
	String deviceName;
	String deviceIp;
	String templateMOID;
	DeviceConfigAuditStatus configAuditResult;
	AuditStatusEnum auditStatus;
}
