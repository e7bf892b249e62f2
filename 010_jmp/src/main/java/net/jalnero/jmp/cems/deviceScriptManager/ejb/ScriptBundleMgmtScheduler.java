/*
 * Declares the device-facing script-bundle jobs: disable, enable, deploy, execute and delete. Each
 * takes a collection of managed objects and a ScheduleContext and returns a JobInfoTO. Alongside
 * these are paging of bundle job results, saving of temporary results for a job id, clean-up of
 * references for job ids tied to an ArchiveInfoMO, and lookups of action-log entries and their
 * dynamic parameters.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptBundleOptionsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.exception.JMPException;

public interface ScriptBundleMgmtScheduler extends JobManagerCallerInterface3 {
    public JobInfoTO runDisableScriptBundlesOnDevices(
            Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs,
            ScheduleContext scheduleContext);
    /**
     * Takes job instance ids with archive information and returns a list of integer ids.
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> ids, ArchiveInfoMO archiveJobInfo);
    
    public JobInfoTO runEnableScriptBundlesOnDevices(
            Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs,
            ScheduleContext scheduleContext);
    public JobInfoTO runDeployScriptBundlesOnDevices(
            Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs,
            ScheduleContext scheduleContext);
    /**
     * Execute is the only job here that takes an extra options object,
     * ExecuteScriptBundleOptionsMO, besides the bundles and the context.
     */
    public JobInfoTO runExecuteScriptBundleOnDevices(
            Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs,
            ExecuteScriptBundleOptionsMO executeBundleOptions, ScheduleContext scheduleContext);
    /**
     * Stores results for the given bundles under a job id, together with the runtime parameter
     * rows and the action type. It returns nothing.
     */
    public void saveTemporaryJobResults(
            Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, int jobId,
            List<ScriptRowClientData> runtimeParams, ScriptMgmtJobResultMO.ActionTypeEnum actionType);
    public JobInfoTO runDeleteDeviceScriptBundles(
            Collection<ScriptBundleMO> scriptBundleMOs,
            ScheduleContext scheduleContext);
    
    /**
     * Pages bundle job results for a single job id. It declares the broad Exception type rather
     * than JMPException.
     */
    public PagingResult<ScriptBundleJobResultMO> getScriptBundleJobResults(PagingContext pagingContext, int jobId)throws Exception;
    
    public JobInfoTO runDeleteScriptBundle(
            @Split Collection<ScriptBundleJobResultMO> scriptBundleJobResultMOs, ScheduleContext scheduleContext);
    public JobInfoTO postExecuteDeleteScriptBundles(
            Collection<ScriptBundleMO> scriptBundleMOs, ScheduleContext scheduleContext);
    /**
     * Has the same shape as cleanUpJobInstanceReference: job ids plus archive information in, a
     * list of integer ids out.
     */
    public List<Integer> cleanUpReferencesInDeleteDeviceScriptBundleJob(
            List<Integer> jobIds, ArchiveInfoMO archiveInfoMO);
    public ActionLogMO getActionLogScriptBundle(String methodName,String operation, Object[] params, Object obj);
    /**
     * Looks up a ParameterList by method name, operation, parameter type and parameter index. It
     * can throw JMPException.
     */
    public ParameterList getDynamicParamList(String methodName,String operation, String paramType, int paramIndex,ApiContext context)throws JMPException;
}
