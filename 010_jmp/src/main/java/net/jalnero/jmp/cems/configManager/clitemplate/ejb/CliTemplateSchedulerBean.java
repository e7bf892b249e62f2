/*
 * Runs the CLI configlet jobs that the scheduler starts. Apply loads each device's rendered
 * configlet and commits it; validate checks it on the device without committing. The cache-based
 * entry points first turn the apply screen's cache into one rendered configlet per device and then
 * hand that to the per-device loops. Each device gets a saved result and a line in the job's
 * detail text, and finishJob marks the job a success only when no device failed; apply also writes
 * a change log entry for each device that committed. The bean keeps no instance state and looks up
 * its services through JxServiceLocator on each call.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import java.util.Map;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO.DeviceConfigChangeType;
import net.jalnero.jmp.cems.configManager.clitemplate.AppliedParamsDetailsMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ValidateCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * The jobs of the CLI configlets: a configlet rendered for each selected device is loaded on the
 * device as configuration text and committed; each device's outcome is kept as an apply-job
 * result, and a committed change in the device's configuration change log.
 */
@Stateless(name = CliTemplateSchedulerMgr.JNDI_NAME)
@Remote(CliTemplateSchedulerMgr.class)
@Local(CliTemplateSchedulerMgrLocal.class)
public class CliTemplateSchedulerBean extends JobWorker implements CliTemplateSchedulerMgrLocal {

    /**
     * A shared logger for rendering, apply and result-recording failures. These are logged and
     * then either turned into FAILED results or dropped, never rethrown.
     */
    private static final Logger logger = Logger.getLogger(CliTemplateSchedulerBean.class);

    /**
     * Both apply entry points use this as the job name in their JobData, so the scheduler lists
     * them under one name.
     */
    private static final String APPLY_JOB_NAME = "Apply CLI Configlet";
    /**
     * This is written as the application name of each change log entry that an apply creates; it
     * has package visibility.
     */
    static final String APP_NAME = "CLI Configlets";

