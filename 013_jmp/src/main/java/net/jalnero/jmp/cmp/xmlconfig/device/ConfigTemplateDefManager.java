/*
 * Declares the service contract for template definitions. It covers creating drafts, optionally
 * linked to a CSV file id, or cloning them from an existing definition by name; looking them up
 * and paging through them; publishing and unpublishing one at a time or in batches; finding the
 * templates that refer to a definition; counting by family and by state; and importing from a byte
 * array or exporting by a list of names. It joins the XML config operations with MOStateManager's
 * managed-object state operations.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

public interface ConfigTemplateDefManager extends XmlConfigManager, MOStateManager  
{
	public ConfigTemplateDefInfo createConfigTemplateDefDraft(String name, String description, List<String> deviceFamilies,  ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateDefInfo createConfigTemplateDefDraft(String name, String description, List<String> deviceFamilies, String csvFileId,  ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateDefInfo cloneToCreateConfigTemplateDefDraft(String name, String description,String sourceName, ApiContextInterface apiContext) throws Exception;
	public ConfigTemplateDefInfo getTemplateDefInfo(String id, ApiContextInterface apiContext) throws Exception;
    /**
     * Unlike most methods here, the existence check, the counts and import/export take no API
     * context and declare no checked exception.
     */
    public boolean isTemplateDefExists(XmlConfigEnum type, String name);
	public PagingResult<ConfigTemplateDefInfo> getAllConfigTemplateDefs(PagingContext pagingContext) throws Exception;
	public void updateTemplateDefInfo(ConfigTemplateDefInfo templateDefInfo, ApiContextInterface apiContext) throws Exception;
	public void publishTemplate(String name, ApiContextInterface apiContext) throws Exception;
    public void publishTemplates(List<String> names, ApiContextInterface apiContext) throws Exception;
	public void unpublishTemplate(String name, ApiContextInterface apiContext) throws Exception;
	/**
	 * The batch overload keeps the singular name unpublishTemplate, while the batch publish method
	 * is called publishTemplates.
	 */
	public void unpublishTemplate(List<String> names, ApiContextInterface apiContext) throws Exception;
    public List<ConfigTemplateInfo> getReferringTemplates(String name) throws Exception;
    public List<?> getDefinitionCountByFamily(ApiContextInterface apiContext);
    public List<?> getDefinitionCountByState(ApiContextInterface apiContext);
    /**
     * conflictNames carries pairs of original and new names; the returned status is SUCCESS,
     * FAILURE or NAME_CONFLICT, with any clashing names listed in it.
     */
    public ImportTemplateDefStatus importTemplateDef(byte[] data, List<ImportTemplateDefConflictName> conflictNames);
    public ExportResult exportTemplateDef(List<String> names);
	public ImportTemplateDefStatus importTemplateDef(byte[] data, List<ImportTemplateDefConflictName> conflictNames, int flag);

}
