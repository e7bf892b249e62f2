/*
 * Extends a DeviceDO with the template-related state of one device: three template version
 * numbers, the deploying job id, the deploying admin and deploy time, plus the audit status and
 * audit date. The only constructor copies a fixed set of identity and display fields from an
 * existing DeviceDO. The template fields are then filled through setters. Instances are annotated
 * with a notification destination topic.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.sql.Timestamp;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.AuditStatusEnum;

@JmpNotification ( destination = "topic/CMPDatabaseChange" )
public class TemplateDevicesDO extends DeviceDO
{

    /**
     * Version of associated template
     */
    private int templateVer;
    /**
     * Version of currently published template
     */
    private int publishedTemplateVer;    
    // Kept beside templateVer and publishedTemplateVer as a third, separately set version; none of
    // the three is derived from another here.
    private int currentTemplateVer;

    public int getCurrentTemplateVer()
    {
    
        return currentTemplateVer;
    }

    
    public void setCurrentTemplateVer( int currentTemplateVer )
    {
    
        this.currentTemplateVer = currentTemplateVer;
    }

    /**
     * Job ID.
     */
    private int jobId;

    /**
     * The admin who deployed template.
     */
    private String deployedBy;

    /**
     * The time when the template was deployed to device.
     */
    private Timestamp deployTime;

    /**
     * Template audit status
     */
    private AuditStatusEnum auditStatus;

    /**
     * Template audit Date
     */
    private Timestamp auditDate;
    
    private String templateDeploy;
    
    private String templateName;
    
    public int getPublishedTemplateVer()
    {
    
        return publishedTemplateVer;
    }


    
    public void setPublishedTemplateVer( int publishedTemplateVer )
    {
    
        this.publishedTemplateVer = publishedTemplateVer;
    }


    public String getTemplateName()
    {
        return templateName;
    }

    
    public void setTemplateName( String templateName )
    {
        this.templateName = templateName;
    }

    // Returns the fixed label "View" for every instance, so each row shows the same text in this
    // column.
    public String getTemplateDeploy()
    {
        return "View";
    }

    
    public void setTemplateDeploy( String templateDeploy )
    {
        this.templateDeploy = templateDeploy;
    }

    public AuditStatusEnum getAuditStatus()
    {
        return auditStatus;
    }

    public void setAuditStatus( AuditStatusEnum auditStatus )
    {
        this.auditStatus = auditStatus;
    }

    public Timestamp getAuditDate()
    {
        return auditDate;
    }

    public void setAuditDate( Timestamp auditDate )
    {
        this.auditDate = auditDate;
    }    
    
    public int getTemplateVer()
    {
        return templateVer;
    }
    
    public void setTemplateVer( int templateVer )
    {
        this.templateVer = templateVer;
    }

    public void setJobId(int jobInstanceId) {
		this.jobId = jobInstanceId;
	}
	
	public int getJobId() {
		return jobId;
	}
	
	public void setDeployedBy(String deployedBy) {
		this.deployedBy = deployedBy;
	}
	
	public String getDeployedBy() {
		return this.deployedBy;
	}
	
	public void setDeployTime(Timestamp time) {
		this.deployTime = time;
	}
	
	public Timestamp getDeployTime() {
		return this.deployTime;
	}
	
    // Because this is the only declared constructor, the class has no no-argument form and every
    // instance starts from an existing DeviceDO. That device must not be null, since its getters
    // are called at once. Only the listed fields are copied; any other DeviceDO field keeps its
    // default, and the template fields start at 0 or null.
    public TemplateDevicesDO(DeviceDO device){
        this.setConfigStatus(device.getConfigStatus());
        this.setDeviceFamily(device.getDeviceFamily());
        this.setDeviceIP(device.getDeviceIP());
        this.setHostName(device.getHostName());
        this.setId(device.getId());
        this.setImageName(device.getImageName());
        this.setImageHeight(device.getImageHeight());
        this.setImageWidth(device.getImageWidth());
        this.setLevel2Desc(device.getLevel2Desc());
        this.setMOID(device.getMOID());
        this.setName(device.getName());
        this.setStatus(device.getStatus());
        this.setUniqueExternalID(device.getUniqueExternalID());
    }
}
