/*
 * Holds one template-to-device association: device identity, template identity and versions,
 * deploy and publish status, job ids, audit status and dates, an order sequence and negative XML
 * text. The @Sortable and @Filterable annotations on the getters map each property to an entity
 * attribute path that paged queries use for sorting and filtering. The managed-object id is
 * derived from deviceId, and setMOID discards its argument, so the MOID follows deviceId. Publish
 * and deploy status start as NOT_PUBLISHED and NOT_DEPLOYED.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

public class TemplateDeviceAssociationMO extends AbstractManagedObject implements Serializable {
	
	
	private static final long serialVersionUID = 6138755079743554267L;
	
	public static final String ASSIGNED = "assigned";

	/**
	 * The same value is returned as the MOID, converted to a string.
	 */
	private int deviceId;
	private String deviceName;
	private String deviceIP;
	/**
	 * The template has two identifiers, a numeric templateId and a string templateMOID, and each
	 * is set on its own.
	 */
	private int templateId;
	private String templateMOID;
	private String templateName;
	private int templateVer;
	private int publishedTemplateVer;
	private int currentTemplateVer;
	
	private String deployedBy;
	
	public static enum DeployStatusEnum {
        DEPLOYED("deployed"), NOT_DEPLOYED("notdeployed"), DEPLOYMENT_REQUESTED("requestdeployed");

        private final String value;

        DeployStatusEnum(final String v) {
            value = v;
        }

        public static DeployStatusEnum fromValue(final String v) {
            
        	// Comparison is exact. A null argument never throws, because equals is called on the
        	// constant's value; null matches no constant and falls through to getDefault.
        	for(final DeployStatusEnum deployStat : DeployStatusEnum.values()) {
        		if (deployStat.value.equals(v)) {
                    return deployStat;
                }
        	}
        	return DeployStatusEnum.getDefault();
        }

        public String toValue() {
            return this.value;
        }
        
        public static DeployStatusEnum getDefault() {
            return DeployStatusEnum.NOT_DEPLOYED;
        }
    }
	
	public static enum PublishStatusEnum {
        PUBLISHED("published"), NOT_PUBLISHED("notPublished");

        private final String value;

        PublishStatusEnum(final String v) {
            value = v;
        }
        
        /**
         * The argument is the stored number, the constant's ordinal (PUBLISHED is 0); null or an
         * unknown number gives NOT_PUBLISHED.
         */
        public static PublishStatusEnum fromValue(final Integer v) {
            if(v != null) 
            {
                for(final PublishStatusEnum publishStat : PublishStatusEnum.values()) {
                	// The Integer is unboxed here, which is why null is filtered out above. Unlike
                	// toValue, which returns the string, this matches by ordinal, so the two are
                	// not inverses, and reordering the constants changes which stored number means
                	// which status.
                	if (publishStat.ordinal() == v) {
                        return publishStat;
                    }
                }
            }
           
            return PublishStatusEnum.getDefault();
            
        }
        
        public String toValue() {
            return this.value;
        }

        public static PublishStatusEnum getDefault() {
            return PublishStatusEnum.NOT_PUBLISHED;
        }
    }
	
	/**
	 * These fields are package-private, unlike most fields here, so code in the same package can
	 * set them directly.
	 */
	PublishStatusEnum publishStatus = PublishStatusEnum.NOT_PUBLISHED;
	DeployStatusEnum deployStatus = DeployStatusEnum.NOT_DEPLOYED;
	private int jobId;
	private int auditJobId;
	String negativeXML;
	int templateRequestId;
	/**
	 * Unlike the two status fields above, it has no default and stays null until set.
	 */
	AuditStatusEnum auditStatus;
	Date auditJobDate;
	Date deployJobDate;
	int orderSeq;
	
	/**
	 * Its sort mapping names a separate entity class, ChangeRequest, while the other mappings here
	 * give only an attribute path.
	 */
	@Sortable(entityClassName = "ChangeRequest", entityAttrName = "scheduleTime")
	public Date getDeployJobDate() {
		return deployJobDate;
	}
	
	/**
	 * Returns the same deployJobDate as getDeployJobDate, but sorting by this property orders by
	 * the running config's modified time instead.
	 */
	@Sortable(entityAttrName = "xmlConfigEntity.runningConfig.modifiedTime")
    public Date getDeployTime() {
        return deployJobDate;
    }

	public void setDeployJobDate(Date deployJobDate) {
		this.deployJobDate = deployJobDate;
	}

	public Date getAuditJobDate() {
		return auditJobDate;
	}

	public void setAuditJobDate(Date auditJobDate) {
		this.auditJobDate = auditJobDate;
	}
	
	
	@Sortable(entityAttrName = "auditJobId")
	public int getAuditJobId() {
		return auditJobId;
	}

	public void setAuditJobId(int auditJobId) {
		this.auditJobId = auditJobId;
	}

	@Filterable(entityAttrName = "auditStatus")
	@Sortable(entityAttrName = "auditStatus")
	public AuditStatusEnum getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(AuditStatusEnum auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getTemplateRequestId() {
		return templateRequestId;
	}

	public void setTemplateRequestId(int templateRequestId) {
		this.templateRequestId = templateRequestId;
	}


	public String getNegativeXML() {
		return negativeXML;
	}

	public void setNegativeXML(String negativeXML) {
		this.negativeXML = negativeXML;
	}

	@Sortable(entityAttrName = "jobId")
	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	
	/**
	 * Ignores its argument, so the id cannot be changed apart from deviceId.
	 */
	@Override
	public void setMOID(String MOID){
		
	}
	@Override
	public String getMOID() {
		// For example, deviceId 42 gives the MOID "42", and an unset deviceId gives "0".
		return Integer.toString(this.deviceId);
	}
	
	/**
	 * Re-declared only to attach a sort mapping, so sorting by name uses logicalDevice.id, the
	 * same attribute as deviceId.
	 */
	@Override
	@Sortable(entityAttrName = "logicalDevice.id")
	public String getName() {
		return super.getName();
	}
	
	@Sortable(entityAttrName = "logicalDevice.id")
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	@Filterable(entityAttrName = "deviceName")
	@Sortable(entityAttrName = "deviceName")
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Sortable(entityAttrName = "xmlConfigEntity.runningConfig.name")
	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	@Sortable(entityAttrName = "xmlConfigEntity.runningConfig.modifiedBy")
	public String getDeployedBy() {
		return deployedBy;
	}

	public void setDeployedBy(String deployedBy) {
		this.deployedBy = deployedBy;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	@Sortable(entityAttrName = "logicalDevice.connectionManagement.ip")
	public String getDeviceIP() {
		return deviceIP;
	}

	/**
	 * This is one of three template version fields, along with publishedTemplateVer and
	 * currentTemplateVer, and each is set separately.
	 */
	@Sortable(entityAttrName = "templateVer")
	public int getTemplateVer() {
		return templateVer;
	}

	public void setTemplateVer(final int templateVer) {
		this.templateVer = templateVer;
	}

	public String getTemplateMOID() {
	    return templateMOID;
	}

	public void setTemplateMOID(String templateMOID) {
	    this.templateMOID = templateMOID;
	}
	
	@Sortable(entityAttrName = "publishedTemplateVer")
	public int getPublishedTemplateVer() {
		return publishedTemplateVer;
	}

	public void setPublishedTemplateVer(int publishedTemplateVer) {
		this.publishedTemplateVer = publishedTemplateVer;
	}

	public DeployStatusEnum getDeployStatus() {
		return deployStatus;
	}

	public void setDeployStatus(final DeployStatusEnum deployStatus) {
		this.deployStatus = deployStatus;
	}

	public PublishStatusEnum getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(final PublishStatusEnum publishStatus) {
		this.publishStatus = publishStatus;
	}

	public void setOrderSeq(int seq) {
		orderSeq = seq;		
	}
	public int getOrderSeq() {
		return orderSeq;		
	}

	/**
	 * Unlike templateVer and publishedTemplateVer, this getter has no sort mapping.
	 */
	public int getCurrentTemplateVer() {
		return currentTemplateVer;
	}

	public void setCurrentTemplateVer(int currentTemplateVer) {
		this.currentTemplateVer = currentTemplateVer;
	}
	
}
