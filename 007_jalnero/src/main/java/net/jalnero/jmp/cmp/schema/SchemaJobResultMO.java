/*
 * Job result for schema operations. It adds schema id, device family, OS version, name, status,
 * remarks and its own moid to the JobResultObj base. Remarks are stored with newlines turned into
 * HTML line breaks for display. Status and remarks getters are marked for sorting on their entity
 * attributes.
 */
package net.jalnero.jmp.cmp.schema;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class SchemaJobResultMO extends JobResultObj {

	/**
	 * toString gives display text, so SUCCESS prints as "Success", while name() still returns the
	 * constant name.
	 */
	public enum SchemaJobStatusEnum {

		FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress");

		private final String name;

		SchemaJobStatusEnum(String name) {
			this.name = name;
		}

		public String toString() {
			return this.name;
		}

	}

	String schemaID;
	String deviceFamily;
	String osVersion;
	String name;
	SchemaJobStatusEnum schemaJobStatus;
	String jobRemarks;

	public String getSchemaID() {
		return schemaID;
	}

	public void setSchemaID(String schemaID) {
		this.schemaID = schemaID;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Sortable(entityAttrName = "schemaJobStatus")
	public SchemaJobStatusEnum getSchemaJobStatus() {
		return schemaJobStatus;
	}

	public void setSchemaJobStatus(SchemaJobStatusEnum schemaJobStatus) {
		this.schemaJobStatus = schemaJobStatus;
	}

	@Sortable(entityAttrName = "jobRemarks")
	public String getJobRemarks() {
		return jobRemarks;
	}

	/**
	 * Conversion happens on write, so the getter returns the converted text. For example, "a\nb"
	 * is stored as "a<br>b", and null stays null.
	 */
	public void setJobRemarks(String jobRemarks) {
		this.jobRemarks = convertToHTML(jobRemarks);
	}

	/**
	 * Overrides the base moid accessors with a field local to this class, starting at null.
	 */
	private String moid = null;

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
	
    private String convertToHTML(String message) {
        if(message==null) return null;
        message = message.replaceAll("\n", "<br>");
        return message;
    }

}
