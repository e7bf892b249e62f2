/*
 * Declares the steps of script-bundle jobs for deploy, enable, disable and script execution, each
 * as a pair of methods. The run method takes job results grouped into linked lists under string
 * keys, and the matching postExecute method takes a flat collection of results. Every method also
 * takes a ScheduleContext and returns a JobInfoTO.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface ScriptBundleMgmtScheduleHelper extends JobManagerCallerInterface3 {
    /**
     * Deploy is the only run step with a force flag.
     */
    JobInfoTO runDeployScriptBundle(
            Map<String, LinkedList<ScriptMgmtJobResultMO>> scriptResults, ScheduleContext scheduleContext,
            boolean isForced);
    JobInfoTO runEnableScriptBundle(
            Map<String, LinkedList<ScriptMgmtJobResultMO>> scriptResults, ScheduleContext scheduleContext);
    JobInfoTO runDisableScriptBundle(
            Map<String, LinkedList<ScriptMgmtJobResultMO>> scriptResults, ScheduleContext scheduleContext);
    JobInfoTO postExecuteDeployScriptBundle(
            Collection<ScriptMgmtJobResultMO> jobResults, ScheduleContext scheduleContext);
    /**
     * Unlike the other run steps, this one also takes an isLocal flag and an untyped list of
     * script parameters.
     */
    JobInfoTO runExecuteScript(Map<String, LinkedList<ScriptMgmtJobResultMO>> scriptResults, boolean isLocal,
            List scriptParams, ScheduleContext scheduleContext);
    JobInfoTO postExecuteScriptBundleExecution(
            Collection<ScriptMgmtJobResultMO> jobResults, ScheduleContext scheduleContext);
    JobInfoTO postExecuteDisableScriptBundle(Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);
    JobInfoTO postExecuteEnableScriptBundle(Collection<ScriptMgmtJobResultMO> jobResults,
            ScheduleContext scheduleContext);
 }
