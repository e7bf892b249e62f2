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

    private static void assign(Collection<String> templateMoids, Collection<Integer> deviceIds, DeployStatusEnum deployStatus)
            throws JMPException {
        ConfigTemplateManager templates = (ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
        CmpTemplateDeviceAssociationManager associations = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        for (String moid : templateMoids) {
            ConfigTemplateInfo template;
            try {
                template = templates.getTemplateInfo(moid, null);
            } catch (Exception e) {
                throw new JMPException("Configuration template " + moid + " could not be read", e);
            }
            if (template == null) {
                throw new JMPException("No configuration template " + moid);
            }
            for (Integer deviceId : deviceIds) {
                TemplateDeviceAssociationMO association = new TemplateDeviceAssociationMO();
                association.setDeviceId(deviceId);
                association.setTemplateMOID(moid);
                association.setTemplateName(template.getName());
                association.setTemplateVer(template.getCurrentVersion());
                association.setPublishStatus(TemplateDeviceAssociationMO.PublishStatusEnum.PUBLISHED);
                association.setDeployStatus(deployStatus);
                associations.setTemplateToDeviceAssociation(association);
            }
        }
    }

    @Override
    public void assignTemplateList(Collection<String> templateNames, Collection<Integer> deviceIds, ApiContextInterface apiContext)
            throws JMPException {
        assign(templateNames, deviceIds, DeployStatusEnum.NOT_DEPLOYED);
    }

    /** The templates are deployed to the modeled devices when these first connect. */
    @Override
    public void assignTemplateforModeledDevice(Collection<String> templateNames, Collection<Integer> deviceIds,
            ApiContextInterface apiContext, boolean modDevice) throws JMPException {
        assign(templateNames, deviceIds, DeployStatusEnum.DEPLOYMENT_REQUESTED);
    }

    public void assignTemplateList(java.util.Collection<String> a0, java.util.Collection<Integer> a1, net.jalnero.jmp.ApiContextInterface a2, java.util.Properties a3) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void assignTemplateforModeledDevice(java.util.Collection<String> a0, java.util.Collection<Integer> a1, net.jalnero.jmp.ApiContextInterface a2, java.util.Properties a3, boolean a4) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void prepareCCRollbackSave(String a0, int a1, String a2, int a3) {
        throw new UnsupportedOperationException();
    }

    public void saveCCRollback(String a0, int a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public void cleanupCCTmpRollback(int a0) {
        throw new UnsupportedOperationException();
    }

    public void postCCDeploy(net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO a0) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplateAssigned(String a0, int a1) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(String a0, int a1) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(java.util.Collection<String> a0) {
        throw new UnsupportedOperationException();
    }

    public boolean isTemplatePublished(String a0) {
        throw new UnsupportedOperationException();
    }

    public boolean isAnyCCPreparedOrApproved(java.util.Collection<String> a0) {
        throw new UnsupportedOperationException();
    }

    public boolean isAnyCCPreparedOrApproved(String a0) {
        throw new UnsupportedOperationException();
    }

    public void publishTemplateList(java.util.Collection<String> a0, int a1, net.jalnero.jmp.ApiContextInterface a2) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplateList(java.util.Collection<String> a0, int a1, net.jalnero.jmp.ApiContextInterface a2) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String a0, int a1) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String a0, int a1, String a2) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void publishTemplate(String a0) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplate(String a0) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishTemplate(String a0, int a1) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unpublishDeleteTemplate(String a0, boolean a1) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unassignTemplate(String a0, int a1, net.jalnero.jmp.ApiContextInterface a2, java.util.Properties a3) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void unassignTemplateList(java.util.Collection<String> a0, java.util.Collection<Integer> a1, net.jalnero.jmp.ApiContextInterface a2, java.util.Properties a3) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void assignTemplate(java.util.Collection<String> a0, int a1, net.jalnero.jmp.ApiContextInterface a2, java.util.Properties a3) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplate(String a0) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplateVer(int a0, java.util.List<Integer> a1) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteTemplates(java.util.List<Integer> a0) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig getNewGeneratedConfig(int a0, String a1) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXml(int a0, String a1, boolean a2) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXml(int a0, String a1, boolean a2, boolean a3) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig getGeneratedConfigList(int a0, String a1) {
        throw new UnsupportedOperationException();
    }

    public String getTemplateXmlPublished(int a0, String a1) {
        throw new UnsupportedOperationException();
    }
}
