package net.jalnero.jmp.cmp.templateManager;

import java.util.Collection;
import java.util.List;

import javax.ejb.EJBException;

/**
 * TemplateManager Interface
 *
 */
@Deprecated
public interface TemplateManagerInterface {
	/**
     * Clears all the data saved in database.
     * 
     * WARNING: It deletes all templates, service and operator variables and template 
     * applications without informing the user.
     */
    void eraseData();
    
    /**
     * Sets the service variables for a service replacing any existing variables 
     * related to that service.
     * 
     * @param service
     *            the name of the service.
     * @param variables
     *            variable definitions (cannot be null).
     */
    void setServiceVariables(String service, Collection<ServiceVariableTO> variables);

    /**
     * Retrieve the service variables for a service.
     * 
     * @param service
     *            name of the service.
     * @return all defined variables the service.
     */
    List<ServiceVariableTO> getServiceVariables(String service);

    /**
     * Lists every stored template.
     */
    List<TemplateTO> getTemplates();

    /**
     * Returns the id of the new template; fails on a duplicate key or a missing required field.
     */
    int createTemplate(TemplateTO template) throws DuplicateKeyException, MissingRequiredFieldException;

    /**
     * Looks a template up by numeric id; getTemplate(String) looks it up by name.
     */
    TemplateTO getTemplate(int Id);

    TemplateTO getTemplate(String name);

    void updateTemplate(TemplateTO template);

    /**
     * Delete a template
     * 
     * @param template
     *            the template to be deleted
     * @throws EJBException
     *             if there are {@link TemplateApplicationTO} associated with the
     *             template
     */
    void deleteTemplate(TemplateTO template) throws javax.ejb.EJBException;

    

    /**
     * Returns the id of the new application; fails if its key already exists.
     */
    int createTemplateApplication(TemplateApplicationTO templateApplication) throws DuplicateKeyException;

    TemplateApplicationTO getTemplateApplication(int id);


    void updateTemplateApplication(TemplateApplicationTO templateApplication);

    void deleteTemplateApplication(TemplateApplicationTO templateApplication);

    

    /**
     * Executes a template
     * 
     * the template must have bound variables for all variables defined as not
     * optional.
     * 
     * @param templateApplication
     *            the template application to execute.
     */
    String doSubstitution(TemplateApplicationTO templateApplication);

    /**
     * Returns the provisioning configlet for a service and deviceFamily.
     * @param service name of the service.
     * @param deviceFamily name of the device family for the configlet.
     * @return String with the configlet.
     */
    public String getProvisioningConfiglet(String service, String deviceFamily);

    /**
     * Returns the decommissioning configlet for a service and deviceFamily.
     * @param service name of the service.
     * @param deviceFamily name of the device family for the configlet.
     * @return String with the configlet.
     */
    public String getDecommissioningConfiglet(String service, String deviceFamily);
}
