package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * ReportMO represents a report configured in CMP reporting framework.
 *
 * @see ReportJobResultMO
 */
@SuppressWarnings("serial")
@JmpNotification(destination="topic/CMPDatabaseChange")
public class ReportMO extends AbstractManagedObject implements Serializable {

    protected int id;

	protected String moid;
    // The name of the report
    protected String name;
    // The owner who generated the report
    protected String generatedBy;
    // When the report is generated
    protected long generatedTime;
    
    protected String generatedTimeZone;

    // The text description about the report
    protected String description;

    protected String definitionName;
    
    protected ReportModeEnum mode;

    protected String format;
    
    // Used when report is configured in EMAIL mode 
    protected String emailIds;
    
    // The SCP fields below are used when report is configured in SCP mode 
    protected String scpIpAddr;
    /**
     * Stays at 0 until it is set; nothing in this class fills in a default port.
     */
    protected int scpPort;
    protected String scpDirectory;  
    protected String scpUserName;
    protected String scpUserPasswd;
      
    protected int jobId;
    
    protected byte[] reportContents;
    
    protected String jobStatus;
    
    private String reportTypes;

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
	/**
	 * 
	 * @return String name of the ReportMO
	 */
	@Override
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return String The owner who generated the report
	 */
	@Sortable(entityAttrName = "generatedBy")
	@Filterable(entityAttrName = "generatedBy")
	public String getGeneratedBy(){
		return generatedBy;
	}

	/**
	 * @param generatedBy The owner who generated the report
	 */
	public void setGeneratedBy(String generatedBy) {
		this.generatedBy = generatedBy;
	}

	/**
	 * @return long Time Stamp when the report is get generated
	 */
	@Filterable(entityAttrName = "generatedTime")
	@Sortable(entityAttrName = "generatedTime")
	public long getGeneratedTime(){
		return generatedTime;
	}

	/**
	 * @param generatedTime Time Stamp when the report is get generated
	 */
	public void setGeneratedTime(long generatedTime) {
		this.generatedTime = generatedTime;
	}
	
	/**
	 * @return Date when the report is get generated, or null if not set
	 */
	@Filterable(entityAttrName = "generatedTime")
	@Sortable(entityAttrName = "generatedTime")
	public java.sql.Date getGeneratedTimeString() {
		// Only a positive timestamp yields a date; zero, the unset default, gives null. The value
		// is read as epoch milliseconds.
		if (generatedTime > 0) {
			return new java.sql.Date(generatedTime);
		}
		return null;
	}
	
	public String getGeneratedTimeZone() {
		return generatedTimeZone;
	}
	
	public void setGeneratedTimeZone(String generatedTimeZone) {
		this.generatedTimeZone = generatedTimeZone;
	}
	
	 /**
	 * @return String text description about the Report
     */
	@Filterable(entityAttrName = "description")
	@Sortable(entityAttrName = "description")
	public String getDescription(){
		return description;
	}

	/**
	 * @param description String text description about the Report
	 */
	public void setDescription(String description) {
		this.description = description;
	}

    /**
     * @return String MOID of the ReportMO instance
     */
    public String getMoid(){
        return moid;
    }

	/**
	 * @param moid String MOID of the ReportMO instance
	 */
	public void setMoid(String moid) {
        this.moid = moid;
	}
	
    /**
     * @return String  report definition referred by the report 
     */
	@Sortable(entityAttrName = "definitionName")
	@Filterable(entityAttrName = "definitionName")
	public String getDefinitionName() {
		return definitionName;
	}
	
	/**
	 * @param definitionName  report definition referred by the report 
	 */
	public void setDefinitionName(String definitionName) {
		this.definitionName = definitionName;
	}
	
	

	/**
	 * @return String  list of email id separated by comma to whom report is to be sent. This is relevant only for EMAIL mode 
	 */
	public String getEmailIds() {
		return emailIds;
	}
	