    /**
     * Applies each listed configlet to its device, in list order, and then records the job's
     * overall result. It runs with no container transaction, so the work for all devices is not
     * held in one long transaction spanning the job. It always returns null; the outcome is read
     * from the saved results and from the job instance result.
     */
    @Override
    @JobData(name = APPLY_JOB_NAME, iconFileName = "cems_configManagerWeb_cli_configlets_265x315.png",
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.shared.configManager.clitemplate.action.ApplyTemplateJobLinkDialogAction",
            appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runExecuteCliTemplateForSelectedDeviceWithUser(ArrayList<CliTemplateGUIMgmtMO> cliTemplateGUIMgmtMOList,
            ScheduleContext sctx, String user) {
        // Without a schedule context there is no job instance to report to, so nothing is applied
        // or recorded.
        if (sctx == null) {
            return null;
        }
        // The context must be the scheduler's InternalScheduleContext; any other implementation
        // fails this cast with ClassCastException.
        int jobInstanceId = ((InternalScheduleContext) sctx).getJobInstanceId();
        int failed = 0;
        StringBuilder details = new StringBuilder();
        // Devices are handled one after another. Failures in the device step are caught inside
        // applyOnDevice, so one failing device does not stop the others.
        for (CliTemplateGUIMgmtMO mo : cliTemplateGUIMgmtMOList) {
            ApplyCLIConfigletJobResultMO result = applyOnDevice(jobInstanceId, mo, user);
            // Any status other than SUCCESS counts as a failure for the job.
            if (result.getCliConfigletMgmtJobStatus() != CliConfigletMgmtJobStatusEnum.SUCCESS) {
                failed++;
            }
            // Builds one line per device, e.g. "r1: FAILED (Configlet could not be rendered for
            // the device)"; null or empty remarks add no parentheses.
            details.append(result.getDeviceName()).append(": ").append(result.getCliConfigletMgmtJobStatus())
                    .append(result.getJobRemarks() == null || result.getJobRemarks().isEmpty() ? "" : " (" + result.getJobRemarks() + ")")
                    .append("\n");
        }
        finishJob(jobInstanceId, failed, details);
        return null;
    }

    /**
     * The cache-based apply entry point renders the configlet for each device in the apply
     * screen's cache and then runs the list-based apply above.
     */
    @Override
    @JobData(name = APPLY_JOB_NAME, iconFileName = "cems_configManagerWeb_cli_configlets_265x315.png",
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.shared.configManager.clitemplate.action.ApplyTemplateJobLinkDialogAction",
            appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runExecuteCliTemplateForSelectedDeviceListWithUser(HashMap<String, Object> configletCache, ScheduleContext sctx, String user) {
        // Rendering happens before the delegate checks the schedule context, so with a null
        // context the configlet is still rendered but nothing is applied.
        return runExecuteCliTemplateForSelectedDeviceWithUser(rendered(configletCache, sctx), sctx, user);
    }

    /** The configlet of the apply screen's cache rendered for each of its devices (none for a device it does not render for). */
    @SuppressWarnings("unchecked")
    private static ArrayList<CliTemplateGUIMgmtMO> rendered(HashMap<String, Object> configletCache, ScheduleContext sctx) {
        // Reads the cache by fixed keys. Because these casts are unchecked, a value of the wrong
        // type fails here, or, for the contents of a map, only when an element is read.
        String configlet = (String) configletCache.get("CliTemplatePagesString");
        CliConfigurationTemplateMO templateMO = (CliConfigurationTemplateMO) configletCache.get("templateMO");
        HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>) configletCache.get("prepopulatedMap");
        // deviceNameMap and templateMO must be present, since a null for either throws
        // NullPointerException below; prepopulatedMap and ContextDetails may be missing.
        HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) configletCache.get("deviceNameMap");
        HashMap<Integer, String> contexts = (HashMap<Integer, String>) configletCache.get("ContextDetails");
        ArrayList<CliTemplateGUIMgmtMO> list = new ArrayList<CliTemplateGUIMgmtMO>();
        // Iterates the device map's keys, so devices come in HashMap order, not in the order they
        // were selected.
        for (Integer deviceId : deviceNameMap.keySet()) {
            DeviceDO device = deviceNameMap.get(deviceId);
            CliTemplateGUIMgmtMO mo = new CliTemplateGUIMgmtMO();
            mo.setDeviceId(deviceId);
            mo.setDeviceName(device.getName());
            mo.setTemplateId(templateMO.getId());
            mo.setCliTemplateName(templateMO.getName());
            mo.setCategory(templateMO.getCategory());
            mo.setContext(contexts == null ? null : contexts.get(deviceId));
            // A device with no prepopulated values is rendered from a new, empty parameter map.
            HashMap<String, Object> paramMap = prepopulatedMap == null || prepopulatedMap.get(deviceId) == null
                    ? new HashMap<String, Object>() : (HashMap<String, Object>) prepopulatedMap.get(deviceId);
            // A rendering failure is logged and the setter is skipped. The device still stays in
            // the list, so it gets a result row, and applyOnDevice fails any device whose
            // configlet string is null.
            try {
                mo.setApplyConfigletString(CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(), templateMO.getName(),
                        configlet, paramMap, sctx));
            } catch (Exception e) {
                logger.error("Configlet " + templateMO.getName() + " could not be rendered for device " + device.getName(), e);
            }
            // The same map object that was given to the renderer is attached as the applied
            // parameters.
            mo.setAppliedParamMAp(paramMap);
            list.add(mo);
        }
        return list;
    }

    /** The job's result: each device's outcome; a failure when any device failed. */
    private static void finishJob(int jobInstanceId, int failed, StringBuilder details) {
        // The job manager is looked up on every call. The job is a success only when failed is 0,
        // so an empty device list also ends as SUCCESS with empty details.
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        try {
            // The detail text is passed twice, once as it is and once trimmed; the trim drops the
            // final newline.
            jobMgr.setJobInstanceResult(jobInstanceId, details.toString(), failed == 0 ? JobStatus.SUCCESS : JobStatus.FAILURE,
                    details.toString().trim(), null);
        } catch (Exception e) {
            // A failure to record the result is only logged, so the job methods still return
            // normally.
            logger.error("Could not record the result of job " + jobInstanceId, e);
        }
    }

    /** Loads the rendered configlet on the device and commits it; records the outcome and the change. */
    private ApplyCLIConfigletJobResultMO applyOnDevice(int jobInstanceId, CliTemplateGUIMgmtMO mo, String user) {
        // The template manager is looked up once per device. It is used to re-read the template
        // and to save the result twice.
        CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator.lookup(CliTemplaterManager.JNDI_NAME);
        ApplyCLIConfigletJobResultMO result = new ApplyCLIConfigletJobResultMO();
        result.setJobInstanceID(jobInstanceId);
        result.setDeviceId(mo.getDeviceId());
        result.setDeviceName(mo.getDeviceName());
        result.setCliTemplateID(mo.getTemplateId());
        // The template is re-read by its id; when none is found, the name and category carried in
        // the request are used instead.
        CliConfigurationTemplateMO templateMO = manager.getCliTemplate(mo.getTemplateId());
        result.setCliTemplateName(templateMO == null ? mo.getCliTemplateName() : templateMO.getName());
        result.setCategory(templateMO == null ? mo.getCategory() : templateMO.getCategory());
        result.setContext(mo.getContext());
        // The recorded configuration prefers the hidden string when one is set, but the device is
        // sent the plain configlet string below, so the two can differ.
        result.setAppliedConfiguration(mo.getApplyConfigletHiddenString() == null ? mo.getApplyConfigletString()
                : mo.getApplyConfigletHiddenString());
        result.setStartTime(new Timestamp(System.currentTimeMillis()));
        result.setDisplayName("applied by " + user + " at " + result.getStartTime());
        result.setEnable(true);
        // The result is saved as INPROGRESS before the device is contacted, so this device has a
        // result row while the commit runs; the final status is saved at the end through the same
        // call.
        result.setCliConfigletMgmtJobStatus(CliConfigletMgmtJobStatusEnum.INPROGRESS);
        manager.saveApplyCliConfigletJobResult(result, null);
        // The commit comment reads, e.g., "CLI configlet ntp-base applied by admin"; the same text
        // goes to the device as the commit comment and to the change log.
        String commitComment = "CLI configlet " + result.getCliTemplateName() + " applied by " + user;
        try {
            // A device whose configlet could not be rendered fails here, and the catch below turns
            // the exception's message into its remarks.
            if (mo.getApplyConfigletString() == null) {
                throw new IllegalStateException("Configlet could not be rendered for the device");
            }
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            // The device record supplies the family, platform and OS version for the NETCONF
            // parameters.
            DeviceDO device = deviceManager.getADeviceById(mo.getDeviceId());
            DMIParams params = new DMIParams();
            params.devId = mo.getDeviceId();
            params.deviceFamily = device.getDeviceFamily();
            params.platform = device.getPlatform();
            params.version = device.getOSVersion();
            params.commmitComment = commitComment;
            DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
            // Sends the plain configlet string to the device, wrapped as a load-configuration
            // merge in text format.
            DMICmdStat stat = dmiCmd.updateEditConfig(params, loadConfigurationRpc(mo.getApplyConfigletString()), false);
            // Only a Success status counts, and the change log is written only after it. An
            // exception from writing the log is caught below and turns this result into FAILED,
            // even though the device has already committed.
            if (stat.getStatus() == StatusCodeType.Success) {
                result.setCliConfigletMgmtJobStatus(CliConfigletMgmtJobStatusEnum.SUCCESS);
                result.setJobRemarks("Configlet applied and committed on the device");
                recordChange(mo.getDeviceId(), user, commitComment, result.getAppliedConfiguration());
            } else {
                result.setCliConfigletMgmtJobStatus(CliConfigletMgmtJobStatusEnum.FAILED);
                // Any other status keeps the device's error text as the remarks.
                result.setJobRemarks(errorText(stat));
            }
        } catch (Exception e) {
            logger.error("Applying configlet " + result.getCliTemplateName() + " on device " + mo.getDeviceId() + " failed", e);
            result.setCliConfigletMgmtJobStatus(CliConfigletMgmtJobStatusEnum.FAILED);
            // Uses the exception's message, or its toString when the message is null, e.g.
            // "java.lang.NullPointerException".
            result.setJobRemarks(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        result.setEndTime(new Timestamp(System.currentTimeMillis()));
        // Saves the same result object again, now with its final status and end time.
        manager.saveApplyCliConfigletJobResult(result, null);
        return result;
    }

    /** The configlet's CLI text as the device loads it: configuration text merged into the candidate. */
    static String loadConfigurationRpc(String cliText) {
        // Escapes the CLI text for XML, so characters such as < and & in the configlet cannot
        // break the request. It then places the text between the shared configuration prefix and
        // suffix, inside a load-configuration element with action merge and format text. Apply and
        // validate both send this same form.
        return "<load-configuration action=\"merge\" format=\"text\">" + CliTemplateUIUtils.CONFIGURATION_PREFIX
                + CliTemplateUIUtils.xmlEscapeText(cliText) + CliTemplateUIUtils.CONFIGURATION_SUFFIX + "</load-configuration>";
    }

    /**
     * Starts from the status's result text, or from an empty string when that is null. It then
     * appends, with no separator, the raw data of each reply that contains "rpc-error" and leaves
     * out the rest. For example, result "Failed" with two replies, only one of which carries an
     * rpc-error, yields "Failed" followed by that one reply's data.
     */
    private static String errorText(DMICmdStat stat) {
        StringBuilder text = new StringBuilder(stat.getResultToString() == null ? "" : stat.getResultToString());
        if (stat.getReplyData() != null) {
            for (NetconfReply reply : stat.getReplyData()) {
                if (reply.getRpcData() != null && reply.getRpcData().contains("rpc-error")) {
                    text.append(reply.getRpcData());
                }
            }
        }
        return text.toString();
    }

    /**
     * The change log entry names the device, the user as author, the current time in milliseconds,
     * INBAND as the change type, the commit comment and this bean's application name. The
     * configuration is stored as bytes in the platform's default charset, and a null configuration
     * is stored as an empty array.
     */
    private void recordChange(int deviceId, String user, String commitComment, String configuration) {
        DeviceConfigChangeLogDO changeLog = new DeviceConfigChangeLogDO();
        changeLog.setDevice_id(deviceId);
        changeLog.addAuthor(user);
        changeLog.setTimeStamp(System.currentTimeMillis());
        changeLog.setChangeXml(configuration == null ? new byte[0] : configuration.getBytes());
        changeLog.setChangeType(DeviceConfigChangeType.INBAND);
        changeLog.setCommitComment(commitComment);
        changeLog.setApplicationName(APP_NAME);
        DeviceConfigChangeLogManager changeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");
        changeLogManager.createDeviceConfigChangeLog(changeLog, null);
    }

    /**
     * Returns one new AppliedParamsDetailsMO for each listed name that is a key of the map, in
     * paramNames order. A name listed twice yields two objects, a null map yields an empty list,
     * and a null paramNames throws NullPointerException.
     */
    @Override
    public Collection<AppliedParamsDetailsMO> updateApplyParamValueMap(HashMap<String, Object> appliedParamMap, ArrayList<String> paramNames) {
        List<AppliedParamsDetailsMO> details = new ArrayList<AppliedParamsDetailsMO>();
        for (String name : paramNames) {
            if (appliedParamMap != null && appliedParamMap.containsKey(name)) {
                details.add(new AppliedParamsDetailsMO());
            }
        }
        return details;
    }

    @Override
    public List<Integer> cleanUpReferencesInExportConfiglets(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanupJobInstanceReference(List<Integer> prunedJobIds, ArchiveInfoMO archive) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String userName, String managedObjectName, Object[] parameters, Object target) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO internalExecuteCliTemplate2(Map<String, List<ApplyCLIConfigletJobResultMO>> dataMap, ScheduleContext schedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postApplyCliConfigletExecution(Collection<ApplyCLIConfigletJobResultMO> applyCliConfigletJobResults, ScheduleContext schedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runExecuteCliTemplateForSelectedDevice(Collection<CliTemplateGUIMgmtMO> selectedConfigTemplates, ScheduleContext schedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runExportConfiglets(List<CliConfigurationTemplateMO> templates, ScheduleContext context) {
        throw new UnsupportedOperationException();
    }

    /** Validates on each device of the apply screen's cache the configlet rendered for it. */
    @Override
    @JobData(name = "Validate CLI Configlet", iconFileName = "cems_configManagerWeb_cli_configlets_265x315.png",
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.shared.configManager.clitemplate.action.ApplyTemplateJobLinkDialogAction",
            appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @SuppressWarnings("unchecked")
    public JobInfoTO runValidateConfigletOndeviceList(HashMap<String, Object> configletCache, ScheduleContext sctx) {
        // Unlike the cache-based apply, this checks the schedule context before rendering, so a
        // null context does no rendering at all.
        if (sctx == null) {
            return null;
        }
        // Renderings are keyed by device name, so when two devices share a name only the later
        // one's configlet is kept. A device that could not be rendered is still put in the map,
        // with a null value.
        Map<String, String> renderings = new HashMap<String, String>();
        for (CliTemplateGUIMgmtMO mo : rendered(configletCache, sctx)) {
            renderings.put(mo.getDeviceName(), mo.getApplyConfigletString());
        }
        Map<String, Map<String, String>> deviceConfigletMap = new HashMap<String, Map<String, String>>();
        // Everything goes under SUCCESS, so no other key carries reasons. The REST method fails a
        // device with a null rendering and sets null remarks, because the SUCCESS map itself
        // contains that device's name.
        deviceConfigletMap.put("SUCCESS", renderings);
        // The devices passed on are the values of the cache's device map.
        return runValidateConfigletOndeviceREST(deviceConfigletMap, (CliConfigurationTemplateMO) configletCache.get("templateMO"),
                new ArrayList<DeviceDO>(((HashMap<Integer, DeviceDO>) configletCache.get("deviceNameMap")).values()), sctx);
    }

    /**
     * Validates the configlet rendered for each device on the device, without committing it; the
     * map holds the renderings under SUCCESS (by device name) and the devices it could not be
     * rendered for under any other key (with the reason).
     */
    @Override
    @JobData(name = "Validate CLI Configlet", iconFileName = "cems_configManagerWeb_cli_configlets_265x315.png",
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.shared.configManager.clitemplate.action.ApplyTemplateJobLinkDialogAction",
            appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runValidateConfigletOndeviceREST(Map<String, Map<String, String>> deviceConfigletMap, CliConfigurationTemplateMO configletMO,
            ArrayList<DeviceDO> devices, ScheduleContext sctx) {
        // Without a schedule context nothing is validated or recorded.
        if (sctx == null) {
            return null;
        }
        int jobInstanceId = ((InternalScheduleContext) sctx).getJobInstanceId();
        // Both services are looked up once per job and reused for every device.
        CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator.lookup(CliTemplaterManager.JNDI_NAME);
        DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        int failed = 0;
        StringBuilder details = new StringBuilder();
        for (DeviceDO device : devices) {
            ValidateCLIConfigletJobResultMO result = new ValidateCLIConfigletJobResultMO();
            result.setJobInstanceID(jobInstanceId);
            result.setDeviceId(device.getId());
            result.setDeviceName(device.getName());
            result.setCliTemplateID(configletMO.getId());
            result.setCliTemplateName(configletMO.getName());
            result.setCategory(configletMO.getCategory());
            result.setStartTime(new Timestamp(System.currentTimeMillis()));
            // A device has no rendering when its name is not under SUCCESS or its value there is
            // null.
            String rendered = deviceConfigletMap.containsKey("SUCCESS") ? deviceConfigletMap.get("SUCCESS").get(device.getName()) : null;
            if (rendered == null) {
                result.setCliConfigletMgmtJobStatus(CliConfigletMgmtJobStatusEnum.FAILED);
                // Searches every map, SUCCESS included, for the device's name. When several maps
                // hold it, the last one visited in the outer map's iteration order sets the
                // remarks.
                for (Map<String, String> reasons : deviceConfigletMap.values()) {
                    if (reasons.containsKey(device.getName())) {
                        result.setJobRemarks(reasons.get(device.getName()));
                    }
                }
            } else {
                result.setAppliedConfiguration(rendered);
                // Unlike apply, these parameters carry no platform and no commit comment, and the
                // configlet is only validated, not committed.
                DMIParams params = new DMIParams();
                params.devId = device.getId();
                params.deviceFamily = device.getDeviceFamily();
                params.version = device.getOSVersion();
                DMICmdStat stat = dmiCmd.validateConfig(params, loadConfigurationRpc(rendered));
                // A device is valid only when the status is Success and the error text holds no
                // "rpc-error". The error text includes the result string, so an rpc-error there
                // also fails the device.
                boolean valid = stat.getStatus() == StatusCodeType.Success && !errorText(stat).contains("rpc-error");
                result.setCliConfigletMgmtJobStatus(valid ? CliConfigletMgmtJobStatusEnum.SUCCESS : CliConfigletMgmtJobStatusEnum.FAILED);
                result.setJobRemarks(valid ? "Configlet is valid on the device" : errorText(stat));
            }
            // As in apply, any status other than SUCCESS counts toward the job's failure.
            if (result.getCliConfigletMgmtJobStatus() != CliConfigletMgmtJobStatusEnum.SUCCESS) {
                failed++;
            }
            result.setEndTime(new Timestamp(System.currentTimeMillis()));
            // Each validation result is saved once, at the end, through the apply-result save,
            // which it can use because the validate result extends the apply result.
            manager.saveApplyCliConfigletJobResult(result, null);
            // Detail lines here carry only the status, without remarks.
            details.append(device.getName()).append(": ").append(result.getCliConfigletMgmtJobStatus()).append("\n");
        }
        finishJob(jobInstanceId, failed, details);
        return null;
    }

    @Override
    public JobInfoTO runValidateConfigletOndevice(String configletJson, CliConfigurationTemplateMO configletMO, ArrayList<DeviceDO> devices, ScheduleContext sctx) {
        throw new UnsupportedOperationException();
    }

}
