package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeployMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface ScriptMgmtScheduler.
 *
 */
public interface ScriptMgmtScheduler extends JobManagerCallerInterface3{

    /**
     * Run deploy scripts on devices.
     *
     * @param theScriptMgmtList the scripts to be deployed
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runDeployScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmtList, ScheduleContext theScheduleContext);
    
    /**
     * Run deploy scripts on devices.
     *
     * @param theScriptMgmtList the script deploys
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runDeployScriptsOnDevices_v3(Collection<ScriptDeployMO> theScriptMgmtList, ScheduleContext theScheduleContext);

    /**
     * Run deploy scripts on devices.
     *
     * @param theScriptMgmt the scripts to be deployed
     * @param theAssignTargetsGUI the device list
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runDeployScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScriptMgmt, ScriptMgmtGUIMO theAssignTargetsGUI, ScheduleContext theScheduleContext);

    /**
     * Run enable scripts on devices.
     *
     * @param theScriptMgmt the scripts to be enabled
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runEnableScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext theScheduleContext);
    
    /**
     * Run enable scripts on devices.
     *
     * @param theScriptMgmt the scripts to be enabled
     * @param theScriptMgmtGUI the managed object selection
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runEnableScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScriptMgmt, ScriptMgmtGUIMO theScriptMgmtGUI, ScheduleContext theScheduleContext);

    /**
     * Run disable scripts on devices.
     *
     * @param theScriptMgmt the scripts to be disabled
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runDisableScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext theScheduleContext);
    
    /**
     * Run disable scripts on devices.
     *
     * @param theScripts the scripts to be disabled
     * @param theScriptMgmtGUI the managed objects to run disable scripts
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runDisableScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, ScriptMgmtGUIMO theScriptMgmtGUI, ScheduleContext theScheduleContext);

    /**
     * Run verify scripts on devices.
     *
     * @param theScriptMgmt the scripts list to be verified
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    JobInfoTO runVerifyScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext theScheduleContext);
    
    /**
     * Run verify scripts on devices.
     *
     * @param theScripts the scripts to be verified
     * @param theScriptMgmtGUI the managed objects to run verify scripts
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runVerifyScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, ScriptMgmtGUIMO theScriptMgmtGUI, ScheduleContext theScheduleContext);

    /**
     * Queues a job that removes the given scripts from the devices they are attached to and
     * returns the job's info as soon as it is scheduled. This overload takes no flag for the
     * script package, so the implementation chooses whether the package is removed too.
     */
    public JobInfoTO runRemoveScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext theScheduleContext);

    /**
     * Same as the shorter overload, except the caller says through theRemoveScriptPackage whether
     * the script package is removed along with the scripts. Callers that need a fixed outcome
     * should use this form and not rely on the other overload's choice.
     */
    public JobInfoTO runRemoveScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, boolean theRemoveScriptPackage, ScheduleContext theScheduleContext);
    
    /**
     * Run remove scripts on selected devices from object selector.
     *
     * @param theScripts the scripts to be removed
     * @param theScriptMgmtGUI the managed objects to run remove scripts
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runRemoveScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, ScriptMgmtGUIMO theScriptMgmtGUI, ScheduleContext theScheduleContext);

    /**
     * Queues a job that executes the given scripts on their devices using the schedule context.
     * Unlike the selector variant below, it takes no GUI object, so targets and parameters must
     * already be carried by each ScriptMgmtMO.
     */
    public JobInfoTO runExecuteScriptsOnDevices(Collection<ScriptMgmtMO> theScriptsList,ScheduleContext theScheduleContext);
    
    /**
     * Run execute scripts on devices from selector.
     *
     * @param theScripts the list of scripts
     * @param theExecuteScriptGUIMO the list of managed objects to run execute scripts
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    JobInfoTO runExecuteScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts,ExecuteScriptGUIMO theExecuteScriptGUIMO, ScheduleContext theScheduleContext);
    
    /**
     * Run export scripts.
     *
     * @param theScriptNamesList the names of the scripts to export
     * @param theScheduleContext the schedule context
     * @return the job info to
     */
    public JobInfoTO runExportScripts(Collection<String> theScriptNamesList, ScheduleContext theScheduleContext);

    /**
     * Gets the script mgmt job results.
     *
     * @param thePagingContext the paging context
     * @param theJobInstanceId the job instance id
     * @return the script mgmt job results
     * @throws Exception the exception
     */
    public PagingResult<ScriptMgmtJobResultMO> getScriptMgmtJobResults(PagingContext thePagingContext, int theJobInstanceId) throws Exception;

    /**
     * Gets the job result.
     *
     * @param theScriptMgmtJobResultId the script mgmt job result id
     * @return the job result
     * @throws Exception the exception
     */
    public ScriptMgmtJobResultMO getJobResult(int theScriptMgmtJobResultId) throws Exception;

    /**
     * Save temporary job results.
     *
     * @param theScriptMgmtList the script mgmt list
     * @param theJobInstanceId the job instance id
     * @param theActionType the action type
     */
    public void saveTemporaryJobResults(Collection<ScriptMgmtMO> theScriptMgmtList, int theJobInstanceId, ScriptMgmtJobResultMO.ActionTypeEnum theActionType);
    
    /**
     * Save temporary local script execution job results.
     *
     * @param theScriptMgmtList the script mgmt list
     * @param theJobInstanceId the job instance id
     * @param theActionType the action type
     */
    public void saveTemporaryLocalScriptExecutionJobResults(Collection<ScriptMgmtMO> theScriptMgmtList, int theJobInstanceId, ScriptMgmtJobResultMO.ActionTypeEnum theActionType);
    
    /**
     * Gets the job remarks by job id.
     *
     * @param theJobInstanceId
     *            the the job id
     * @return the remarks
     * @throws Exception
     *             the exception
     */
    public String getJobRemarksByJobId(int theJobInstanceId) throws Exception ;
    
    /**
     * Clean up job instance reference.
     *
     * @param theDeletedJobsIds the the_deleted_job_ids
     * @param theArchiveInfoMO the the archive info mo
     * @return the list
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO);
    
    /**
     * Clean up references in export scripts archived table.
     *
     * @param theDeletedJobsIds theDeletedJobsIds
     * @param theArchiveInfoMO the the archive info mo
     * @return the list
     */
    public List<Integer> cleanUpReferencesInExportScripts(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO);
    
    /**
     * Sync files.
     *
     * @param theScheduleContext the schedule context
     * @return the job info
     */
    public JobInfoTO syncFiles(ScheduleContext theScheduleContext);

    /**
     * Builds the action-log entry for a call from a parameter name and type, the call's arguments
     * and its target object. The reading of theArgs depends on theParamType, so the two must
     * describe the same operation.
     */
    public ActionLogMO getActionLog(String theParamName, String theParamType, Object[] theArgs, Object theTarget);
    /**
     * Resolves a named parameter list for the given domain, where theDomainContext and theDomainId
     * select which domain's values are returned. Lookup failures surface as JMPException rather
     * than as an empty list.
     */
    public ParameterList getDynamicParamList(String theParamsName, String theType, String theDomainContext, int theDomainId, ApiContext theApiContext) throws JMPException;
    /**
     * Returns the current progress percentage of a job. The job instance id is passed as a String
     * here, while the job-result methods above take an int id, so callers must convert between the
     * two forms.
     */
    public int getProgressPct(String theJobInstanceId, ApiContext theApiContext);
    /**
     * Reports progress for a job as an increment added to what has already been reported, not as
     * an absolute percentage. Sending the same increment twice counts it twice.
     */
    public void sendProgressPctNotification(String theJobInstanceId, int theAddedProgressPct);

}