	/**
	 * @param emailIds  list of email id separated by comma to whom report is to be sent. This is relevant only for EMAIL mode 
	 */
	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}
	
	/**
	 * @return String  IP address of SCP server where report is to be transferred 
	 */
	public String getScpIpAddr() {
		return scpIpAddr;
	}
	
	public String getScpDirectory() {
		return scpDirectory;
	}
	
	public void setScpDirectory(String scpDir) {
		scpDirectory = scpDir;
	}
	
	public void setScpIpAddr(String scpIpAddr) {
		this.scpIpAddr = scpIpAddr;
	}

	public int getScpPort() {
		return scpPort;
	}
	
	public void setScpPort(int scpPort) {
		this.scpPort = scpPort;
	}
	/**
	 * @return  String  user name of SCP server where report is to be transferred
	 */	public String getScpUserName() {
		return scpUserName;
	}
	
	/**
	 * @param scpUserName  user name of SCP server where report is to be transferred
	 */
	public void setScpUserName(String scpUserName) {
		this.scpUserName = scpUserName;
	}
	
	/**
	 * @return String  password of SCP server where report is to be transferred
	 */
	public String getScpUserPasswd() {
		return scpUserPasswd;
	}
	
	/**
	 * @param scpUserPasswd  password of SCP server where report is to be transferred
	 */
	public void setScpUserPasswd(String scpUserPasswd) {
		this.scpUserPasswd = scpUserPasswd;
	}

	@Override
	public String getMOID() {
		return moid;
	}
	
	@Override
	public void setMOID(String moId) {
		this.moid = moId;
	}
	
	@Override
	public String getAuditDetail() {
		// The audit text is built once from toString and cached; later changes to name or
		// generatedBy do not refresh it unless it is first reset to null.
		if(auditDetail == null) {
			auditDetail = toString();
		}
		return auditDetail;
	}
	
	@Override
	public void setAuditDetail(String auditDetail) {
		this.auditDetail = auditDetail;
	}
	
	@Override
	public String toString() {
		// No separator follows the name, so "r1" by "admin" gives "Report ID: r1Generated By:
		// admin".
		return "Report ID: " + name + "Generated By: " + generatedBy;
	}
	
	 /**
	 * @return ReportMode ReportMode of this Report. The delivery fields are relevant only for specific ReportMode
     */
	public ReportModeEnum getMode() {
		return mode;
	}
	
	public void setMode(ReportModeEnum mode) {
		this.mode = mode;
	}
	
	/**
	 * @return String the format used for generation of this report
	 */
	@Sortable(entityAttrName = "format")
	@Filterable(entityAttrName = "format")
	public String getFormat() {
		return format;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	/**
	 * @return int  the jobId of the Report job 
	 */
	@Filterable(entityAttrName = "jobId")
	@Sortable(entityAttrName = "jobId")
	public int getJobId() {
		return jobId;
	}
	
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	/**
	 * Returns the array that is stored, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public byte[] getReportContents() {
		return reportContents;
	}
	
	public void setReportContents(byte[] reportContents) {
		this.reportContents = reportContents;
	}
	
	public String getJobStatus() {
		return jobStatus;
	}
	
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
	
	@Filterable(entityAttrName = "jobId")
	@Sortable(entityAttrName = "jobId")
	public String getJobIdString() {
		// Zero, the unset default, shows as an empty string instead of "0"; 42 gives "42". Sort
		// and filter still use the numeric jobId.
		if (jobId == 0) {
			return "";
		}
		Integer i = Integer.valueOf(jobId);
		return i.toString();
	}
	
	public String getDownload() {
		// Constant label, the same for every row, no matter what reportContents holds.
		return "View/Download";
	}

	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getObjectName() {
		return name;
	}

	public String getReportTypes() {
		return reportTypes;
	}

	public void setReportTypes(String reportTypes) {
		this.reportTypes = reportTypes;
	}
}
