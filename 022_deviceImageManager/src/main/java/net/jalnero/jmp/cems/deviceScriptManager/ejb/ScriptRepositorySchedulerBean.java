/*
 * Runs the "Delete Scripts" scheduled job, which deletes each script of a collection through the
 * repository bean found under the name ScriptRepositoryEJB. The per-item work is given to
 * RepositoryJobs.runEach as a step that names the item and deletes it.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.List;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptJobResultMO;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.exception.JMPException;
import java.util.Collection;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;


/** The job that deletes scripts from the repository. */
@Stateless(name = "ScriptRepositorySchedulerEJB")
@Remote(ScriptRepositoryScheduler.class)
public class ScriptRepositorySchedulerBean extends JobWorker implements ScriptRepositoryScheduler {

    @Override
    @JobData(name = "Delete Scripts", iconFileName = "cems_deviceScriptManagerWeb_script_mgmt_265x315.png",
            detailsActionURL = "", appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runDeleteDeviceScripts(Collection<ScriptMO> theDeleteScriptList, ScheduleContext sctx) {
        // Without a schedule context the job does no work.
        if (sctx == null) {
            return null;
        }
        final ScriptRepository repository = (ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");
        RepositoryJobs.runEach(theDeleteScriptList, sctx, new RepositoryJobs.Step<ScriptMO>() {
            public String name(ScriptMO item) {
                return item.getScriptName();
            }

            public void run(ScriptMO item, ScheduleContext sctx) throws Exception {
                // The schedule context is passed as the API context of the deletion. A script
                // still staged on devices makes deleteDeviceScript throw a JMPException.
                repository.deleteDeviceScript(item, sctx);
            }
        });
        // The job reports no JobInfoTO, whatever the outcome of the deletions.
        return null;
    }

    @Override
    public List<Integer> cleanUpJobInstanceReference(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptJobResultMO> getScriptJobResults(PagingContext pagingContext, int jobInstanceId) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecuteDeleteScripts(Collection<ScriptMO> theScriptList, ScheduleContext theScheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runDeleteScript(Collection<ScriptJobResultMO> theDeviceScriptList, ScheduleContext theScheduleContext) {
        throw new UnsupportedOperationException();
    }

}
