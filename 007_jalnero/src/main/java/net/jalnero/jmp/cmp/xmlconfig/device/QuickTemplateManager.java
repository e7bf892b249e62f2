package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateUpdateResult;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateValidateResult;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

/**
 * Manages the Quick Template Configuration (Generic XML Configs)
 */

public interface QuickTemplateManager extends XmlConfigManager {

	/**
	 * Creates a draft template by name; the overload further down also takes device family, OS
	 * version and schema.
	 */
	ConfigTemplateInfo createQuickTemplateDraft(String name,
			ApiContextInterface context) throws Exception;

	ConfigTemplateInfo getTemplateInfo(String name, ApiContextInterface context)
			throws Exception;

	/**
	 * When getAttributesOnly is true, the implementation may leave the configuration body
	 * unfilled.
	 */
	ConfigTemplateInfo getQuickTemplateInfo(String id, boolean getAttributesOnly,
			ApiContextInterface context) throws Exception;

	void updateCommitInfo(String name, WizardCommitInfo commitInfo,
			ApiContextInterface context) throws Exception;

	/**
	 * Two updateConfigXml overloads; this one also takes a list of update commands along with the
	 * XML.
	 */
	public QuickTemplateUpdateResult updateConfigXml(String id,
			String Configuration, ApiContextInterface context,
			List<UpdateCommand> commands) throws Exception;

	public QuickTemplateUpdateResult updateConfigXml(String id, String Config,
			ApiContextInterface context) throws Exception;

	public QuickTemplateUpdateResult updateConfigCLI(String id,
			String Configuration, ApiContextInterface context) throws Exception;

	public QuickTemplateUpdateResult updateConfigXmlAll(String id,
			String Config, ApiContextInterface context) throws Exception;

	/**
	 * Reads one stored version of the template's config, as XML here and as CLI text in
	 * getConfigCLI.
	 */
	String getConfigXml(String id, int version, ApiContextInterface context)
			throws Exception;

	String getConfigCLI(String id, int version, ApiContextInterface context)
			throws Exception;

	/**
	 * The asXml flag picks between XML and CLI form for every entry in the returned Properties.
	 */
	Properties getConfigAll(String id, int version, boolean asXml,
			ApiContextInterface context) throws Exception;

	/**
	 * Commits the configuration draft specified by the id. This results in a new
	 * version of configuration to be created.
	 * 
	 * @param id
	 */
	void commitQuickTemplateDraft(String id, ConfigTemplateInfo tinfo,
			ApiContextInterface context) throws Exception;

	/**
	 * Commits the configuration draft specified by the id for a device. This results in a new
	 * version of configuration to be created.
	 * 
	 * @param deviceId
	 * 		The id of the device that owns this config
	 * @param id
	 */
	void commitQuickTemplateDraft(int deviceId, String id, String schemaId,
			Properties props, ApiContextInterface context) throws Exception;

	/**
	 * Discards the draft for the specified configuration id.
	 * 
	 * @param id
	 * @throws Exception
	 */
	void discardQuickTemplateDraft(String id, ApiContextInterface context)
			throws Exception;

	/**
	 * Returns a raw List; the element type is not declared here, so callers must cast. The
	 * overload takes an explicit version.
	 */
	List getAllTemplateVariables(String templateId, ApiContextInterface context)
			throws Exception;

	List getAllTemplateVariables(String templateId, int version,
			ApiContextInterface context) throws Exception;

	void setAllTemplateVariables(String templateId, List variables,
			ApiContextInterface context) throws Exception;

	/**
	 * Builds a new template, with the given name, from an existing device's configuration.
	 */
	ConfigTemplateInfo createQuickTemplateFromDevice(DeviceDO device, String name,
			ApiContextInterface context) throws Exception;

	/**
	 * Create a Draft Quick Template
	 * 
	 * @param name
	 *            The Name of the Template
	 * @param deviceFamily
	 *            The Device Family of the Template
	 * @param osVersion
	 *            The OS Version of the Template
	 * @param schemaId
	 *            The schema Id used to create the Quick Template
	 * @param context
	 * @return The info of the created Template
	 * @throws Exception
	 */
	ConfigTemplateInfo createQuickTemplateDraft(String name, String deviceFamily,
			String osVersion, String schemaId, ApiContextInterface context)
			throws Exception;

	/**
	 * Checks CLI text against the template identified by id; the outcome is reported in the result
	 * object.
	 */
	public QuickTemplateValidateResult validateCLIConfig(String id,
			String Configuration, ApiContextInterface context) throws Exception;

	ConfigTemplateInfo getTemplateInfoByName(String name, ApiContextInterface context)
			throws Exception;

	/**
	 * Despite the method name, the parameter is called name; it returns the version numbers known
	 * for that template.
	 */
	List<Integer> getAllTemplateVersionById(String name, ApiContextInterface context)
			throws Exception;

	public ConfigTemplateInfo getTemplateInfoByVersionNum(String templateName,
			int versionId, ApiContextInterface context) throws Exception;
	
	/**
	 * Returns an int, which is taken to be the new template's id, since the source is also
	 * identified by an int.
	 */
	public int cloneTemplate(int tid, String newName, String description,
			String newSchemaId,String templateType, ApiContextInterface jc) throws Exception;
	
}
