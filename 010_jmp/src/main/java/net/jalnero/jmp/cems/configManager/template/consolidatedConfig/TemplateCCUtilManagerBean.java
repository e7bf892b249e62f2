/*
 * Records which configuration templates are assigned to which devices. For each template MOID it
 * reads the template's info from the configuration template manager, then stores one association
 * per device with that template's name, its current version, a PUBLISHED publish status and a
 * deploy status. The two assign entry points differ only in that deploy status: assignTemplateList
 * stores NOT_DEPLOYED and assignTemplateforModeledDevice stores DEPLOYMENT_REQUESTED. Both
 * delegate to the shared static assign. The beans it uses are looked up on every call, and nothing
 * is kept between calls. A template that cannot be read or does not exist stops the call with a
 * JMPException after the associations for earlier templates have already been handed to the
 * association manager.
 */
package net.jalnero.jmp.cems.configManager.template.consolidatedConfig;

import java.util.Collection;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.DeployStatusEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;
import net.jalnero.jmp.exception.JMPException;

/**
 * Assigns configuration templates to devices (TemplateCCUtilManagerBeanEJB): each assignment is an association of the
 * template with the device; a modeled device's templates are requested for deployment, which happens when the device
 * first connects.
 */
@Stateless(name = "TemplateCCUtilManagerBeanEJB")
@Local(TemplateCCUtilManager.class)
@Remote(TemplateCCUtilManagerRemote.class)
public class TemplateCCUtilManagerBean implements TemplateCCUtilManagerRemote {

    /**
     * Builds the cross product of templates and devices, with templates in the outer loop. For
     * example, 2 template MOIDs and 3 device ids give 6 setTemplateToDeviceAssociation calls: the
     * 3 devices for the first template, then the 3 for the second. An empty templateMoids stores
     * nothing and reads nothing. An empty deviceIds still reads, and so still checks, every
     * template, but stores nothing. A null collection fails with a NullPointerException from the
     * for-each loop.
     */
    private static void assign(Collection<String> templateMoids, Collection<Integer> deviceIds, DeployStatusEnum deployStatus)
            throws JMPException {
        // Both managers are looked up once per call, before any loop, and reused for every
        // template and device pair.
        ConfigTemplateManager templates = (ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
        CmpTemplateDeviceAssociationManager associations = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        for (String moid : templateMoids) {
            ConfigTemplateInfo template;
            try {
                // Any exception from the read is wrapped with the MOID so the caller can tell
                // which template failed; a null result is reported separately just below.
                template = templates.getTemplateInfo(moid, null);
            } catch (Exception e) {
                throw new JMPException("Configuration template " + moid + " could not be read", e);
            }
            if (template == null) {
                // Checked before the device loop, so a missing template never produces a
                // half-filled association.
                throw new JMPException("No configuration template " + moid);
            }
            for (Integer deviceId : deviceIds) {
                // Each pair gets its own association object, and the template fields come from the
                // single read made for this MOID.
                TemplateDeviceAssociationMO association = new TemplateDeviceAssociationMO();
                association.setDeviceId(deviceId);
                association.setTemplateMOID(moid);
                association.setTemplateName(template.getName());
                // The version stored is whichever version is current at assignment time, read once
                // per template.
                association.setTemplateVer(template.getCurrentVersion());
                // The publish status is PUBLISHED whichever entry point called.
                association.setPublishStatus(TemplateDeviceAssociationMO.PublishStatusEnum.PUBLISHED);
                association.setDeployStatus(deployStatus);
                // One store call per pair, made in the iteration order of deviceIds within each
                // template.
                associations.setTemplateToDeviceAssociation(association);
            }
        }
    }

    /**
     * The strings in templateNames are passed to getTemplateInfo as template MOIDs, so they must
     * be MOIDs.
     */
    @Override
    public void assignTemplateList(Collection<String> templateNames, Collection<Integer> deviceIds, ApiContextInterface apiContext)
            throws JMPException {
        // NOT_DEPLOYED marks the association as recorded, with no deployment requested yet.
        assign(templateNames, deviceIds, DeployStatusEnum.NOT_DEPLOYED);
    }

    /** The templates are deployed to the modeled devices when these first connect. */
    @Override
    public void assignTemplateforModeledDevice(Collection<String> templateNames, Collection<Integer> deviceIds,
            ApiContextInterface apiContext, boolean modDevice) throws JMPException {
        // DEPLOYMENT_REQUESTED is the only thing that sets these associations apart from those
        // stored by assignTemplateList.
        assign(templateNames, deviceIds, DeployStatusEnum.DEPLOYMENT_REQUESTED);
    }

    public void assignTemplateList(java.util.Collection<String> templateNames, java.util.Collection<Integer> deviceIds, net.jalnero.jmp.ApiContextInterface apiContext, java.util.Properties props) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void assignTemplateforModeledDevice(java.util.Collection<String> templateNames, java.util.Collection<Integer> deviceIds, net.jalnero.jmp.ApiContextInterface apiContext, java.util.Properties props, boolean modDevice) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void prepareCCRollbackSave(String consolidatedConfigName, int consolidatedConfigVer, String templateName, int templateVer) {
        throw new UnsupportedOperationException();
    }

    public void saveCCRollback(String consolidatedConfigName, int consolidatedConfigVer, int jobId) {
        throw new UnsupportedOperationException();
    }

    public void cleanupCCTmpRollback(int jobId) {
        throw new UnsupportedOperationException();
    }

    public void postCCDeploy(net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO tdaMo) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplateAssigned(String templateName, int ver) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(String templateName, int ver) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(java.util.Collection<String> templateNames) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(String templateName) {
        throw new UnsupportedOperationException();
    }

    public boolean isAnyCCPreparedOrApproved(java.util.Collection<String> templateNames) {
        throw new UnsupportedOperationException();
    }

    public boolean isAnyCCPreparedOrApproved(String templateName) {
        throw new UnsupportedOperationException();
    }

    public void publishTemplateList(java.util.Collection<String> templateNames, int publishOpt, net.jalnero.jmp.ApiContextInterface apiContext) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplateList(java.util.Collection<String> templateNames, int unpublishOpt, net.jalnero.jmp.ApiContextInterface apiContext) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String templateName, int option) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String templateName, int option, String publicationCfg) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String templateName) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplate(String templateName) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplate(String templateName, int option) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishDeleteTemplate(String templateNames, boolean isTemplateJob) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unassignTemplate(String templateName, int deviceId, net.jalnero.jmp.ApiContextInterface apiContext, java.util.Properties props) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unassignTemplateList(java.util.Collection<String> templateNames, java.util.Collection<Integer> deviceIds, net.jalnero.jmp.ApiContextInterface apiContext, java.util.Properties props) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void assignTemplate(java.util.Collection<String> templateNames, int deviceId, net.jalnero.jmp.ApiContextInterface apiContext, java.util.Properties props) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplate(String templateName) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplateVer(int templateId, java.util.List<Integer> versions) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplates(java.util.List<Integer> templateId) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig getNewGeneratedConfig(int deviceId, String serviceName) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXml(int version, String templateName, boolean isDeviceOrientedData) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXml(int version, String templateName, boolean isDeviceOrientedData, boolean exportTemplatePackage) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig getGeneratedConfigList(int version, String templateName) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXmlPublished(int version, String templateName) {
        throw new UnsupportedOperationException();
    }
}
