/*
 * Carries the result of one CLI template job for one device: the job instance, device, template
 * and category, status, start and end times, remarks, progress, and the applied configuration and
 * parameters. Code fills it through setters and reads it through getters. Getters carrying the
 * paging annotations name the entity attribute to use when sorting or filtering on that property.
 * The nested status enum converts between its constants and display text. setJobRemarks caps
 * stored remarks at 16384 characters.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ApplyCLIConfigletJobResultMO extends JobResultObj {

	private int jobInstanceID;

	private String deviceName;
	
	private int cliTemplateID;

    /**
     * Package-private, so code in the same package can set it directly without going through the
     * setter.
     */
    CliConfigletMgmtJobStatusEnum cliConfigletMgmtJobStatus;

    private String statusString;

	/**
	 * This type is separate from the status enum nested in CliConfigletMgmtJobResultMO, which has
	 * no CREATED constant, so a value of one cannot be assigned where the other is expected.
	 */
	public enum CliConfigletMgmtJobStatusEnum {
        FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress"),
        /**
         * NOTSTARTED carries the display text "Scheduled", so toString and parse use that word
         * rather than the constant name.
         */
        NOTSTARTED("Scheduled"), NOOPERATION("No-Operation"), CREATED("Created");
        
        
		private final String name;
		 CliConfigletMgmtJobStatusEnum(String name) {
	        this.name = name;
	     }
		 @Override
	        public String toString() {
	            return name;
	    }	
		 /**
		  * Matches against the display texts, ignoring case. For example, "scheduled" or
		  * "SCHEDULED" both return NOTSTARTED, while the constant name "NOTSTARTED" matches
		  * nothing. A null or unmatched input returns null rather than throwing, so callers must
		  * handle null.
		  */
		 public static CliConfigletMgmtJobStatusEnum parse(String name) {
        	if(name != null) {
        		for(CliConfigletMgmtJobStatusEnum type : CliConfigletMgmtJobStatusEnum.values()){
        			if(name.equalsIgnoreCase(type.name))
        				return type;
                }
        	}
        	return null;
        }
    }
	
	private String description;

	private int deviceId;

	private String context;

	private String cliTemplateName;
	
	private String category;
	
	private String appliedConfiguration;
	
	/**
	 * Both post flags start as false until a setter changes them.
	 */
	private boolean postparameters =false;

    private boolean postConfiguration =false;
    
    private Timestamp startTime = null;

    private Timestamp endTime = null;
    
    String jobRemarks;
    
    double jobPercentageCompleted;
    
    /**
     * Starts as an empty map, so the getter returns non-null until a setter passes null. The
     * setter stores the given map reference itself.
     */
    private HashMap<String, Object> appliedParamMap = new HashMap<String, Object>();
    
    /**
     * The LinkedHashMap keeps parameters in insertion order, unlike appliedParamMap, whose
     * iteration order is unspecified.
     */
    private LinkedHashMap<String, Object> appliedOrderedParamMap = new LinkedHashMap<String, Object>();
    
    private Collection<AppliedParamsDetailsMO> paramsDetailsMOs;

    
    private String deviceMOID;
    
	public int getJobInstanceID() {
		return jobInstanceID;
	}

	public void setJobInstanceID(int jobInstanceID) {
		this.jobInstanceID = jobInstanceID;
	}
	
	@Sortable(entityAttrName = "deviceName")
	@Filterable(entityAttrName = "deviceName")
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Sortable(entityAttrName = "cliTemplateID")
	@Filterable(entityAttrName = "cliTemplateID")
	public int getCliTemplateID() {
		return cliTemplateID;
	}

	public void setCliTemplateID(int cliTemplateID) {
		this.cliTemplateID = cliTemplateID;
	}
	public int getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getContext() {
		// A null context reads as "None" here, but the field itself stays null, so toString prints
		// null for it.
		if(this.context!=null){
		    return context;
		} else {
			return "None";
		}
	}

	public void setContext(String context) {
		this.context = context;
	}

	
	@Sortable(entityAttrName = "cliTemplateName")
	@Filterable(entityAttrName = "cliTemplateName")
	public String getCliTemplateName() {
		return cliTemplateName;
	}

	public void setCliTemplateName(String cliTemplateName) {
		this.cliTemplateName = cliTemplateName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}



	@Override
	public String toString() {
		// getId comes from JobResultObj. Status, statusString, times, remarks, progress, both
		// parameter maps, deviceMOID, displayName and enable are left out of this text.
		return "ApplyCLIConfigletJobResultMO [jobInstanceID=" + jobInstanceID
				+ ", id=" + getId() + ", deviceName=" + deviceName
				+ ", cliTemplateID=" + cliTemplateID
				+  ", description="
				+ description + ", deviceId=" + deviceId + ", context=" + context
				+ ", cliTemplateName=" + cliTemplateName + ", category="
				+ category + ", appliedConfiguration=" + appliedConfiguration + ", postparameters=" + postparameters + ", postConfiguration=" + postConfiguration + ", paramsDetailsMOs=" + paramsDetailsMOs + "]";
	}

	public Collection<AppliedParamsDetailsMO> getParamsDetailsMOs() {
		return paramsDetailsMOs;
	}

	public void setParamsDetailsMOs(Collection<AppliedParamsDetailsMO> paramsDetailsMOs) {
		this.paramsDetailsMOs = paramsDetailsMOs;
	}

	public String getAppliedConfiguration() {
		return appliedConfiguration;
	}

	public void setAppliedConfiguration(String appliedConfiguration) {
		this.appliedConfiguration = appliedConfiguration;
	}

	public boolean isPostparameters() {
		return postparameters;
	}

	public void setPostparameters(boolean postparameters) {
		this.postparameters = postparameters;
	}

	public boolean isPostConfiguration() {
		return postConfiguration;
	}

	public void setPostConfiguration(boolean postConfiguration) {
		this.postConfiguration = postConfiguration;
	}
	
	@Sortable(entityAttrName = "cliConfigletMgmtJobStatus")
    @Filterable(entityAttrName = "cliConfigletMgmtJobStatus")
	public CliConfigletMgmtJobStatusEnum getCliConfigletMgmtJobStatus() {
		return cliConfigletMgmtJobStatus;
	}

	public void setCliConfigletMgmtJobStatus(
			CliConfigletMgmtJobStatusEnum cliConfigletMgmtJobStatus) {
		this.cliConfigletMgmtJobStatus = cliConfigletMgmtJobStatus;
	}

	@Sortable(entityAttrName = "jobRemarks")
    @Filterable(entityAttrName = "jobRemarks")
	public String getJobRemarks() {
		return jobRemarks;
	}

	public void setJobRemarks(String jobRemarks) {
		// The remarks first pass through convertToHTML, which returns its input. If the original
		// is longer than 16384 characters, only its first 16384 are kept. For example, a
		// 20000-character remark is stored as its first 16384 characters. A null remark is stored
		// as null.
		this.jobRemarks = convertToHTML(jobRemarks);
        if (jobRemarks != null && jobRemarks.length() > 16384)
            this.jobRemarks = jobRemarks.substring(0, 16384);
	}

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

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	
		
	public double getJobPercentageCompleted() {
		return jobPercentageCompleted;
	}

	public void setJobPercentageCompleted(double jobPercentageCompleted) {
		this.jobPercentageCompleted = jobPercentageCompleted;
	}

	/**
	 * Returns the live map, so changes a caller makes to it are seen by every later reader of this
	 * object.
	 */
	public HashMap<String, Object> getAppliedParamMap() {
		return appliedParamMap;
	}

	public void setAppliedParamMap(HashMap<String, Object> appliedParamMap) {
		this.appliedParamMap = appliedParamMap;
	}

	/**
	 * Returns the message as given, so setJobRemarks stores the text it receives apart from the
	 * length cap.
	 */
	private String convertToHTML(String message) {
        return message;
    }

	public String getStatusString() {
		return statusString;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}



	/**
	 * Returns the live ordered map; callers that add entries change this object's state.
	 */
	public LinkedHashMap<String, Object> getAppliedOrderedParamMap() {
		return appliedOrderedParamMap;
	}


	public void setAppliedOrderedParamMap(
			LinkedHashMap<String, Object> appliedOrderedParamMap) {
		this.appliedOrderedParamMap = appliedOrderedParamMap;
	}

	public String getDeviceMOID() {
		return deviceMOID;
	}

	public void setDeviceMOID(String deviceMOID) {
		this.deviceMOID = deviceMOID;
	}

	/** The job's name as the job list shows it, such as "created by admin at ...". */
	private String displayName;

	private boolean enable;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
