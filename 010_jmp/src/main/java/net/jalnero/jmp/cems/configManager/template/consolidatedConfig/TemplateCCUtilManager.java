package net.jalnero.jmp.cems.configManager.template.consolidatedConfig;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.exception.JMPException;

public interface TemplateCCUtilManager {
	

	/**
	 * Prepares the temporary rollback data of a consolidated config for the given template.
	 * @param consolidatedConfigName name of the consolidated config
	 * @param consolidatedConfigVer version of the consolidated config
	 * @param templateName name of the template
	 * @param templateVer version of the template
	 */
	public void prepareCCRollbackSave(String consolidatedConfigName, int consolidatedConfigVer, String templateName, int templateVer);
	/**
	 * Saves the rollback data of a consolidated config.
	 * @param consolidatedConfigName name of the consolidated config
	 * @param consolidatedConfigVer version of the consolidated config
	 * @param jobId related to changes in the consolidated config
	 */
	public void saveCCRollback(String consolidatedConfigName, int consolidatedConfigVer, int jobId);
	/**
	 * Removes the temporary rollback data.
	 * @param jobId related to changes in the consolidated config
	 */
	public void cleanupCCTmpRollback(int jobId);

	/**
	 * Post processing after a template deployment.
	 * @param tdaMo template device association
	 */
	
	public void postCCDeploy(TemplateDeviceAssociationMO tdaMo);
	
	/**
	 * Tells whether the given version of the template is assigned.
	 */
	public boolean isTemplateAssigned(String templateName, int ver);
	
	/**
	 * Tells whether the given version of the template is published.
	 */
	boolean isTemplatePublished(String templateName, int ver);
	
	public boolean isTemplatePublished(String templateName);
	
	/**
	 * Tells whether the templates in the collection are published.
	 */
	public boolean isTemplatePublished(Collection<String> templateNames);
	
	public boolean isAnyCCPreparedOrApproved(String templateName);
	
	/**
	 * Tells whether any consolidated config for the named templates is prepared or approved.
	 */
	public boolean isAnyCCPreparedOrApproved(Collection<String> templateNames);

	/**
	 * Publishes each named template, using the given option and API context.
	 */
	public void publishTemplateList(Collection<String> templateNames,int publishOpt, ApiContextInterface apiContext) throws JMPException;
	
	/**
	 * Unpublishes each named template, using the given option and API context.
	 */
	public void unpublishTemplateList(Collection<String> templateNames,int unpublishOpt, ApiContextInterface apiContext) throws JMPException;

	public void publishTemplate(String templateName, int option) throws JMPException;
	
	/**
	 * Like the two-argument publish, and also takes a publication configuration string.
	 */
	public void publishTemplate(String templateName, int option,String publicationCfg) throws JMPException;

	public void unpublishTemplate(String templateName, int option) throws JMPException;

	public void publishTemplate(String templateName) throws JMPException;

	public void unpublishTemplate(String templateName) throws JMPException;
	/**
	 * Unpublish and delete all versions of the template in CC and also on DR device
	 * @throws JMPException 
	 */
	void unpublishDeleteTemplate(String templateNames, boolean isTemplateJob) throws JMPException;



	/**
	 * Removes one template from one device, using the given context and properties.
	 */
	void unassignTemplate(String templateName, int deviceId,
			ApiContextInterface apiContext, Properties props) throws JMPException;



	void unassignTemplateList(Collection<String> templateNames,
			Collection<Integer> deviceIds, ApiContextInterface apiContext,
			Properties props) throws JMPException;



	/**
	 * Assigns every named template to a single device.
	 */
	void assignTemplate(Collection<String> templateNames,
			int deviceId, ApiContextInterface apiContext, Properties props) throws JMPException;

	/**
	 * 
	 * @param templateNames
	 * @param deviceIds
	 * @param apiContext
	 * @param props
	 * @throws JMPException
	 * @param modDevice  whether the devices are modeled devices
	 */
    void assignTemplateforModeledDevice(Collection<String> templateNames,
			Collection<Integer> deviceIds, ApiContextInterface apiContext,Properties props, boolean modDevice) throws JMPException ;
    /**
     * Assigns every named template to every listed device.
     */
    void assignTemplateList(Collection<String> templateNames,
			Collection<Integer> deviceIds, ApiContextInterface apiContext,
			Properties props) throws JMPException;



	void deleteTemplate(String templateName) throws JMPException;
	
	/**
	 * Deletes only the listed versions of the template with this id.
	 */
	void deleteTemplateVer(int templateId, List<Integer> versions) throws JMPException;
	
	void deleteTemplates(List<Integer> templateId) throws JMPException;



	/**
	 * Creates a new generated config for the device and service name.
	 */
	GeneratedConfig getNewGeneratedConfig(int deviceId, String serviceName);
	
	String getTemplateXml(int version, String templateName, boolean isDeviceOrientedData);
	
	/**
	 * The extra flag selects template package export.
	 */
	String getTemplateXml(int version, String templateName, boolean isDeviceOrientedData, boolean exportTemplatePackage);

	GeneratedConfig getGeneratedConfigList(int version, String templateName);

	String getTemplateXmlPublished(int version, String templateName);

	/**
	 * Deployment status labels; the assigned status uses the text "Published".
	 */
	public static final String TEMPLATE_DEPLOY_STATUS_CREATED="Created";
	public static final String TEMPLATE_DEPLOY_STATUS_DEPLOYED="Deployed";
	public static final String TEMPLATE_DEPLOY_STATUS_ASSIGNED="Published";
	/**
	 * Key name for the publish option.
	 */
	public static final String PUBLISH_OPT = "PublishOpt";

    /**
     * Assigns every named template to every listed device, without extra properties.
     */
    void assignTemplateList(Collection<String> templateNames,
			Collection<Integer> deviceIds, ApiContextInterface apiContext) throws JMPException;

    /**
     * assignTemplateforModeledDevice without extra properties.
     */
    void assignTemplateforModeledDevice(Collection<String> templateNames,
			Collection<Integer> deviceIds, ApiContextInterface apiContext, boolean modDevice) throws JMPException;
}
