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
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/** The job that deletes scripts from the repository. */
@Stateless(name = "ScriptRepositorySchedulerEJB")
@Remote(ScriptRepositoryScheduler.class)
public class ScriptRepositorySchedulerBean extends JobWorker implements ScriptRepositoryScheduler {

    private static final Logger logger = Logger.getLogger(ScriptRepositorySchedulerBean.class);

    @Override
    @JobData(name = "Delete Scripts", iconFileName = "cems_deviceScriptManagerWeb_script_mgmt_265x315.png",
            detailsActionURL = "", appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runDeleteDeviceScripts(Collection<ScriptMO> theDeleteScriptList, ScheduleContext sctx) {
        if (sctx == null) {
            return null;
        }
        int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
        ScriptRepository repository = (ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");
        StringBuilder details = new StringBuilder();
        int failed = 0;
        for (ScriptMO script : theDeleteScriptList) {
            try {
                repository.deleteDeviceScript(script, sctx);
                details.append(script.getScriptName()).append(": deleted\n");
            } catch (Exception e) {
                logger.error("Script " + script.getScriptName() + " not deleted: " + e.getMessage());
                details.append(script.getScriptName()).append(": ").append(e.getMessage()).append("\n");
                failed++;
            }
        }
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        try {
            jobMgr.setJobInstanceResult(jobId, details.toString(), failed == 0 ? JobStatus.SUCCESS : JobStatus.FAILURE,
                    details.toString().trim(), null);
        } catch (Exception e) {
            logger.error("Could not record the result of job " + jobId, e);
        }
        return null;
    }

    @Override
    public List<Integer> cleanUpJobInstanceReference(List<Integer> a0, ArchiveInfoMO a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptJobResultMO> getScriptJobResults(PagingContext a0, int a1) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecuteDeleteScripts(Collection<ScriptMO> a0, ScheduleContext a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runDeleteScript(Collection<ScriptJobResultMO> a0, ScheduleContext a1) {
        throw new UnsupportedOperationException();
    }

}
