/*
 * Holds the result of one script or script bundle action on one device within a job. It records
 * which script, bundle and device are involved, the action, the job status and remarks, start and
 * end times, and progress. It extends the shared job result type. Callers fill it through setters
 * and read it through getters. Many getters carry Sortable and Filterable annotations, each naming
 * the entity attribute that a paged query sorts or filters on. Two nested enums supply the display
 * text for the job status and the action type, and the status enum can map that text back to a
 * constant.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.sql.Timestamp;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * The class is marked for notification with the CEMSDatabaseChange topic as its destination.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ScriptMgmtJobResultMO extends JobResultObj {

	int scriptID;
	String scriptName;
	ScriptType scriptType;
	String scriptVersion;
	String scriptStatus;
	boolean enableAutoUpgrade;
	String hostname;
	String ip;

	int deviceId;
	int scriptBundleId;
	int sequence;
	
	String ruleType;
	String ruleData;
	
	String deviceName;
	
	String actionURL;
	String onCloseString;
	
	/**
	 * Set from ActionTypeEnum; calling toString on it gives the descriptive label, not the
	 * constant name.
	 */
	ActionTypeEnum actionType;
	
	/**
	 * Typed job status; getScriptMgmtJobStatusName gives its label as text.
	 */
	ScriptMgmtJobStatusEnum scriptMgmtJobStatus;
	String jobRemarks;
	String localScriptResponse;
	
	String scriptParams;
	String associatedTagList;
	
	/**
	 * Stored exactly as given; no range such as 0 to 100 is enforced here.
	 */
	double jobPercentageCompleted;
	String context;
	
	int jobInstanceId;
	
	/**
	 * Each constant keeps a display label that toString returns, so NOTSTARTED prints as
	 * "Scheduled" and NOOPERATION prints as "No-Operation".
	 */
	public static enum ScriptMgmtJobStatusEnum {
		FAILED("Failed"),
		SUCCESS("Success"),
		INPROGRESS("Inprogress"),
		NOTSTARTED("Scheduled"),
		NOOPERATION("No-Operation");

		private final String name;
		private ScriptMgmtJobStatusEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Matches the input against each display label, ignoring case, and never against the
		 * constant name. For example, "inprogress" and "INPROGRESS" both return INPROGRESS because
		 * the label is "Inprogress". "NOTSTARTED" returns null because no label equals it, while
		 * "scheduled" returns NOTSTARTED. Null input or unknown text also returns null.
		 */
		public static ScriptMgmtJobStatusEnum parse(String name) {
			if (name != null) {
				for (ScriptMgmtJobStatusEnum type : ScriptMgmtJobStatusEnum.values()) {
					if (name.equalsIgnoreCase(type.name)) {
						return type;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Labels describe the action as shown to users; for example, Deploy_Script prints as "Stage
	 * Scripts on Devices". This enum has no parse method, so a label cannot be turned back into a
	 * constant here.
	 */
	public static enum ActionTypeEnum {
		
		Transfer_Script("Transfer Scripts to Devices"),
		Enable_Script("Enable Scripts on Devices"),
		Disable_Script("Disable Scripts on Devices"),
		Remove_Script("Remove Scripts from Devices"),
		Deploy_Script("Stage Scripts on Devices"),
		Verify_Script("Verify Scripts on Devices"),
		Execute_Script("Execute Script on Devices"),
		
		// Script bundle actions
		
		Deploy_Script_Bundle("Stage Script Bundle on Devices"),
		Execute_Script_Bundle("Execute Script Bundle on Devices"),
		
		Enable_Script_Bundle("Enable Script Bundle on Devices"),
		Disable_Script_Bundle("Disable Script Bundle on Devices");

		private final String name;
		private ActionTypeEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
	
	/**
	 * Both times stay null until set, so readers must handle a job that has not started or has not
	 * finished.
	 */
	private Timestamp startTime = null;
	private Timestamp endTime = null;
	
	/**
	 * Defaults to true, while the other boolean field, enableAutoUpgrade, defaults to false.
	 */
	private boolean scriptEnable = true;
	
	public String getOnCloseString() {
		return onCloseString;
	}

	public void setOnCloseString(String onCloseString) {
		this.onCloseString = onCloseString;
	}
	
	public void setScriptEnable(boolean scriptEnable) {
		this.scriptEnable = scriptEnable;
	}

	public boolean isScriptEnable() {
		return this.scriptEnable;
	}
	
	@Sortable(entityAttrName = "scriptID")
	@Filterable(entityAttrName = "scriptID")
	public int getScriptID() {
		return scriptID;
	}
	public void setScriptID(int scriptID) {
		this.scriptID = scriptID;
	}
	
	@Sortable(entityAttrName = "scriptName")
	@Filterable(entityAttrName = "scriptName")
	public String getScriptName() {
		return scriptName;
	}
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	
	@Sortable(entityAttrName = "scriptType")
	@Filterable(entityAttrName = "scriptType")	
	public ScriptType getScriptType() {
		return scriptType;
	}
	public void setScriptType(ScriptType scriptType) {
		this.scriptType = scriptType;
	}
	
	@Sortable(entityAttrName = "scriptVersion")
	@Filterable(entityAttrName = "scriptVersion")	
	public String getScriptVersion() {
		return scriptVersion;
	}
	public void setScriptVersion(String scriptVersion) {
		this.scriptVersion = scriptVersion;
	}
	
	@Sortable(entityAttrName = "hostname")
	@Filterable(entityAttrName = "hostname")	
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	
	@Sortable(entityAttrName = "ip")
	@Filterable(entityAttrName = "ip")
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public ActionTypeEnum getActionType() {
		return actionType;
	}
	public void setActionType(ActionTypeEnum actionType) {
		this.actionType = actionType;
	}
	
	@Sortable(entityAttrName = "scriptMgmtJobStatus")
	@Filterable(entityAttrName = "scriptMgmtJobStatus")
	public ScriptMgmtJobStatusEnum getScriptMgmtJobStatus() {
		return scriptMgmtJobStatus;
	}
	public void setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum scriptJobStatus) {
		this.scriptMgmtJobStatus = scriptJobStatus;
	}

	/**
	 * Returns the status label, or an empty string when no status is set, so display code never
	 * gets null. Its annotations name the same scriptMgmtJobStatus attribute as
	 * getScriptMgmtJobStatus, so both sort and filter through one attribute.
	 */
	@Sortable(entityAttrName = "scriptMgmtJobStatus")
	@Filterable(entityAttrName = "scriptMgmtJobStatus")
	public String getScriptMgmtJobStatusName(){
		if(scriptMgmtJobStatus!=null) {
			return scriptMgmtJobStatus.toString();
		}
		return "";
	}
	
	@Sortable(entityAttrName = "jobRemarks")
	@Filterable(entityAttrName = "jobRemarks")
	public String getJobRemarks() {
		return jobRemarks;
	}

	/**
	 * The annotations name the hostname attribute, the same one used by getHostname, so sorting or
	 * filtering on the device name goes through hostname.
	 */
	@Sortable(entityAttrName = "hostname")
	@Filterable(entityAttrName = "hostname")	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	/**
	 * Passes the text through convertToHTML and then keeps at most the first 16384 characters. For
	 * example, a 20000-character remark is cut to characters 0 to 16383. A null remark stays null
	 * because of the null check.
	 */
	public void setJobRemarks(String jobRemarks) {
		this.jobRemarks = convertToHTML(jobRemarks);
		if (this.jobRemarks != null && this.jobRemarks.length() > 16384) {
			this.jobRemarks = this.jobRemarks.substring(0, 16384);
		}
	}

	public String getScriptParams() {
		return scriptParams;
	}

	public void setScriptParams(String scriptParams) {
		this.scriptParams = scriptParams;
	}

	/**
	 * Sortable only; neither time getter is Filterable.
	 */
	@Sortable(entityAttrName = "startTime")
	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	
	@Sortable(entityAttrName = "endTime")
	public Timestamp getEndTime() {
		return endTime;
	}
	public String getLocalScriptResponse() {
		return localScriptResponse;
	}

	public void setLocalScriptResponse(String localScriptResponse) {
		this.localScriptResponse = localScriptResponse;
	}
	
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	private String moid = null;
	/**
	 * A plain text status held apart from scriptMgmtJobStatus; nothing in this class keeps the two
	 * in step.
	 */
	private String jobStatus;
	
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return this.moid;
	}
	
	// Returns the message unchanged
	private String convertToHTML(String message) {
		return message;
	}

	public int getScriptBundleId() {
		return scriptBundleId;
	}

	public void setScriptBundleId(int scriptBundleId) {
		this.scriptBundleId = scriptBundleId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleData() {
		return ruleData;
	}

	public void setRuleData(String ruleData) {
		this.ruleData = ruleData;
	}

	public String getAssociatedTagList() {
		return associatedTagList;
	}

	public void setAssociatedTagList(String associatedTagList) {
		this.associatedTagList = associatedTagList;
	}

	public String getScriptStatus() {
		return scriptStatus;
	}

	public void setScriptStatus(String scriptStatus) {
		this.scriptStatus = scriptStatus;
	}

	public boolean isEnableAutoUpgrade() {
		return enableAutoUpgrade;
	}

	public void setEnableAutoUpgrade(boolean enableAutoUpgrade) {
		this.enableAutoUpgrade = enableAutoUpgrade;
	}
	
	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public double getJobPercentageCompleted() {
		return jobPercentageCompleted;
	}

	public void setJobPercentageCompleted(double jobPercentageCompleted) {
		this.jobPercentageCompleted = jobPercentageCompleted;
	}

	/**
	 * Overrides that only delegate to the superclass, so the id lives in the parent's state.
	 */
	@Override
	public int getId() {
		return super.getId();
	}

	@Override
	public void setId(int id) {
		super.setId(id);
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getJobInstanceId() {
		return jobInstanceId;
	}

	public void setJobInstanceId(int jobInstanceId) {
		this.jobInstanceId = jobInstanceId;
	}
	
	public String getActionURL() {
		return actionURL;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}
	

    /** The cluster node the script ran on, when the device is a cluster. */
    private String nodeName;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /** The category of the script that ran. */
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
