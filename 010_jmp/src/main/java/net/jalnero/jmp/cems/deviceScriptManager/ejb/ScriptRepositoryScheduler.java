/*
 * Declares job-manager operations for deleting device scripts and reading those jobs' results,
 * building on JobManagerCallerInterface3. Each run or post-execute method takes a ScheduleContext
 * and returns a JobInfoTO describing the job.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface ScriptRepositoryScheduler.
 *
 */
public interface ScriptRepositoryScheduler extends JobManagerCallerInterface3
{
    /**
     * Takes ScriptMO objects and declares JMPException.
     */
    public JobInfoTO runDeleteDeviceScripts(Collection<ScriptMO> theDeleteScriptList, ScheduleContext theScheduleContext) throws JMPException;

    /**
     * Returns one page of result objects for the given job instance id.
     */
    public PagingResult<ScriptJobResultMO> getScriptJobResults(PagingContext pagingContext, int jobInstanceId) throws Exception;

    public JobInfoTO runDeleteScript(@Split Collection<ScriptJobResultMO> theDeviceScriptList, ScheduleContext theScheduleContext);
    
    /**
     * Takes the same ScriptMO collection type as runDeleteDeviceScripts but declares no checked
     * exception.
     */
    public JobInfoTO postExecuteDeleteScripts(Collection<ScriptMO> theScriptList, ScheduleContext theScheduleContext);
    
    /**
     * Clean up job instance reference.
     *
     * @param theDeletedJobsIds the the_deleted_job_ids
     * @param theArchiveInfoMO the the archive info mo
     * @return the list
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO);

}
