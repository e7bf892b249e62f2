/*
 * Contract for managing configlets: their versions, pages and parameters, the config schema
 * properties, and the results of apply and validate jobs. Creates, updates and deletes take an
 * ApiContextInterface; many reads take an ApiContext or a PagingContext, and the paged reads
 * return a PagingResult. Further methods load system-defined configlets and schema properties, run
 * data migrations and set a device's configuration state. The interface extends the managed-object
 * and domain access-control contracts and the domain CLI template manager.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ValidateCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletTempalteInfoMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyTypeEnum;
import net.jalnero.jmp.cmp.cems.DomainCliTemplateManager;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

public interface CliTemplaterManager extends MOACInf, DomainACInf, DomainCliTemplateManager {
	
	/**
	 * Name string this contract publishes for looking up its implementing bean.
	 */
	public static final String JNDI_NAME = "CliTemplaterManagerBeanEJB";
    
    /**
     * Returns a template object, while updateCliTemplate returns nothing and may throw
     * JMPException.
     */
    public CliConfigurationTemplateMO createCliTemplate(CliConfigurationTemplateMO template, ApiContextInterface apiContext);
    
    public void updateCliTemplate(CliConfigurationTemplateMO template, boolean entityUpdate, ApiContextInterface apiContext) throws JMPException;
    
    /**
     * Deprecated and unpaged, unlike getAllCliTemplates, which takes a PagingContext and returns a
     * PagingResult.
     */
    @Deprecated
    public List<CliConfigurationTemplateMO> getAllCliConfigurationTemplates();
    
    /**
     * Both grouping reads return untyped Object arrays, not template objects, so callers depend on
     * the column layout the implementation uses.
     */
    public List<Object[]> getAllCliTemplatesByCategory(PagingContext pagingContext);
    
    public List<Object[]> getAllCliTemplatesByDeviceFamily(PagingContext pagingContext);
    
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplates(PagingContext pagingContext);
    
    public PagingResult<CliConfigurationTemplateMO> getAllUnModifiedCliConfiglets(PagingContext pagingContext);
    
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForContext(PagingContext pagingContext, String context);
    
    /**
     * Overloaded three ways: this paged form takes a context string, a later list form takes the
     * same arguments without paging, and a paged form near the end takes a device family and
     * template names to leave out.
     */
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(PagingContext pagingContext, List<Integer> templateIdList, String context);
    
    public CliConfigurationTemplateMO getCliTemplate(Integer id);
    
    /**
     * Reads the latest version's parameters, while the next method picks an explicit version
     * string.
     */
    public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParams(Integer id);
    
    public List<CliTemplateAdvanceConfigMO> getCliTemplateParamsForVersion(Integer templateId, String version);
    
    /**
     * Two full-object reads by id; the second is named for the UI.
     */
    public CliConfigurationTemplateMO getCliTemplateFullMO(Integer id);
    
    public CliConfigurationTemplateMO getCliTemplateFullMOForUI(Integer id);
    
    public ArrayList<CliConfigurationTemplateMO> loadConfigletsFromXml(boolean maitainLatestVersion);
    
	/**
	 * These two take the same flag as loadConfigletSchemasFromXml.
	 */
	public void addDefaultConfigTemplate(boolean updateSystemDefinedTemplates);
    
	public void addDefaultConfigSchema(boolean updateSystemDefinedTemplates);
    
    public ArrayList<ConfigSchemaPropertyMO> loadConfigletSchemasFromXml(boolean updateSystemDefinedTemplates);
    
    public void runDeleteCliTemplate(CliConfigurationTemplateMO cliTemplate, ApiContextInterface apiContext);
    
    /**
     * The name and id lookups take an ApiContext, unlike getCliTemplate(Integer).
     */
    public CliConfigurationTemplateMO getCliTemplateByname(String name, ApiContext context);
    
    public CliConfigurationTemplateMO getCliTemplateById(int id, ApiContext context);

    public boolean isCliTemplateByIdExist(int id, ApiContext context);

    /**
     * The id is an Integer, so callers may pass null.
     */
    public boolean cliTemplateNameExists(String name, Integer id, ApiContext context);
    
    public CliConfigletTempalteInfoMO getLatestCliTemplateInfo(Integer id);
    
    public CliConfigletTempalteInfoMO getCliTemplateInfoForVersion(Integer templateId, String version);
    
    public List<CliConfigurationPageMO> getOrderedLatestCliTemplatePages(Integer templateId);
    
    public List<CliConfigurationPageMO> getCliTemplatePagesForVersion(Integer templateId, String version);
    
    /**
     * The start time comes as a string, and debugData is an untyped map from string keys to
     * objects.
     */
    public void updateJobResult(int jobResultId, CliTemplateGUIMgmtMO cliTemplate, String startTime, boolean status, String message, HashMap<String, Object> debugData);
    
    public PagingResult<ApplyCLIConfigletJobResultMO> getAllApplyCLIConfigletJobResults(PagingContext pagingContext);
    
    /**
     * getApplyCLIConfigletJobResults has three forms: paged by job, paged by job and status, and
     * an unpaged list by job id further down.
     */
    public PagingResult<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(PagingContext pagingContext, int jobId);
    
    public PagingResult<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(PagingContext pagingContext, int jobId, ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum status);
    
    /**
     * Overloaded on the argument type: a String job name or an int id.
     */
    public ApplyCLIConfigletJobResultMO getApplyCLIConfigletJobResultMO(String jobName);
    
    public ApplyCLIConfigletJobResultMO getApplyCLIConfigletJobResultMO(int id);
    
    public List<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(int jobId);
    
    /**
     * Takes job instance ids and returns a list of ids, like the cleanup methods of the scheduler
     * contract.
     */
    public List<Integer> cleanupApplyConfigletJobResults(List<Integer> jobInstanceIds);
    
    public List<String> getAllVersions(Integer templateId);
    
    public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParamsByExecOrder(Integer templateId);
    
    public void migrateConfigltesWithInfoEntities();
    
    public void updateWithInfoEntities(CliConfigurationTemplateMO cliConfigurationTemplateMO);
    
    public List<CliConfigurationTemplateMO> getAllCliTemplatesMatchingByContext(String context);
    
    public List<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(List<Integer> templateIdList, String context);
    
    public void saveApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliJobResult);
    
    public void updateApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliConfigletJobResult,ApiContext context);
    
    public int getCLIConfigletJobResultCount(int firstResult, ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum status);
    
    /**
     * The schema property writes follow the template ones: create returns an object, while update
     * and delete may throw JMPException.
     */
    public ConfigSchemaPropertyMO createConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext);
    
    public void updateConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext) throws JMPException;
    
    public void deleteConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext) throws JMPException;
    
    /**
     * Unpaged form; the PagingContext overload below returns a PagingResult.
     */
    public List<ConfigSchemaPropertyMO> getAllConfigSchemaProperties();
    
    /**
     * The type filter exists twice, with the argument order reversed: here the PagingContext comes
     * last and a List is returned, while the later form takes it first and returns a PagingResult.
     */
    public List<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByType(ConfigSchemaPropertyTypeEnum type, PagingContext pagingContext);
    
    public ConfigSchemaPropertyMO getConfigSchemaPropertyByName(String name);
    
    public ConfigSchemaPropertyMO getConfigSchemaProperty(Integer id);
    
    public PagingResult<ConfigSchemaPropertyMO> getAllConfigSchemaProperties(PagingContext pagingContext);
    
    public PagingResult<ConfigSchemaPropertyMO> getAllUnModifiedConfigSchemaProperties(PagingContext pagingContext);
    
    public PagingResult<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByName(PagingContext pagingContext, String name);
    
    public PagingResult<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByType(PagingContext pagingContext, ConfigSchemaPropertyTypeEnum type);
    
    public void migrationFrom123To131();
    
    /**
     * Deprecated form without an ApiContext; the overload below adds one.
     */
    @Deprecated
    public boolean configSchemaPropertyNameExists(String name, Integer id);
    
	public boolean configSchemaPropertyNameExists(String name, Integer id,
			ApiContext apiContext);

    /**
     * Both take a list of ids and give one boolean for the whole list.
     */
    public boolean isDefaultConfigletExists(List<Integer> ids);
    
	public boolean isDefaultConfigSchemaPropertyExists(List<Integer> ids);
	
	/**
	 * Takes an ArrayList of names together with a single default-data value.
	 */
	public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesByNamesAndDefaultData(ArrayList<String> names, CliConfigletDefaultDataEnum dataEnum);
	
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfiglet(String configletType, PagingContext pagingContext);
	
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForXpathAndRegex(String name, PagingContext pagingContext);
	
	public List<CliTemplateAdvanceConfigMO> getCliTemplateParamsForVersionByName(String templateName, String version);
	
	public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParamsByName(String name, ApiContext context);
	
	/**
	 * Declared without public, yet public all the same, as every interface method is.
	 */
	void CliTemplateDeviceFamilySeries14Dot1Migration();

    public PagingResult<CliConfigurationTemplateMO> getAllCliConfTemplatesWithLatestPageGitVersion(PagingContext pagingContext);

    /** Ids of the configlets having a parameter of one of the given scopes. */
    public List<Integer> getAllCliConfigletIdsByParamScope(List<ConfigletParamScopeEnum> paramScopes, ApiContext apiContext);

    /**
     * The execution types are CliExecTypeEnum values nested in CliConfigurationTemplateMO, not the
     * ConfigletExecTypeEnum of this package.
     */
    public List<CliConfigurationTemplateMO> getAllCliConfigletsByDeviceFamily(PagingContext pagingContext, String deviceFamily,
            List<CliConfigurationTemplateMO.CliExecTypeEnum> executionTypes);

    /**
     * Combines exclusion by id with filters on contexts, execution types and device family.
     */
    public List<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamilyWithExcludeIds(PagingContext pagingContext, List<Integer> excludeIds,
            List<String> contexts, List<CliConfigurationTemplateMO.CliExecTypeEnum> executionTypes, String deviceFamily);

    /** The configlets of the given ids for the device family, leaving out the named ones. */
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(PagingContext pagingContext, List<Integer> templateIdList,
            String deviceFamily, List<String> excludeTemplateNames);

    /** The configlet with its pages and parameters. */
    public CliConfigurationTemplateMO getCliConfigletFullMoByName(String configletName, ApiContext apiContext) throws JMPException;

    /**
     * Adds a domain id to the name lookup.
     */
    public CliConfigurationTemplateMO getCliTemplateBynameAndDomain(String configletName, int domainId, ApiContext apiContext);

    /** The parameter as the latest version of the configlet defines it. */
    public CliTemplateAdvanceConfigMO getLatestParamMO(String configletName, String paramName, ApiContext apiContext) throws JMPException;

    /**
     * Overload of getLatestParamMO keyed by configlet id and parameter id.
     */
    public CliTemplateAdvanceConfigMO getLatestParamMO(int configletId, int paramId, ApiContext apiContext) throws JMPException;

    /**
     * Takes the id as a string, unlike the int-keyed apply-result lookup.
     */
    public ValidateCLIConfigletJobResultMO getValidateCLIConfigletJobResultMO(String idStr);

    public List<ValidateCLIConfigletJobResultMO> getValidateCLIConfigletJobResults(int jobId);

    /**
     * Overload of saveApplyCliConfigletJobResult that also takes an ApiContext.
     */
    public void saveApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliJobResult, ApiContext apiContext);

    /**
     * Takes no reason, unlike updateDeviceConfigStatus below.
     */
    public void updateConsolidatedConfigStatus(int deviceId, CCStateEnum state);

    /** Sets the device's configuration status; the reason, when given, is kept with it. */
    public void updateDeviceConfigStatus(int deviceId, CCStateEnum state, String reason);
}
