/*
 * Declares the steps of single-script jobs for deploy, verify, enable, disable, remove, execute
 * and local execution. Each step has a run method and a matching post method, and every method
 * takes a ScheduleContext and returns a JobInfoTO. The run methods for the first six steps take
 * results grouped into lists under string keys. Local execution instead takes a flat collection
 * plus device ids, and every post method takes a flat collection of results.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface ScriptMgmtScheduleHelper extends JobManagerCallerInterface3 {
    /**
     * The force flag comes after the ScheduleContext here, but before it in runRemoveScript, so
     * callers must follow each method's own argument order.
     */
    public JobInfoTO runDeployScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults,
            ScheduleContext scheduleContext, boolean isForce);

    public JobInfoTO postExecuteDeployScripts(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);

    public JobInfoTO runVerifyScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults,
            ScheduleContext scheduleContext);

    public JobInfoTO postExecuteVerifyScripts(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);

    public JobInfoTO runEnableScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults,
            ScheduleContext scheduleContext);

    public JobInfoTO postExecuteEnableScripts(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);

    public JobInfoTO runDisableScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults,
            ScheduleContext scheduleContext);

    public JobInfoTO postExecuteDisableScripts(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);

    /**
     * Remove is the only step besides deploy that takes a force flag.
     */
    public JobInfoTO runRemoveScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults, boolean isForce,
            ScheduleContext scheduleContext);

    public JobInfoTO postExecuteRemoveScripts(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);

    public JobInfoTO runExecuteScript(
            Map<String, java.util.List<ScriptMgmtJobResultMO>> scriptResults,
            ScheduleContext scheduleContext);

    public JobInfoTO postExecuteScriptExecution(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);
    
    /**
     * This is the only run step that takes a flat collection instead of a keyed map. It also takes
     * a separate list of modified device ids.
     */
    public JobInfoTO runLocalScriptExecution(
            Collection<ScriptMgmtJobResultMO> jobResults, List<Integer> modifiedDeviceIds,
            ScheduleContext scheduleContext);

    public JobInfoTO postLocalScriptExecution(
            Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);
    

}
