/*
 * Declares the service contract for configuration templates. It covers creating drafts from a
 * named template definition or by cloning another template, fetching a template by id or a
 * definition by defId, paging through templates and through one template's device associations,
 * updating, and counting by family and by state. Like the definition manager, it joins the XML
 * config and managed-object state operations.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

public interface ConfigTemplateManager extends XmlConfigManager, MOStateManager 
{
	public ConfigTemplateInfo createConfigTemplateDraftFromDefinition(String name, String description, String definitionName, ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateInfo cloneToCreateConfigTemplateDraft(String name, String description,String sourceName, ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateInfo getTemplateInfo(String id, ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateDefInfo getCorrespondingTemplateDef(String defId, ApiContextInterface apiContext) throws Exception;
	public PagingResult<ConfigTemplateInfo> getAllConfigTemplates(PagingContext pagingContext) throws Exception;
	public PagingResult<ConfigTemplateDeviceAssociationInfo> getConfigTemplateDeviceAssociations(String templateId, PagingContext pagingContext) throws Exception;
	public void updateTemplateInfo(ConfigTemplateInfo templateInfo, ApiContextInterface apiContext) throws Exception;
    /**
     * The count methods return untyped lists and declare no checked exception.
     */
    public List<?> getTemplateCountByFamily(ApiContextInterface apiContext);
    public List<?> getTemplateCountByState(ApiContextInterface apiContext);


}
