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

    @Override
    public void publishToCC(ConfigTemplateInfo configTemplateInfo, String ccSessionId, List<DeviceDO> devices,
            List<ResolvedVariablesPerDevice> resolvedVariables) {
        String config;
        try {
            config = ((ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB"))
                    .getCommittedConfigData(configTemplateInfo.getMOID(), null, null);
        } catch (Exception e) {
            throw new IllegalArgumentException("The configuration of quick template " + configTemplateInfo.getName() + " could not be read", e);
        }
        ConsolidatedConfigManager ccManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
        for (DeviceDO device : devices) {
            GeneratedConfig generated = new GeneratedConfig();
            generated.setOpaqueConfigData(config.getBytes(StandardCharsets.UTF_8));
            ccManager.publishDeviceSpecificConfig(device.getId(), generated, null);
        }
    }

    public void cancelDeployment(int a0, int a1, String a2) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig> bindingVariables(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo a0, String a1, net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig.TemplateContentType a2, java.util.List<Integer> a3) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateResolvedConfig> bindingVariables(int a0, String a1, java.util.Map<Integer, java.util.Map<String, java.util.List<String>>> a2) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult resolveVariables(int a0, int a1, String a2, Integer a3, java.util.Map<String, java.util.List<String>> a4) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> resolveVariables(int a0, int a1, String a2, java.util.Map<Integer, java.util.Map<String, java.util.List<String>>> a3) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> resolveVariablesByCSV(int a0, String a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> getAllVariableInfos(int a0, String a1, java.util.List<Integer> a2) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice getResolvedVaraiblesByDevice(int a0, String a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice> getResolvedVaraiblesByDevices(int a0, String a1, java.util.List<Integer> a2) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateTemplateOnDevice(int a0, String a1, java.util.List<Integer> a2, net.jalnero.jmp.ScheduleContext a3) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateQuickTemplateSubJob(java.util.Collection<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeployInfo> a0, String a1, int a2, net.jalnero.jmp.ScheduleContext a3) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployQuickTemplate(int a0, int a1, String a2, String a3, java.util.List<Integer> a4, java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice> a5, net.jalnero.jmp.ScheduleContext a6) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO redeployQuickTemplate(int a0, int a1, java.util.List<net.jalnero.jmp.cmp.deviceManager.DeviceDO> a2, String a3, net.jalnero.jmp.ScheduleContext a4) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO redeployTemplateSubJobs(java.util.Collection<net.jalnero.jmp.cems.configManager.TemplateRequestDO> a0, int a1, int a2, int a3, String a4, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext a5) throws java.lang.IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployTemplateSubJobs(java.util.Collection<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeployInfo> a0, String a1, int a2, int a3, int a4, String a5, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext a6) throws java.lang.IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO postValidateTemplateJobs(net.jalnero.jmp.ScheduleContext a0) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO postDeployTemplateJobs(net.jalnero.jmp.ScheduleContext a0) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> prepareDeployment(int a0, int a1, String a2, java.util.List<Integer> a3) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> prepareDeploymentForOldTemplate(int a0, String a1, java.util.List<Integer> a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<Integer> cleanupJobInstanceReference(java.util.List<Integer> a0, net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO a1) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateVarResolveResult> getValidationResult(int a0, String a1, java.util.List<Integer> a2, int a3) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO getActionLog(String a0, String a1, Object[] a2, Object a3) {
        throw new UnsupportedOperationException();
    }
}
