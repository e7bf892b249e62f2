package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Result records are announced on the topic named in the annotation.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ScriptBundleJobResultMO extends JobResultObj {

	/**
	 * Package-private fields, with the bundle id kept as a String.
	 */
	String scriptBundleID;
	String scriptBundleName;
	ActionTypeEnum actionType;
	ScriptBundleJobStatusEnum scriptBundleJobStatus;
	String jobRemarks;

	/**
	 * toString returns the display label, such as "Inprogress"; code that needs the constant name
	 * must use name(), not toString().
	 */
	public static enum ScriptBundleJobStatusEnum {
		FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress");
		private final String name;

		ScriptBundleJobStatusEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * ActionTypeEnum constants.
	 */
	public static enum ActionTypeEnum {
		/**
		 * toString yields the spaced label, such as "Add Script Bundle", while name() keeps the
		 * underscored identifier.
		 */
		Add_Script_Bundle("Add Script Bundle"), Delete_Script_Bundle(
				"Delete Script Bundle");
		private final String name;

		ActionTypeEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

	}

	/**
	 * @return the scriptBundleID
	 */
	public String getScriptBundleID() {
		return scriptBundleID;
	}

	/**
	 * @param scriptBundleID
	 *            the scriptBundleID to set
	 */
	public void setScriptBundleID(String scriptBundleID) {
		this.scriptBundleID = scriptBundleID;
	}

	/**
	 * @return the scriptBundleName
	 */
	public String getScriptBundleName() {
		return scriptBundleName;
	}

	/**
	 * @param scriptBundleName
	 *            the scriptBundleName to set
	 */
	public void setScriptBundleName(String scriptBundleName) {
		this.scriptBundleName = scriptBundleName;
	}

	/**
	 * @return the actionType
	 */
	public ActionTypeEnum getActionType() {
		return actionType;
	}

	/**
	 * @param actionType
	 *            the actionType to set
	 */
	public void setActionType(ActionTypeEnum actionType) {
		this.actionType = actionType;
	}

	/**
	 * @return the scriptBundleJobStatus
	 */
	public ScriptBundleJobStatusEnum getScriptBundleJobStatus() {
		return scriptBundleJobStatus;
	}

	/**
	 * @param scriptBundleJobStatus
	 *            the scriptBundleJobStatus to set
	 */
	public void setScriptBundleJobStatus(
			ScriptBundleJobStatusEnum scriptBundleJobStatus) {
		this.scriptBundleJobStatus = scriptBundleJobStatus;
	}

	/**
	 * @return the jobRemarks
	 */
	public String getJobRemarks() {
		return jobRemarks;
	}

	/**
	 * @param jobRemarks
	 *            the jobRemarks to set
	 */
	public void setJobRemarks(String jobRemarks) {
		this.jobRemarks = jobRemarks;
	}
}
