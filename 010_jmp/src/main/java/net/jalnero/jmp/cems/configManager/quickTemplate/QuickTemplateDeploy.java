package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

/**
 * Interface for the cross-service quick template.
 *
 */
public interface QuickTemplateDeploy extends JobManagerCallerInterface3 {


    /**
     * Cancel deployment. <p> Clear session, job and free session.
     *
     * @param userId user ID
     * @param sessionId session ID
     * @param ccSessionId Control Center session ID
     */
    void cancelDeployment(int userId, int sessionId, String ccSessionId);

    /**
     * Resolves template content for the listed devices; the content type limits resolution to CLI,
     * XML or both, leaving the other format untouched.
     */
    List<QuickTemplateResolvedConfig> bindingVariables(ConfigTemplateInfo configTemplateInfo,
            String ccSessionId,
            QuickTemplateResolvedConfig.TemplateContentType contentType,
            List<Integer> deviceIds);

    /**
     * Binds variables inside an existing quick session; the map is keyed by device ID, then
     * variable name, and each variable may carry several values.
     */
    List<QuickTemplateResolvedConfig> bindingVariables(int sessionId,
            String ccSessionId,
            Map<Integer, Map<String, List<String>>> deviceVariableValues);

    /**
     * Resolve all variable values for a single device.
     *
     * @param userId user ID
     * @param sessionId session ID
     * @param ccSessionId CC session ID
     * @param deviceId device ID
     * @return resolve result
     */
    QuickTemplateVarResolveResult resolveVariables(int userId,
            int sessionId,
            String ccSessionId,
            Integer deviceId,
            Map<String, List<String>> variableValues);

    /**
     * Resolve all variable values for multiple devices.
     *
     * @param userId user ID
     * @param sessionId the quick session ID
     * @param ccSessionId the Control Center session ID
     * @param deviceVariableValues devices and their variable values.
     * @return resolve result for all devices
     */
    List<QuickTemplateVarResolveResult> resolveVariables(int userId,
            int sessionId,
            String ccSessionId,
            Map<Integer, Map<String, List<String>>> deviceVariableValues);
    /**
     * Resolve all variable values for a single device by a CSV file
     *
     * @param userId user ID
     * @param ccSessionId the Control Center session ID
     * @param deviceId the target device ID
     * @return resolve result for the device
     */
    List<QuickTemplateVarResolveResult> resolveVariablesByCSV(int
                                                                      userId, String ccSessionId, int deviceId);

    /**
     * Retrieve all variable info for all devices.
     *
     * @param userId user ID
     * @param ccSessionId CC session ID
     * @return variable resolve results.
     */
    List<QuickTemplateVarResolveResult> getAllVariableInfos(int
                                                                    userId, String ccSessionId, List<Integer> deviceIds);

    /**
     * @param userId user ID
     * @param ccSessionId the Control Center session ID
     * @param deviceId the device ID.
     * @return resolved variable information by a given device.
     */
    ResolvedVariablesPerDevice getResolvedVaraiblesByDevice(int
                                                                    userId, String ccSessionId, int deviceId);

    /**
     * @param userId user ID
     * @param ccSessionId the Control Center session ID
     * @param deviceIds the device IDs.
     * @return resolved variable information by given devices.
     */
    List<ResolvedVariablesPerDevice> getResolvedVaraiblesByDevices(int
            userId, String ccSessionId, List<Integer> deviceIds);

    /**
     * Validate Quick Template on the given devices.
     *
     * @param userId user ID
     * @param ccSessionId the Control Center session ID
     * @param deviceIds the list of device IDs.
     * @param scheduleContext schedule context
     * @return the validation job info.
     */
    JobInfoTO validateTemplateOnDevice(int
                                               userId, String ccSessionId, List<Integer> deviceIds, ScheduleContext scheduleContext);

    /**
     * Validate Quick Template for single device.
     *
     * @param ccSessionId the Control Center session ID
     * @param deployInfos business objects of deployment information.
     * @param userId the user ID.
     * @param scheduleContext the schedule context of the job.
     * @return job result.
     */
    JobInfoTO validateQuickTemplateSubJob(
            @Split Collection<QuickTemplateDeployInfo> deployInfos,
            String ccSessionId,
            int userId,
            ScheduleContext scheduleContext);

    /**
     * Starts deployment of a quick template to the given devices using the resolved variables per
     * device, returning the parent job info.
     */
    JobInfoTO deployQuickTemplate(
            int userId, int sessionId, String ccSessionId, String filePath,
            List<Integer> deviceIds, List<ResolvedVariablesPerDevice> resolvedVariables,
            ScheduleContext scheduleContext);

    /**
     * Deploys again to devices already known by session, without passing resolved variables again.
     */
    JobInfoTO redeployQuickTemplate(
            int userId, int sessionId, List<DeviceDO> devices,
            String ccSessionId,
            ScheduleContext scheduleContext);

    /**
     * The requests collection is marked for splitting, so each element may run as its own subjob
     * under the internal schedule context. Both a user ID and an admin user ID are passed along.
     */
    JobInfoTO redeployTemplateSubJobs(
            @Split Collection<TemplateRequestDO> requests,
            int userId,
            int sessionId,
            int adminUserId,
            String ccSessionId,
            InternalScheduleContext scheduleContext) throws IllegalArgumentException;

    /**
     * Deploy counterpart of the redeploy subjobs: each deploy info in the split collection carries
     * its device, resolved variables and request, and all share one file path.
     */
    JobInfoTO deployTemplateSubJobs(
            @Split Collection<QuickTemplateDeployInfo> deployInfos,
            String filePath,
            int userId,
            int sessionId,
            int adminUserId,
            String ccSessionId,
            InternalScheduleContext scheduleContext) throws IllegalArgumentException;

    /**
     * Runs once validation subjobs finish, under the given schedule context.
     */
    JobInfoTO postValidateTemplateJobs(ScheduleContext scheduleContext);

    /**
     * Runs once deployment subjobs finish, under the given schedule context.
     */
    JobInfoTO postDeployTemplateJobs(ScheduleContext scheduleContext);

    /**
     * Publishes template info, devices and resolved variables to the Control Center session.
     */
    void publishToCC(ConfigTemplateInfo configTemplateInfo,
            String ccSessionId, List<DeviceDO> devices,
            List<ResolvedVariablesPerDevice> resolvedVariables);

    /**
     * Prepares the devices of a session for deployment and returns a resolve result per device, so
     * failed devices can be reported before any job starts.
     */
    List<QuickTemplateVarResolveResult> prepareDeployment(int userId, int sessionId,
                                                                 String ccSessionId, List<Integer> deviceIds) throws Exception;

    /**
     * Preparation path without a quick session ID, used for templates set up the older way.
     */
    List<QuickTemplateVarResolveResult> prepareDeploymentForOldTemplate(
            int userId, String ccSessionId,
            List<Integer> deviceIds) throws Exception;

    /**
     * Removes references held for the given job instances under the archive info and returns a
     * list of job IDs.
     */
    List<Integer> cleanupJobInstanceReference(List<Integer> jobIds,
                                              ArchiveInfoMO archiveInfo);

    /**
     * @return validation result of given devices.
     */
    List<QuickTemplateVarResolveResult> getValidationResult(
            int userId, String ccSessionId, List<Integer> deviceIds, int totalCount);

    /**
     * Builds an action log entry from auth type, auth server, parameters and source.
     */
    ActionLogMO getActionLog(String authType, String authServer,
                             Object[] params,
                             Object source);
}
