package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * A managed object that represents an association between a template and a
 * device.
 */
public class TemplateDeviceAssociationMO extends AbstractManagedObject implements Serializable {

	private int deviceId;

	private String deviceName;

	private int templateId;

	private String templateMOID;

	private String templateName;

	private int templateVer;
	
	private int jobId;
	
	private int auditJobId;

	// Job information for deploy
	String negativeXML;

	/**
	 * Fields from here down have package access, so classes in this package may read or write them
	 * without the setters.
	 */
	int templateRequestId;
	
	/**
	 * May be null when never set; the enum's NOTAVAIL only comes back through fromValue, not by
	 * default here.
	 */
	AuditStatusEnum auditStatus;

	Date auditJobDate;

	Date deployJobDate;

	/**
	 * @return the deployJobDate
	 */
	@Sortable(entityClassName = "ChangeRequest", entityAttrName = "scheduleTime")
	public Date getDeployJobDate() {
		return deployJobDate;
	}

	/**
	 * @param deployJobDate
	 *            the deployJobDate to set
	 */
	public void setDeployJobDate(Date deployJobDate) {
		this.deployJobDate = deployJobDate;
	}

	/**
	 * @return the auditJobDate
	 */
	public Date getAuditJobDate() {
		return auditJobDate;
	}

	/**
	 * @param auditJobDate
	 *            the auditJobDate to set
	 */
	public void setAuditJobDate(Date auditJobDate) {
		this.auditJobDate = auditJobDate;
	}
	
	/**
     * @return the auditJobId
     */
    @Sortable(entityAttrName = "auditJobId")
    public int getAuditJobId() {
        return auditJobId;
    }

    /**
     * @param auditJobId the auditJobId to set
     */
    public void setAuditJobId(int auditJobId) {
        this.auditJobId = auditJobId;
    }
	/**
	 * @return the auditStatus
	 */
	@Filterable(entityAttrName = "auditStatus")
	@Sortable(entityAttrName = "auditStatus")
	public AuditStatusEnum getAuditStatus() {
		return auditStatus;
	}

	/**
	 * @param auditStatus
	 *            the auditStatus to set
	 */
	public void setAuditStatus(AuditStatusEnum auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * @return the templateRequestId
	 */
	public int getTemplateRequestId() {
		return templateRequestId;
	}

	/**
	 * @param templateRequestId
	 *            the templateRequestId to set
	 */
	public void setTemplateRequestId(int templateRequestId) {
		this.templateRequestId = templateRequestId;
	}

	/**
	 * @return the negativeXML to undo changes
	 */
	public String getNegativeXML() {
		return negativeXML;
	}

	/**
	 * @param negativeXML
	 *            the deployXML to be used as undo changes
	 */
	public void setNegativeXML(String negativeXML) {
		this.negativeXML = negativeXML;
	}

	/**
	 * @return the job id of the deploy job request
	 */
	@Sortable(entityAttrName="jobId")
	public int getJobId() {
		return jobId;
	}

	/**
	 * @param jobId
	 *            the jobId to set
	 */
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	
	/**
	 * Deliberately ignores the argument; set the device ID instead to change what getMOID returns.
	 */
	public void setMOID(String moid) {
		// The ID of the association is generated from the deviceId. So no need
		// to set the moid.
	}

	public String getMOID() {
		// The MOID is derived from deviceId, so two associations for the same device share a MOID
		// regardless of template.
		return Integer.toString(deviceId);
	}

	/**
	 * Overridden only to attach the sort annotation, so sorting by name orders rows by deviceId
	 * rather than by the name text.
	 */
	@Override
	@Sortable(entityAttrName = "deviceId")
	public String getName() {
		return super.getName();
	}

	/**
	 * Sorts on the same entity attribute as getName, so both columns give the same order.
	 */
	@Sortable(entityAttrName = "deviceId")
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the deviceName
	 */
	@Filterable(entityAttrName = "deviceName")
	@Sortable(entityAttrName = "deviceName")
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the templateName
	 */
	@Sortable(entityAttrName = "templateName")
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param templateName
	 *            the templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @return the templateId
	 */
	public int getTemplateId() {
		return templateId;
	}

	/**
	 * @param templateId
	 *            the templateId to set
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return the templateVer
	 */
	@Sortable(entityAttrName = "templateVer")
	public int getTemplateVer() {
		return templateVer;
	}

	/**
	 * @param templateVer
	 *            the templateVer to set
	 */
	public void setTemplateVer(int templateVer) {
		this.templateVer = templateVer;
	}

	/**
	 * @return the templateMOID
	 */
	public String getTemplateMOID() {
		return templateMOID;
	}

	/**
	 * @param templateMOID
	 *            the templateMOID to set
	 */
	public void setTemplateMOID(String templateMOID) {
		this.templateMOID = templateMOID;
	}
}
