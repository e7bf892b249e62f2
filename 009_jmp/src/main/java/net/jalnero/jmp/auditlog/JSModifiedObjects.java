/*
 * Holds one batch of changed objects for the audit log. The batch has a job id, a description and
 * a list of per-object entries. It also has two flags: one asks that logging be skipped, the other
 * is the explicit-get flag. The nested type carries each object's name, type and detail as plain
 * strings. Every member is a bare accessor with no checks, so the list and strings may be null.
 */
package net.jalnero.jmp.auditlog;

import java.util.List;

public class JSModifiedObjects {
	/**
	 * Starts false, so logging goes ahead unless a caller sets it.
	 */
	private boolean cancelAuditLogging = false;
	private Integer jobId;
	private String description;
	/**
	 * The setter stores the caller's list by reference, so later changes to that list show here.
	 */
	private List<JSModifiedObject> objects;
	private boolean isExplicitGet;
	
	public JSModifiedObjects() {
	}

	public boolean isCancelAuditLogging() {
		return cancelAuditLogging;
	}

	public void setCancelAuditLogging(boolean cancelAuditLogging) {
		this.cancelAuditLogging = cancelAuditLogging;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<JSModifiedObject> getObjects() {
		return objects;
	}

	public void setObjects(List<JSModifiedObject> objects) {
		this.objects = objects;
	}

	public boolean isExplicitGet() {
		return isExplicitGet;
	}

	public void setExplicitGet(boolean isExplicitGet) {
		this.isExplicitGet = isExplicitGet;
	}

	/**
	 * Static, so entries can be built without an outer batch instance.
	 */
	public static class JSModifiedObject {
		private String modifiedObjectName;
		private String modifiedObjectType;
		private String modifiedObjectDetail;

		public String getModifiedObjectName() {
			return modifiedObjectName;
		}

		public void setModifiedObjectName(String modifiedObjectName) {
			this.modifiedObjectName = modifiedObjectName;
		}

		public String getModifiedObjectType() {
			return modifiedObjectType;
		}

		public void setModifiedObjectType(String modifiedObjectType) {
			this.modifiedObjectType = modifiedObjectType;
		}

		public String getModifiedObjectDetail() {
			return modifiedObjectDetail;
		}

		public void setModifiedObjectDetail(String modifiedObjectDetail) {
			this.modifiedObjectDetail = modifiedObjectDetail;
		}
	}
}
