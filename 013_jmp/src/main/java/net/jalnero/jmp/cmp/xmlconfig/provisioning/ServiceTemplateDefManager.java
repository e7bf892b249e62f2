package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

/**
 * 
 * ServiceTemplateDefManager
 * 
 */
public interface ServiceTemplateDefManager extends XmlConfigManager, MOStateManager {

    /**
     * Get all service template defs.
     * 
     * @param pagingContext
     *            The given page.
     * @return All the template defs.
     * @throws Exception
     *             The exception during the operation.
     */
    public PagingResult<ServiceTemplateDefInfo> getAllServiceTemplateDefs(PagingContext pagingContext)
            throws Exception;

    /**
     * Create a draft def form scratch
     * 
     * @param name
     *            the name of the def
     * @param description
     *            the description of the def
     * @param tags
     *            the tags the the def
     * @param apiContext
     *            the api context
     * @return the created service template def.
     * @throws Exception
     */
    public ServiceTemplateDefInfo createServiceTemplateDefDraft(String name, String description,
            List<String> tags, ApiContextInterface apiContext) throws Exception;

    /**
     * Update the provided ServiceTemplateDefInfo
     * 
     * @param templateDefInfo
     * @param apiContext
     * @throws Exception
     */
    public void updateServiceTemplateDefInfo(ServiceTemplateDefInfo templateDefInfo,
            ApiContextInterface apiContext) throws Exception;

    /**
     * 
     * @param apiContext
     *            the api context
     * @return the number of definitions per state.
     */
    public List getDefinitionCountByState(ApiContextInterface apiContext);

    /**
     * Publish a service template
     * 
     * @param defId
     *            the template definition that is going to be published
     * @param apiContext
     * @throws Exception
     */
    public void publishServiceTemplate(String defId, ApiContextInterface apiContext) throws Exception;

    /**
     * Get all service template.
     * 
     * @param pagingContext
     *            The given page.
     * @return All the published template defs.
     * @throws Exception
     *             The exception during the operation.
     */
    public PagingResult<ServiceTemplateDefInfo> getAllPublishedServiceTemplateDefs(
            PagingContext pagingContext) throws Exception;

    /**
     * Get the specified template def infomation which is identified by the defId
     * 
     * @param defId
     * @param apiContext
     * @return
     * @throws Exception
     */
    public ServiceTemplateDefInfo getServiceTemplateDefInfo(String defId, ApiContextInterface apiContext)
            throws Exception;
}
