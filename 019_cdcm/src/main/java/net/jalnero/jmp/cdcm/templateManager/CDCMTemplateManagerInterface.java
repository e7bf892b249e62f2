/*
 * Declares the template service: listing templates by type with or without paging, fetching by
 * name or id, and creating, editing, deleting and committing templates. It also covers rendering a
 * template's configuration for a device, reading and setting per-device variables, finding
 * conflicts and handling transient templates. It extends MOStateManager, so implementations must
 * also provide that interface's methods.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.exception.JMPException;

import org.jaxen.JaxenException;

/**
 * Template Manager Interface for CDCM
 *
 */
public interface CDCMTemplateManagerInterface extends MOStateManager {
    /**
     * This overload returns the whole list; the next one takes a PagingContext and returns one
     * page wrapped in PagingResult.
     */
    public List<CDCMTemplateMO> getTemplates(String type) throws JMPException;

    public PagingResult<CDCMTemplateMO> getTemplates(String type, PagingContext pagingCtx) throws JMPException;

    public List<CDCMTemplateMO> getPredefinedTemplatesByTypeWithSubVariables(String type) throws JMPException;

    public List<CDCMTemplateMO> getPredefinedTemplatesByType(String type) throws JMPException;

    /**
     * Lookups by name and by id both declare TemplateNotFoundException for a template that cannot
     * be found.
     */
    public CDCMTemplateMO getTemplateByName(String templateName) throws TemplateNotFoundException;

    public CDCMTemplateMO getTemplateById(int templateId) throws TemplateNotFoundException;

    public int createTemplate(CDCMTemplateMO address) throws JMPException;

    public int editTemplate(CDCMTemplateMO address) throws JMPException;

    public void deleteTemplate(CDCMTemplateMO CDCMTemplate) throws JMPException;

    public void deleteTemplate(CDCMTemplateMO CDCMTemplate, ApiContextInterface apicontext) throws JMPException;

    /**
     * Declares JAXB binding, StAX stream and Jaxen XPath exceptions, so callers must handle all
     * three as well as JMPException; getTransientTemplateConfiguration and findConflicts declare
     * the same set.
     */
    public String getConfigurationForTemplate(int templateId,
            int deviceId) throws JMPException, JAXBException,
            XMLStreamException, JaxenException;

    public void setTemplateVariables(int templateId, int deviceId,
            List<CDCMTemplateVariableMO> variables)
            throws JMPException;

    public List<CDCMTemplateVariableMO> getTemplateVariables(int templateId,
            int deviceId) throws TemplateNotFoundException;

    public List<CDCMTemplateVariableMO> getCDCMTemplateVariables(
            int templateId, int deviceId)
            throws TemplateNotFoundException;

    public CDCMTemplateMO getTemplateSummary(int templateId) throws TemplateNotFoundException;

    /**
     * The commit and delete operations each come as two overloads, one of which also takes an
     * ApiContextInterface.
     */
    public void commitTemplate(int templateId) throws JMPException;

    public void commitTemplate(int templateId, ApiContextInterface apicontext) throws JMPException;

    public String getTransientTemplateConfiguration(int templateId)
        throws JMPException, JAXBException,
        XMLStreamException, JaxenException;

    public void removeTransientTemplate(int templateId) throws TemplateNotFoundException;

    public void setGenericTemplateParameters(int templateId,
            CDCMTemplateMO template) throws JMPException;

    public String getProfileInformation(int profileId) throws TemplateNotFoundException;

    public ArrayList<String> findConflicts(int templateId, int deviceId)
            throws JMPException, JAXBException, XMLStreamException,
            JaxenException;

    public List<CDCMTemplateDataMO> getPortProfileList();

    /**
     * Unlike the no-argument form, this overload takes a start index and declares plain Exception.
     */
    public List<CDCMTemplateDataMO> getPortProfileList(int startIndex) throws Exception;

    /**
     * Returns a raw List, so this signature does not fix its element type.
     */
    public List getProfileCountByCreatedUser(String createdBy,
            ApiContext ctx) throws Exception;
}
