package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * ReportJobResultMO represents the result of a report job.
 * 
 * @see ReportMO
 */
@SuppressWarnings("serial")
public class ReportJobResultMO extends AbstractManagedObject implements
        Serializable {

    protected int id;

    protected String moid;
    // The name of the report
    protected String name;
    // The owner who generated the report
    protected String generatedBy;
    // When the report is generated
    protected long generatedTime;

    // The text description about the report
    protected String description;

    protected String definitionName;

    /**
     * Decides which delivery fields are meaningful: emailIds for EMAIL, the SCP fields for SCP,
     * and both for EMAIL_AND_SCP.
     */
    protected ReportModeEnum mode;

    /**
     * This class holds the format as an enum, while ReportMO holds it as a String.
     */
    protected ReportFormatEnum format;

    // Used when report is configured in EMAIL mode
    protected String emailIds;

    // The SCP fields below are used when report is configured in SCP mode
    protected String scpIpAddr;

    protected String scpUserName;

    /**
     * Held and returned as plain text; toString leaves it out, so the default audit detail does
     * not include it.
     */
    protected String scpUserPasswd;

    protected int jobId;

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
    public String getGeneratedBy() {
        return generatedBy;
    }

    /**
     * @param generatedBy
     *            The owner who generated the report
     */
    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }

    /**
     * @return long Time Stamp when the report is get generated
     */
    @Filterable(entityAttrName = "generatedTime")
    @Sortable(entityAttrName = "generatedTime")
    public long getGeneratedTime() {
        return generatedTime;
    }

    /**
     * @param generatedTime
     *            Time Stamp when the report is get generated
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
        // Only a positive timestamp yields a date; zero, the unset default, and negative values
        // give null. The value is read as epoch milliseconds, so 86400000 becomes the day after
        // 1970-01-01 in the local time zone.
        if (generatedTime > 0) {
            return new java.sql.Date(generatedTime);
        }

        return null;
    }

    /**
     * @return String text description about the Report
     */
    @Sortable(entityAttrName = "description")
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            String text description about the Report
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return String MOID of the ReportMO instance
     */
    public String getMoid() {
        return moid;
    }

    /**
     * @param moid
     *            String MOID of the ReportMO instance
     */
    public void setMoid(String moid) {
        this.moid = moid;
    }

    /**
     * @return String report definition referred by the report
     */
    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    /**
     * @return String list of email id separated by comma to whom report is to
     *         be sent. This is relevant only for EMAIL mode
     */
    public String getEmailIds() {
        return emailIds;
    }

    /**
     * @param emailIds
     *            String list of email id separated by comma to whom report is
     *            to be sent. This is relevant only for EMAIL mode
     */
    public void setEmailIds(String emailIds) {
        this.emailIds = emailIds;
    }

    /**
     * @return String IP address of SCP server where report is to be transferred
     */
    public String getScpIpAddr() {
        return scpIpAddr;
    }

    /**
     * @param scpIpAddr
     *            String IP address of SCP server where report is to be
     *            transferred
     */
    public void setScpIpAddr(String scpIpAddr) {
        this.scpIpAddr = scpIpAddr;
    }

    /**
     * @return String user name of SCP server where report is to be transferred
     */
    public String getScpUserName() {
        return scpUserName;
    }

    /**
     * @param scpUserName
     *            String user name of SCP server where report is to be
     *            transferred
     */
    public void setScpUserName(String scpUserName) {
        this.scpUserName = scpUserName;
    }

    /**
     * @return String password of SCP server where report is to be transferred
     */
    public String getScpUserPasswd() {
        return scpUserPasswd;
    }

    /**
     * @param scpUserPasswd
     *            String password of SCP server where report is to be
     *            transferred
     */
    public void setScpUserPasswd(String scpUserPasswd) {
        this.scpUserPasswd = scpUserPasswd;
    }

    @Override
    public String getMOID() {
        // Shares the moid field with getMoid, so both accessor pairs read and write the same
        // value.
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getAuditDetail() {
        // The audit text is built once from toString and cached; later changes to name or
        // generatedBy do not refresh it unless it is reset to null through setAuditDetail.
        if (auditDetail == null) {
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
        // The label says ID but prints the name, and no separator follows it, so "r1" by "admin"
        // gives "Report ID: r1Generated By: admin".
        return "Report ID: " + name + "Generated By: " + generatedBy;
    }

    /**
     * @return ReportMode ReportMode of this Job Result. The delivery fields are
     *         relevant only for specific ReportMode
     */
    public ReportModeEnum getMode() {
        return mode;
    }

    public void setMode(ReportModeEnum mode) {
        this.mode = mode;
    }

    /**
     * @return ReportFormat the ReportFormat used for generation of this job
     *         result
     */
    public ReportFormatEnum getFormat() {
        return format;
    }

    public void setFormat(ReportFormatEnum format) {
        this.format = format;
    }

    /**
     * @return int the jobId of the Report job
     */
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

}
