/*
 * Runs a template deployment as a scheduled job. deployTemplate resolves the template's name and
 * current version, falling back to the template id and version 0 if that read fails. It then asks
 * TemplateDeployDataEJB for each device's bound configuration and pushes each one in its own
 * pushConfiguration call under one shared commit tag. A device whose push reports Success gets a
 * DEPLOYED association carrying the job id, the date and the deploying user. Failed pushes and
 * exceptions are counted, and the loop moves on to the next device. When the loop ends, a
 * per-device outcome text is stored as the job instance result, with SUCCESS only if no device
 * failed.
 */
package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;

import org.apache.log4j.Logger;

/**
 * The template deployment job (TemplateDeploymentManagerEJB): each device's configuration from the template is pushed
 * to the device and committed through cems.ConfigServiceEJB; a device that took it has the template recorded as
 * deployed there; the job's result lists each device's outcome.
 */
@Stateless(name = "TemplateDeploymentManagerEJB")
@Local(TemplateDeploymentManagerLocal.class)
@Remote(TemplateDeploymentManager.class)
public class TemplateDeploymentManagerBean extends JobWorker implements TemplateDeploymentManagerLocal {

    /**
     * Logs a failed template read and each failed device without stopping the job.
     */
    private static final Logger logger = Logger.getLogger(TemplateDeploymentManagerBean.class);

    /**
     * Returns null on every path, so the result reaches callers only through JobManager. Without a
     * schedule context nothing is pushed and no job result is recorded. It runs outside any
     * container transaction, so each association is stored independently of the others.
     */
    @Override
    @JobData(name = "Deploy Configuration Template", iconFileName = "cems_configManagerWeb_template_265x315.png", appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO deployTemplate(TemplateDeployData data, InternalScheduleContext context, List<DeviceDO> allDevs) {
        if (context == null) {
            return null;
        }
        int jobInstanceId = context.getJobInstanceId();
        // The deploy-data, configuration service and association beans are looked up once by name
        // and used for all devices.
        TemplateDeployDataItf deployData = (TemplateDeployDataItf) JxServiceLocator.lookup("TemplateDeployDataEJB");
        IConfigurationService configService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        CmpTemplateDeviceAssociationManager associations = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        // Defaults in case the read below fails: the name falls back to the template id and the
        // version to 0, and the deployment still goes ahead with them.
        String templateName = data.getTemplateId();
        int templateVersion = 0;
        try {
            ConfigTemplateInfo template = ((ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB"))
                    .getTemplateInfo(data.getTemplateId(), null);
            // If getTemplateInfo returns null, the NullPointerException here is caught below and
            // the defaults stay in place.
            templateName = template.getName();
            templateVersion = template.getCurrentVersion();
        } catch (Exception e) {
            logger.error("Template " + data.getTemplateId() + " could not be read", e);
        }
        // One tag is shared by every device's commit. For job 42 and template T1 its comment reads
        // "Template T1 deployed by job 42".
        CommitTag tag = new CommitTag();
        tag.setJobId(jobInstanceId);
        tag.setComment("Template " + templateName + " deployed by job " + jobInstanceId);
        int failed = 0;
        StringBuilder details = new StringBuilder();
        // This call sits outside the per-device try, so an IllegalArgumentException from reading
        // or binding the template ends the method before any push and without recording a job
        // result.
        for (Map.Entry<DeviceDO, String> config : deployData.loadAndConvertAllDeviceData(data, allDevs).entrySet()) {
            DeviceDO device = config.getKey();
            String outcome;
            try {
                // Each device is pushed alone, as a one-entry map, and its status is read back by
                // the same id. A missing status throws a NullPointerException, which is caught
                // below and counted as a failure.
                StatusMessage status = configService.pushConfiguration(Collections.singletonMap(device.getId(), config.getValue()), true, tag)
                        .get(device.getId());
                // An association is recorded only when the status code is Success. Any other code
                // counts as a failure and records nothing.
                if (status.getStatusCode() == StatusCodeType.Success) {
                    TemplateDeviceAssociationMO deployed = new TemplateDeviceAssociationMO();
                    deployed.setDeviceId(device.getId());
                    // The MOID from the deploy data is stored even when the name and version fell
                    // back to their defaults.
                    deployed.setTemplateMOID(data.getTemplateId());
                    deployed.setTemplateName(templateName);
                    deployed.setTemplateVer(templateVersion);
                    deployed.setPublishStatus(TemplateDeviceAssociationMO.PublishStatusEnum.PUBLISHED);
                    deployed.setDeployStatus(TemplateDeviceAssociationMO.DeployStatusEnum.DEPLOYED);
                    deployed.setJobId(jobInstanceId);
                    // The date is taken per device, at the moment its association is built.
                    deployed.setDeployJobDate(new Date());
                    deployed.setDeployedBy(data.getCreateUser());
                    associations.setTemplateToDeviceAssociation(deployed);
                    outcome = "Success";
                } else {
                    failed++;
                    // The device's own error message goes into its line of the result.
                    outcome = "Failure (" + status.getErrorMessage() + ")";
                }
            } catch (Exception e) {
                // An exception on one device is logged and counted, and the loop goes on with the
                // next device.
                logger.error("Template " + templateName + " not deployed to device " + device.getId(), e);
                failed++;
                outcome = "Failure (" + e.getMessage() + ")";
            }
            // Adds one line per device in map order, for example "r1: Success", then "r2: Failure
            // (msg)".
            details.append(device.getName()).append(": ").append(outcome).append("\n");
        }
        // trim drops the final newline. An empty device list gives an empty result with SUCCESS,
        // since no device failed. The same text is passed as two of the result arguments.
        String result = details.toString().trim();
        ((JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB")).setJobInstanceResult(jobInstanceId, result,
                failed == 0 ? JobStatus.SUCCESS : JobStatus.FAILURE, result, null);
        // The job outcome has already been stored through JobManager, so nothing is returned.
        return null;
    }

    public String loadXmlConfig(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo templateName, net.jalnero.jmp.cmp.deviceManager.DeviceDO device, boolean allContainer) {
        throw new UnsupportedOperationException();
    }

    public String loadXmlConfig(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo template, net.jalnero.jmp.cmp.deviceManager.DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    public String loadXmlConfigData(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo template, net.jalnero.jmp.cmp.deviceManager.DeviceDO device, boolean allContainer) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployTemplateSubJobs(java.util.Collection<net.jalnero.jmp.cems.configManager.TemplateRequestDO> requests, net.jalnero.jmp.cems.configManager.TemplateDeployData data, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext context) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult createTemplateRequestStructures(net.jalnero.jmp.cems.configManager.TemplateDeployData data, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext context, java.util.List<net.jalnero.jmp.cmp.deviceManager.DeviceDO> allDevices) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO getActionLog(String payLoad, String host, Object[] params, Object res) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<Integer> cleanupJobInstanceReference(java.util.List<Integer> jobInstanceIds, net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO archiveInfoMO) {
        throw new UnsupportedOperationException();
    }
}
