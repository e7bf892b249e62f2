package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

/**
 * Template definition lifecycle: drafts, cloning, publishing, lookups, import and export.
 */
@SuppressWarnings("restriction")
public interface ConfigTemplateDefManager extends XmlConfigManager,
		MOStateManager, MOACInf, AssignDomainCallbackItf, DomainACInf {
	/**
	 * Create pseudo draft configuration template definition of given name.
	 *
	 * @param name
	 *            - of new template definition.
	 * @return ConfigTemplateDefInfo
	 */
	public ConfigTemplateDefInfo createConfigTemplateDefDraft(
			String name, ApiContextInterface apiContext) throws Exception;
	/**
     * Create pseudo draft configuration template definition of given name.
     *
     * @param name
     *            - of new template definition.
     * @return ConfigTemplateDefInfo
     */
	public ConfigTemplateDefInfo createConfigTemplateDefDraft(String name,
			String description, List<String> deviceFamilies, ApiContextInterface apiContext) throws Exception;

	/**
     * Create pseudo draft configuration template definition of given name, description, device family and os version.
     *
     * @param name - of new template definition.
     * @param osVersion 
     * @return ConfigTemplateDefInfo
     */
	public ConfigTemplateDefInfo createConfigTemplateDefDraft(String name,
			String description, List<String> deviceFamilies, String osVersion, ApiContextInterface apiContext) throws Exception;

	/**
     * Clone a template definition content with the source's id and create a new one with all contents in XML (Clone fragments as well) from the defined draft
     *
     * @param srcTemplateDefId source ConfigTemplateDefinition id
     * @param name new ConfigTemplateDefinition 's name
     * @returns new ConfigTemplateDefInfo
     */
	public ConfigTemplateDefInfo cloneToCreateConfigTemplateDefDraft(String srcTemplateDefId, String name, String version, ApiContextInterface apiContext) throws Exception;

	/**
	 * Returns the draft form; use getTemplateDefInfoRunning for the running form.
	 */
	public ConfigTemplateDefInfo getTemplateDefInfo(String id, ApiContextInterface apiContext) throws Exception;
	
	public ConfigTemplateDefInfo getTemplateDefInfoRunning(String id, ApiContextInterface apiContext) throws Exception;
	
	/**
	 * Checks by name within the given config kind.
	 */
	public boolean isTemplateDefExists(XmlConfigEnum xmlConfigEnum, String name);

	/**
	 * Get all configuration template definitions that belong to calling user context
	 */
	public PagingResult<ConfigTemplateDefInfo> getAllConfigTemplateDefs(
	        PagingContext pagingContext) throws Exception;

	public void updateTemplateDefInfo(ConfigTemplateDefInfo tdInfo,
			ApiContextInterface apiContext) throws Exception;

	/**
	 * Sets the definition's published state; the list overload handles several at once.
	 */
	public void publishTemplate(String id, ApiContextInterface apiContext) throws Exception;

	/**
	 * Attempt to publish the given templates.
	 */
	public void publishTemplates(List<String> ids, ApiContextInterface apiContext) throws Exception;
	
	/**
	 * Single-id and list overloads share this name.
	 */
	public void unpublishTemplate(String id, ApiContextInterface apiContext) throws Exception;
	
	public void unpublishTemplate(List<String> ids, ApiContextInterface apiContext) throws Exception;

    /**
     * Returns the templates that refer to the given definition id.
     */
    public List<ConfigTemplateInfo> getReferringTemplates(String id) throws Exception;

    /**
     * The element type of the returned rows is left open by this signature.
     */
    public List<?> getDefinitionCountByFamily(ApiContextInterface apiContext);

    public List<?> getDefinitionCountByState(ApiContextInterface apiContext);
    /**
     * Import Template definitions
     */
    public ImportTemplateDefStatus importTemplateDef(
    		byte[] data, List<ImportTemplateDefConflictName> conflictNames);
    /**
     * Export Template definitions
     */
    public ExportResult exportTemplateDef(List<String> mos);
    
    /**
     * Import Template definitions (with parameter to invoke API)
     */
    public ImportTemplateDefStatus importTemplateDef(
    		byte[] data, List<ImportTemplateDefConflictName> conflictNames, int invokeAPI);

}
