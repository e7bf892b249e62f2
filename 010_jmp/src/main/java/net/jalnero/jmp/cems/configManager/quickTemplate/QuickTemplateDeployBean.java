/*
 * Publishes a quick template's committed configuration into each given device's candidate
 * configuration. `publishToCC` reads the template's committed configuration once through the
 * template manager bean. It then looks up the consolidated config manager and hands it one new
 * GeneratedConfig per device. Both beans are found by name through JxServiceLocator on each call,
 * and nothing is kept between calls.
 */
package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;

/**
 * Quick templates given to devices (QuickTemplateDeployEJB): a quick template's configuration is published into the
 * candidate configuration of each device (ConsolidatedConfigManagerEJB), which pushes it once approved.
 */
@Stateless(name = "QuickTemplateDeployEJB")
@Local(QuickTemplateDeployLocal.class)
@Remote(QuickTemplateDeploy.class)
public class QuickTemplateDeployBean extends JobWorker implements QuickTemplateDeployLocal {

    /**
     * Reads the configuration once before the loop, so every device receives the same bytes. A
     * read failure stops the call before any device is touched, and an empty device list still
     * performs the read but publishes nothing.
     */
    @Override
    public void publishToCC(ConfigTemplateInfo configTemplateInfo, String ccSessionId, List<DeviceDO> devices,
            List<ResolvedVariablesPerDevice> resolvedVariables) {
        String config;
        try {
            // The template is identified by its MOID, and the two further arguments are passed as
            // null.
            config = ((ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB"))
                    .getCommittedConfigData(configTemplateInfo.getMOID(), null, null);
        } catch (Exception e) {
            // Any exception from the lookup or the read, checked or unchecked, is rethrown as
            // IllegalArgumentException. The message names the template and the cause is kept.
            throw new IllegalArgumentException("The configuration of quick template " + configTemplateInfo.getName() + " could not be read", e);
        }
        // This lookup sits outside the try, so a failure here propagates as it is, not wrapped.
        ConsolidatedConfigManager ccManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
        for (DeviceDO device : devices) {
            // A fresh GeneratedConfig per device means no object is shared between publications.
            GeneratedConfig generated = new GeneratedConfig();
            // Encodes explicitly as UTF-8 rather than with the platform charset; for example, "é"
            // becomes the two bytes C3 A9.
            generated.setOpaqueConfigData(config.getBytes(StandardCharsets.UTF_8));
            // Publishes to the device's id with null as the third argument. A failure for one
            // device ends the loop, leaving earlier devices already published.
            ccManager.publishDeviceSpecificConfig(device.getId(), generated, null);
        }
    }

    public void cancelDeployment(int userId, int sessionId, String ccSessionId) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig> bindingVariables(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo configTemplateInfo, String ccSessionId, net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig.TemplateContentType contentType, java.util.List<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig> bindingVariables(int sessionId, String ccSessionId, java.util.Map<Integer, java.util.Map<String, java.util.List<String>>> deviceVariableValues) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult resolveVariables(int userId, int sessionId, String ccSessionId, Integer deviceId, java.util.Map<String, java.util.List<String>> variableValues) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> resolveVariables(int userId, int sessionId, String ccSessionId, java.util.Map<Integer, java.util.Map<String, java.util.List<String>>> deviceVariableValues) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> resolveVariablesByCSV(int userId, String ccSessionId, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> getAllVariableInfos(int userId, String ccSessionId, java.util.List<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice getResolvedVaraiblesByDevice(int userId, String ccSessionId, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice> getResolvedVaraiblesByDevices(int userId, String ccSessionId, java.util.List<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateTemplateOnDevice(int userId, String ccSessionId, java.util.List<Integer> deviceIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateQuickTemplateSubJob(java.util.Collection<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeployInfo> deployInfos, String ccSessionId, int userId, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployQuickTemplate(int userId, int sessionId, String ccSessionId, String filePath, java.util.List<Integer> deviceIds, java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice> resolvedVariables, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO redeployQuickTemplate(int userId, int sessionId, java.util.List<net.jalnero.jmp.cmp.deviceManager.DeviceDO> devices, String ccSessionId, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO redeployTemplateSubJobs(java.util.Collection<net.jalnero.jmp.cems.configManager.TemplateRequestDO> requests, int userId, int sessionId, int adminUserId, String ccSessionId, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext) throws java.lang.IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployTemplateSubJobs(java.util.Collection<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeployInfo> deployInfos, String filePath, int userId, int sessionId, int adminUserId, String ccSessionId, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext) throws java.lang.IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO postValidateTemplateJobs(net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO postDeployTemplateJobs(net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> prepareDeployment(int userId, int sessionId, String ccSessionId, java.util.List<Integer> deviceIds) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> prepareDeploymentForOldTemplate(int userId, String ccSessionId, java.util.List<Integer> deviceIds) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<Integer> cleanupJobInstanceReference(java.util.List<Integer> jobIds, net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO archiveInfo) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> getValidationResult(int userId, String ccSessionId, java.util.List<Integer> deviceIds, int totalCount) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO getActionLog(String authType, String authServer, Object[] params, Object source) {
        throw new UnsupportedOperationException();
    }
}
