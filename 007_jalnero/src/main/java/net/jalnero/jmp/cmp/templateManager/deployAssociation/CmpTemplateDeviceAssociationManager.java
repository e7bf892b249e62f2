/*
 * Declares operations on template-to-device association records (TemplateDeviceAssociationMO):
 * creating and removing them, updating their deploy, publish, audit and order state, and querying
 * them by template or by device. Many queries are paged, taking a PagingContext and returning a
 * PagingResult. Because it extends AssignDomainCallbackItf, implementers carry that callback
 * contract as well. Templates are identified by String ids, and devices mostly by int or Integer
 * ids, though some paged queries take the device id as a String.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceTemplateDO;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public interface CmpTemplateDeviceAssociationManager extends AssignDomainCallbackItf {
	public void setTemplateToDeviceAssociation(
			TemplateDeviceAssociationMO templateDeviceAssociationMO);
	
	public void removeDeploymentAssociation(
			TemplateDeviceAssociationMO templateDeviceAssociationMO);
	
	/**
	 * The status is the nested DeployStatusEnum, whose fromValue turns an unknown string into
	 * NOT_DEPLOYED.
	 */
	public void setDeployStatus(String templateId, int deviceId, 
			TemplateDeviceAssociationMO.DeployStatusEnum deployStatus);
	
	public void setPublished(String templateId, int deviceId, 
			TemplateDeviceAssociationMO.PublishStatusEnum publishStatus, int publishedVer);
	
	public List<Integer> getAllDeviceIDsAssociatedToATemplate(String templateMOID);
	
	public Collection<DeviceDO> getTemplateToDeviceAssociation(String templateMOID);
	
	public Collection<DeviceDO> getTemplateToDeviceAssociationDeployed(String templateMOID);
	
	/**
	 * This paged overload's parameter is named templateName, while the unpaged form above names
	 * its parameter templateMOID.
	 */
	public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociation(PagingContext pageContext,  String templateName);

	public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociationDeployed(PagingContext pageContext,  String templateMoid);
	
	public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociationPublished(PagingContext pageContext,  String templateName);

	/**
	 * The device id is a String here, while setDeployStatus and
	 * getTemplateToDeviceAssociationbyDeviceIDandDeployStatus take an int.
	 */
	public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociationDeployedbyDeviceID(PagingContext pageContext,  String deviceId);
	
	public PagingResult<TemplateDeviceAssociationMO> getTemplatesForDeviceID(PagingContext pageContext,  String deviceId); 
	
	public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociationbyDeviceIDandDeployStatus(PagingContext pageContext, int deviceId, TemplateDeviceAssociationMO.DeployStatusEnum deployStatus); 
	
	PagingResult<DeviceDO> getAssignedDevicesByTemplate(PagingContext pageContext, String templateId);

    PagingResult<DeviceDO> getDevicesAssociatedWithTemplate(PagingContext pageContext, String templateId);

    PagingResult<DeviceDO> getDevicesAssociatedWithTemplate(PagingContext pageContext, String templateId, int versionId);

    PagingResult<DeviceTemplateDO> getDevicesAssociatedWithTemplate2(PagingContext pageContext, String templateId, int versionId);
    
    PagingResult<DeviceTemplateDO> getAllDevices(PagingContext pageContext, boolean isDeployed, boolean isAssigned,
            Integer familyId);

    ArrayList<String> getTemplateNameWithDeviceID(int deviceId, String templateType);

	boolean isAssociationExist(String templateId, int deviceId);
	
	Integer checkTemplateDeployed(String templateMoid);
	
	Integer checkTemplateAssignedInCC(String templateMoid);

	Integer checkTemplatePublishedInCC(String templateMoid);
	
	Map<String,Integer> getTemplateStates(String templateMoid);
	
	public List<String> getDeviceToTemplateAssociation(Integer deviceID);
	
	/**
	 * Returns a whole association object, which carries its negativeXML text, rather than the text
	 * alone.
	 */
	public TemplateDeviceAssociationMO getNegativeTemplateForDevice(
			Integer deviceID, String targetVersion);
	
	public List<TemplateDeviceAssociationMO> getOrderedAssociationForDevice(Integer deviceID);
	
	/**
	 * Takes an int sequence value for one device and template pair; the association object exposes
	 * the same kind of value through getOrderSeq.
	 */
	public void updateOrderSeq(Integer deviceID, String templateMoid, int pseudoOrderSeq);
	
	public TemplateDeviceAssociationMO findAssociationObject(Integer deviceID, String templateMOId);
	
	/**
	 * Removes all associations of a template.
	 * 
	 * @param templateMOId	Template MO Id 
	 */
	public void removeAssociationForTemplate(String templateMOId);
	
	public void removeAssociationForDevice(int deviceId);
	
	public Collection<Integer> cleanupTemplateDeviceAssociationJobIDReferences(List<Integer> jobIds);
	public List<String> getAssignedTemplates(int deviceId); 
	

	boolean isSameDeviceFamily(List<String> templateNames);

	public ConfigTemplateInfo getTemplateInfo(String templatJmpObjectId);
	
	public List<TemplateDeviceAssociationMO> getAllDevicesForTemplateId(String templateId);
	
	public boolean hasDeployedTemplatebyDeviceId(int deviceId);
	
	boolean hasAssignedOrDeployedTemplatebyDeviceId(int deviceId);
	/**
	 * Counts are keyed by an AuditStatusEnum constant, and a status read from a string through
	 * fromValue becomes NOTAVAIL when it does not match.
	 */
	int getAuditStatusCount(int deviceId, AuditStatusEnum status);
	void updateAudit(TemplateDeviceAssociationMO deviceTemplateMO);

	/**
	 * Along with getDeployedTemplateCfg, this keys configuration text by the same three values:
	 * deviceID, type and versionID.
	 */
	void putTemplateConfig(int deviceID, int type, int versionID, String cfg);
	String getDeployedTemplateCfg(int deviceID, int type, int versionID);
	
	
}
