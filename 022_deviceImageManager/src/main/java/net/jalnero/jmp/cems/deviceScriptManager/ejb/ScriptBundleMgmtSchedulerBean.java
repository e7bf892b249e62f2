/*
 * Runs the scheduled "Delete Script Bundles" job. The scheduler passes in a collection of bundle
 * objects and a schedule context. The job looks up the bundle repository bean by name and hands
 * every bundle to RepositoryJobs.runEach, together with a step that names the bundle and deletes
 * it through the repository. The schedule context is forwarded to each delete call as that call's
 * API context, and the job returns no job info.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptBundleOptionsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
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
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;


/** The job that deletes script bundles. */
@Stateless(name = "ScriptBundleMgmtSchedulerEJB")
@Remote(ScriptBundleMgmtScheduler.class)
public class ScriptBundleMgmtSchedulerBean extends JobWorker implements ScriptBundleMgmtScheduler {

    /**
     * Because the attribute is NOT_SUPPORTED, the job runs without a container transaction. Each
     * call into the repository bean, which declares no transaction attribute and so gets the
     * container default of REQUIRED, runs in its own transaction rather than in one that spans the
     * whole job.
     */
    @Override
    @JobData(name = "Delete Script Bundles", iconFileName = "cems_deviceScriptManagerWeb_script_mgmt_265x315.png",
            detailsActionURL = "", appName = "CMP")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO runDeleteDeviceScriptBundles(Collection<ScriptBundleMO> scriptBundleMOs, ScheduleContext sctx) {
        // Without a schedule context there is no API context to hand to the repository, so the job
        // returns null before touching any bundle.
        if (sctx == null) {
            return null;
        }
        // The lookup name is the one the repository bean declares in its @Stateless annotation.
        // The variable is final so that the anonymous step below can capture it.
        final ScriptBundleRepository repository = (ScriptBundleRepository) JxServiceLocator.lookup("ScriptBundleRepositoryEJB");
        RepositoryJobs.runEach(scriptBundleMOs, sctx, new RepositoryJobs.Step<ScriptBundleMO>() {
            // The bundle's name is the label this step gives each item.
            public String name(ScriptBundleMO item) {
                return item.getBundleName();
            }

            // This sctx parameter shadows the outer one, so the context that runEach passes in is
            // the one forwarded to deleteDeviceScriptBundle, where it is accepted as an
            // ApiContextInterface. An exception from the delete propagates to runEach.
            public void run(ScriptBundleMO item, ScheduleContext sctx) throws Exception {
                repository.deleteDeviceScriptBundle(item, sctx);
            }
        });
        // Null is also returned after the bundles have been handed to runEach, so callers get null
        // both here and when sctx is missing.
        return null;
    }

    @Override
    public List<Integer> cleanUpJobInstanceReference(List<Integer> ids, ArchiveInfoMO archiveJobInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanUpReferencesInDeleteDeviceScriptBundleJob(List<Integer> jobIds, ArchiveInfoMO archiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLogScriptBundle(String methodName, String operation, Object[] params, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParameterList getDynamicParamList(String methodName, String operation, String paramType, int paramIndex, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptBundleJobResultMO> getScriptBundleJobResults(PagingContext pagingContext, int jobId) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecuteDeleteScriptBundles(Collection<ScriptBundleMO> scriptBundleMOs, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runDeleteScriptBundle(Collection<ScriptBundleJobResultMO> scriptBundleJobResultMOs, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runDeployScriptBundlesOnDevices(Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runDisableScriptBundlesOnDevices(Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runEnableScriptBundlesOnDevices(Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO runExecuteScriptBundleOnDevices(Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, ExecuteScriptBundleOptionsMO executeBundleOptions, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveTemporaryJobResults(Collection<ScriptBundleMgmtMO> scriptBundleMgmtMOs, int jobId, List<ScriptRowClientData> runtimeParams, ScriptMgmtJobResultMO.ActionTypeEnum actionType) {
        throw new UnsupportedOperationException();
    }

}
