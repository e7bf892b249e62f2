package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

/**
 * 
 * ServiceTemplateManager
 * 
 */
public interface ServiceTemplateManager extends XmlConfigManager, MOStateManager {
    /**
     * Create new service template draft from a service template definition.
     * 
     * @param sysDefId
     *            the ID of the service template definition.
     * @param name
     *            the name of the service template.
     * @param description
     *            the description of the service template.
     * @param apiContext
     * @return the newly created draft
     * @throws Exception
     *             any exception encountered.
     */
    ServiceTemplateInfo createServiceTemplateDraftFromDefinition(String sysDefId, String name,
            String description, ApiContextInterface apiContext) throws Exception;

    /**
     * Clone a service template as a draft template.
     * 
     * @param deviceTemplateId
     *            the ID of the service template that will be cloned.
     * @param name
     *            the name of the cloned service template.
     * @param description
     *            the description of the cloned service template.
     * @param apiContext
     * @return the newly created draft
     * @throws Exception
     *             any exception encountered.
     */
    public ServiceTemplateInfo cloneToCreateServiceTemplateDraft(String deviceTemplateId, String name,
            String description, ApiContextInterface apiContext) throws Exception;

    /**
     * Get the specified service template info.
     * 
     * @param templateId
     *            the template ID.
     * @param apiContext
     * @return the specified service template info.
     * @throws Exception
     *             any exception encountered.
     */
    ServiceTemplateInfo getTemplateInfo(String templateId, ApiContextInterface apiContext) throws Exception;

    /**
     * Get the corresponding service template definition of the specified service template.
     * 
     * @param templateId
     *            the service template ID.
     * @param apiContext
     * @return the corresponding service template definition.
     * @throws Exception
     *             any exception encountered.
     */
    public ServiceTemplateDefInfo getCorrespondingTemplateDef(String templateId, ApiContextInterface apiContext) throws Exception;

    /**
     * Persists changes to an existing service template in the given api context; like the other
     * methods here, failures are reported by throwing Exception.
     */
    public void updateTemplateInfo(ServiceTemplateInfo serviceTemplateInfo, ApiContextInterface apiContext)
            throws Exception;
}
