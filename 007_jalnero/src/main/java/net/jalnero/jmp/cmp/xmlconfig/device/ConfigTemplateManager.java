package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

/**
 * Template lifecycle: drafts from definitions, versions, device associations, import and export.
 */
@SuppressWarnings("restriction")
public interface ConfigTemplateManager extends XmlConfigManager, MOStateManager,
		MOACInf, AssignDomainCallbackItf, DomainACInf {
    public ConfigTemplateInfo createConfigTemplateDraftFromDefinition(
            String defid, ApiContextInterface apiContext) throws Exception;
    
    /**
     * Besides the definition id, this overload also takes a template id and a version.
     */
    public ConfigTemplateInfo createConfigTemplateDraftFromDefinition(
            String defid, String ctid, String version, ApiContextInterface apiContext) throws Exception;

    /**
     * Clone a template content with the source's id and create a new one with all contents in XML (Clone fragments as well) from the defined draft
     *
     * @param srcTemplateId source ConfigTemplate id
     * @param name new ConfigTemplate's name
     * @returns new ConfigTemplateInfo
     */
	public ConfigTemplateInfo cloneToCreateConfigTemplateDraft(String srcTemplateId, String name, String version, ApiContextInterface apiContext) throws Exception;
    
	public ConfigTemplateInfo getTemplateInfo(String id,
            ApiContextInterface apiContext) throws Exception;

	/**
	 * Takes the concrete ApiContext, not the interface, so its overload differs from the
	 * boolean-first variant.
	 */
	public ConfigTemplateInfo getTemplateInfo(String id,
			ApiContext apiContext, boolean running) throws Exception;

    /**
     * Fetches one numbered version of the template.
     */
    public ConfigTemplateInfo getTemplateInfo(String id, int version,
                                              ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateInfo getTemplateInfo(String id, boolean running,
			ApiContextInterface apiContext) throws Exception;
	public List<TemplateDetails> getAllTemplatesWithVersions(String id) throws Exception;
	
	public ConfigTemplateDefInfo getCorrespondingTemplateDef(String configTemplateId, ApiContextInterface apiContext) throws Exception;

    /**
     * Get all configuration templates that belong to calling user context
     */
	public PagingResult<ConfigTemplateInfo> getAllConfigTemplates(
	        PagingContext pagingContext) throws Exception;
	
    /**
     * Get configuration templates by ids and paging
     */
	public PagingResult<ConfigTemplateInfo> getConfigTemplatesById(PagingContext pagingContext, List<Integer> ids) throws Exception;
	/**
	 * Get all configuration templates by family
	 */
    public List<ConfigTemplateDefInfo> getConfigtemplatesByFamily(String deviceFamily);
	
	public PagingResult<ConfigTemplateDeviceAssociationInfo> getConfigTemplateDeviceAssociations(String id, PagingContext pagingContext) throws Exception;

    public void updateTemplateInfo(ConfigTemplateInfo ctInfo,
                                   ApiContextInterface apiContext) throws Exception;

    public List<?> getTemplateCountByFamily(ApiContextInterface apiContext);

    public List<?> getTemplateCountByState(ApiContextInterface apiContext);
    
    /**
     * The int configType narrows the family match; its values are not defined here.
     */
    public PagingResult<ConfigTemplateInfo> getAllAssignableConfigTemplatesByFamily(
            String deviceFamily, PagingContext pagingContext, int configType);
    
    /**
     * Import quick template 
     */
    public ImportQuickTemplateStatus importTemplate(
    		byte[] data, List<ImportQuickTemplateConflictName> conflictNames);
    
    /**
     * Export quick templates 
     */
    public ExportResult exportTemplate(List<String> mos);

	/**
	 * Import quick template (with parameter to invoke API)
	 */
	public ImportQuickTemplateStatus importTemplate(
			byte[] data, List<ImportQuickTemplateConflictName> conflictNames, int invokeAPI);

    /**
     * Clone all contents with the source's id and create a new one, but with all contents in XML (Clone fragments as well) from the defined version template. 
     *
     * @param srcVersion source ConfigTemplateinfo version
     * @param name new ConfigTemplateInfo's name
     * @return new version
     */
    public int cloneTemplate(int srcVersion, String name, String Description, ApiContextInterface apiContext) throws Exception;
    
    /**
     * Looks up commit data by version number alone.
     */
    public CommitInfo getCommitData(int version) throws Exception;
    
    /**
     * Ids here are Integer, while most lookups take String.
     */
    public void removeVersions(Integer id, List<Integer> versions, ApiContextInterface apiContext) throws Exception;

    /**
     * The int result is the version after the decrease.
     */
    public int decreaseVersion(String id, ApiContextInterface apiContext) throws Exception;
}
