/*
 * Runs the scheduled script jobs as a stateless job worker: stage, enable, disable, verify,
 * execute and remove on devices, plus exporting scripts to a zip and synchronizing script files.
 * The per-device jobs go through runJob, which walks the job's script and device pairs and hands
 * each to a DeviceAction whose remarks become that pair's result. Results are entities found by
 * job, script and device, so rows saved at scheduling are completed rather than duplicated. Stage,
 * enable, disable and remove keep the script-device associations in step; verify reads them.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeployMO;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ActionTypeEnum;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.nma.NMAUtil;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The script jobs: stage, enable, disable, verify, execute and remove scripts on devices. Each
 * script and device pair gets a result in the job; the scripts staged on each device are kept as
 * associations.
 */
@Stateless(name = ScriptsConstants.SCRIPT_MGMT_BEAN)
@Remote(ScriptMgmtScheduler.class)
@Local(ScriptMgmtScheduler.class)
public class ScriptMgmtSchedulerBean extends JobWorker implements ScriptMgmtScheduler {

    private static final Logger logger = Logger.getLogger(ScriptMgmtSchedulerBean.class);
    /**
     * Icon and results page shared by the JobData annotations of the jobs below; the results URL
     * is where a job's details lead.
     */
    private static final String ICON = "cems_deviceScriptManagerWeb_script_mgmt_265x315.png";
    private static final String RESULTS_URL = "/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.result.ExecutionResultsLandingPageLoadAction";

    /**
     * Persistence context for the job result entities; result() persists new rows through it and
     * runJob flushes it.
     */
    @PersistenceContext(unitName = "DeviceScriptPersistenceUnit")
    private EntityManager em;

    /**
     * One job's work for a single script and device pair; an exception thrown from it marks only
     * that pair as failed.
     */
    private interface DeviceAction {
        /** does the action for one script on one device; answers the remarks for the result */
        String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException;
    }

    /**
     * Both service lookups are made afresh on each call rather than kept in a field.
     */
    private static ScriptDeviceAssociationMgr associations() {
        return (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
    }

    private static ScriptRepository repository() {
        return (ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");
    }

    /** The job's result for the script on the device: the one saved when it was scheduled, or a new one. */
    private ScriptMgmtJobResultEntity result(int jobId, ScriptMgmtMO mo, ActionTypeEnum action) {
        // Matches on job instance, script id and device id; if several rows match, only the first
        // is used.
        List<?> saved = em.createNamedQuery(ScriptMgmtJobResultEntity.GET_BY_JOB_SCRIPT_DEVICE).setParameter("jobId", jobId)
                .setParameter("scriptId", mo.getScriptId()).setParameter("deviceId", mo.getDeviceID()).getResultList();
        if (!saved.isEmpty()) {
            return (ScriptMgmtJobResultEntity) saved.get(0);
        }
        // Nothing was saved at scheduling, so a new row is built from the request itself, taking
        // names, IP and parameters only where the request carries them.
        ScriptMgmtJobResultEntity e = new ScriptMgmtJobResultEntity();
        e.setJobInstanceId(jobId);
        e.setScriptID(mo.getScriptId());
        e.setDeviceId(mo.getDeviceID());
        e.setActionType(action);
        e.setScriptEnable(mo.isScriptEnable());
        if (mo.getScriptMO() != null) {
            e.setScriptName(mo.getScriptMO().getScriptName());
            e.setScriptType(mo.getScriptMO().getType());
        }
        e.setScriptVersion(mo.getScriptVersionSelected());
        if (mo.getDeviceMOObject() != null) {
            e.setDeviceName(mo.getDeviceMOObject().getName());
            e.setIp(mo.getDeviceMOObject().getIpAddr());
        }
        // Parameters are stored as one string, each formatted by getScriptParamString and appended
        // with no separator added here.
        if (mo.getScriptParams() != null) {
            StringBuilder params = new StringBuilder();
            for (ScriptParamsGUIMO param : mo.getScriptParams()) {
                params.append(ScriptsConstants.getScriptParamString(param));
            }
            e.setScriptParams(params.toString());
        }
        // Persisted as NOTSTARTED so the row exists before any work; runJob then changes this same
        // managed entity, and its changes reach the database at flush.
        e.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.NOTSTARTED);
        em.persist(e);
        return e;
    }

    /** Runs the action for every script and device pair of the job, records each outcome and the job's. */
    private JobInfoTO runJob(Collection<ScriptMgmtMO> list, ScheduleContext sctx, ActionTypeEnum action, DeviceAction work) {
        // Without a schedule context there is no job instance to report to, so nothing runs and
        // null is returned.
        if (sctx == null) {
            return null;
        }
        int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
        int failed = 0;
        StringBuilder details = new StringBuilder();
        // Pairs are handled one after another in collection order; a failure in one pair does not
        // stop the rest.
        for (ScriptMgmtMO mo : list) {
            ScriptMgmtJobResultEntity result = result(jobId, mo, action);
            // Set before any lookup, so even a pair that fails at once gets both a start and an
            // end time.
            result.setStartTime(new Timestamp(System.currentTimeMillis()));
            try {
                // Script and device are looked up fresh, and their current names and IP overwrite
                // whatever was stored at scheduling.
                ScriptMO script = repository().getScriptByID(mo.getScriptId());
                if (script == null) {
                    throw new JMPException("Script " + mo.getScriptId() + " does not exist");
                }
                DeviceDO device = ScriptDeviceOperations.device(mo.getDeviceID());
                result.setScriptName(script.getScriptName());
                result.setScriptType(script.getType());
                result.setDeviceName(device.getName());
                result.setIp(device.getIpAddr());
                result.setJobRemarks(work.run(mo, script, device, jobId));
                result.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.SUCCESS);
            } catch (Exception e) {
                logger.error(action + ": script " + mo.getScriptId() + " on device " + mo.getDeviceID() + " failed", e);
                result.setJobRemarks(e.getMessage() == null ? e.toString() : e.getMessage());
                result.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.FAILED);
                failed++;
            }
            result.setEndTime(new Timestamp(System.currentTimeMillis()));
            // One line per pair, such as myscript on router1: FAILED; when the lookups failed, the
            // names are those stored when the row was created, and a null name prints as null.
            details.append(result.getScriptName()).append(" on ").append(result.getDeviceName()).append(": ")
                    .append(result.getScriptMgmtJobStatus()).append("\n");
        }
        // Writes all pair rows to the database before the job's own result is recorded.
        em.flush();
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        try {
            // The job counts as a success only when no pair failed. Example: 3 pairs with 1
            // failure give FAILURE and a summary of the action followed by ": 2 of 3 succeeded".
            jobMgr.setJobInstanceResult(jobId, details.toString(), failed == 0 ? JobStatus.SUCCESS : JobStatus.FAILURE,
                    action + ": " + (list.size() - failed) + " of " + list.size() + " succeeded", null);
        } catch (Exception e) {
            // A failure to record the job result is only logged, not rethrown; the pair rows were
            // already flushed.
            logger.error("Could not record the result of job " + jobId, e);
        }
        // Always null; outcomes reach the job manager and the result rows, not the caller.
        return null;
    }

    /**
     * Builds a fresh association with a successful job status and the current time as start; only
     * the deploy job uses it, and only after staging returned normally.
     */
    private static ScriptDeviceAssociationMO association(ScriptMO script, DeviceDO device, String version, ScriptStatusEnum status) {
        ScriptDeviceAssociationMO association = new ScriptDeviceAssociationMO();
        association.setScriptId(script.getId());
        association.setDeviceId(device.getId());
        association.setDeployedVersion(version);
        association.setScriptStatus(status);
        association.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.SUCCESS);
        association.setStartTime(new Timestamp(System.currentTimeMillis()));
        return association;
    }

    @Override
    @JobData(name = "Stage Scripts on Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runDeployScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScriptMgmt, final ScriptMgmtGUIMO gui,
            ScheduleContext sctx) {
        return runJob(theScriptMgmt, sctx, ActionTypeEnum.Deploy_Script, new DeviceAction() {
            public String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException {
                // the selected revision is staged; without a selection, the script's latest revision
                String version = mo.getScriptVersionSelected() != null ? mo.getScriptVersionSelected() : script.getLastestRevision();
                // Staging must succeed before the association is stored, so a failed transfer or
                // enable leaves the stored associations unchanged.
                ScriptDeviceOperations.stage(script, version, device, jobId, mo.isScriptEnable());
                ScriptDeviceAssociationMO association = association(script, device, version,
                        mo.isScriptEnable() ? ScriptStatusEnum.ENABLED : ScriptStatusEnum.DISABLED);
                // Auto-upgrade is on when no GUI object is given; otherwise it follows the GUI's
                // setting.
                association.setEnableAutoUpgrade(gui == null || gui.isEnableAutoUpgrade());
                associations().addScriptDeviceAssociation(association);
                // Remarks read, for instance, Script a.slax revision 3 staged and enabled.
                return "Script " + script.getScriptName() + " revision " + version + " staged" + (mo.isScriptEnable() ? " and enabled" : "");
            }
        });
    }

    /**
     * Enable and disable share one job; they differ only in the action type, the device call and
     * the stored status.
     */
    private JobInfoTO runEnable(Collection<ScriptMgmtMO> list, ScheduleContext sctx, final boolean enable) {
        return runJob(list, sctx, enable ? ActionTypeEnum.Enable_Script : ActionTypeEnum.Disable_Script, new DeviceAction() {
            public String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException {
                ScriptDeviceAssociationMO association = associations().getAssociation(script.getId(), device.getId());
                // Only scripts with a stored association can be switched, so a pair that has none
                // fails with this message.
                if (association == null) {
                    throw new JMPException("Script " + script.getScriptName() + " is not staged on " + device.getName());
                }
                // The device is changed first; the stored status is updated only if that call
                // returned normally, so a failed device call leaves the stored status as it was.
                ScriptDeviceOperations.enable(script, device, enable);
                association.setScriptStatus(enable ? ScriptStatusEnum.ENABLED : ScriptStatusEnum.DISABLED);
                associations().updateScriptStatus(association);
                return "Script " + script.getScriptName() + (enable ? " enabled" : " disabled");
            }
        });
    }

    @Override
    @JobData(name = "Enable Scripts on Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runEnableScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScriptMgmt, ScriptMgmtGUIMO gui, ScheduleContext sctx) {
        return runEnable(theScriptMgmt, sctx, true);
    }

    @Override
    @JobData(name = "Disable Scripts on Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runDisableScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, ScriptMgmtGUIMO gui, ScheduleContext sctx) {
        return runEnable(theScripts, sctx, false);
    }

    @Override
    @JobData(name = "Verify Scripts on Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runVerifyScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, ScriptMgmtGUIMO gui, ScheduleContext sctx) {
        return runJob(theScripts, sctx, ActionTypeEnum.Verify_Script, new DeviceAction() {
            public String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException {
                ScriptDeviceAssociationMO association = associations().getAssociation(script.getId(), device.getId());
                // The expected MD5 is that of the deployed revision, or of the latest revision
                // when the script has no association with this device.
                String expected = repository().getScriptMD5ByScriptVersion(script.getScriptName(),
                        association == null ? script.getLastestRevision() : association.getDeployedVersion());
                String onDevice = ScriptDeviceOperations.checksum(script, device);
                // Compared without regard to case, so the same hex digits in upper or lower case
                // match; a null expected value always counts as a mismatch.
                if (!onDevice.equalsIgnoreCase(expected)) {
                    throw new JMPException("Checksum mismatch: device " + onDevice + ", repository " + expected);
                }
                return "Checksum matches (" + onDevice + ")";
            }
        });
    }

    @Override
    @JobData(name = "Execute Script on Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runExecuteScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, final ExecuteScriptGUIMO gui,
            ScheduleContext sctx) {
        return runJob(theScripts, sctx, ActionTypeEnum.Execute_Script, new DeviceAction() {
            public String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException {
                List<ScriptParamsGUIMO> params = mo.getScriptParams();
                // The pair's own parameters come first; the GUI's parameters are copied in only
                // when the pair's are null, not when they are merely empty.
                if (params == null && gui != null && gui.getScriptParams() != null) {
                    params = new ArrayList<ScriptParamsGUIMO>(gui.getScriptParams());
                }
                // The device's reply text becomes the pair's remarks.
                return ScriptDeviceOperations.execute(script, device, params);
            }
        });
    }

    @Override
    @JobData(name = "Remove Scripts from Devices", iconFileName = ICON, detailsActionURL = RESULTS_URL, appName = "CMP")
    @Schedulable
    public JobInfoTO runRemoveScriptsOnSelDevicesFromObjSelector(Collection<ScriptMgmtMO> theScripts, final ScriptMgmtGUIMO gui, ScheduleContext sctx) {
        return runJob(theScripts, sctx, ActionTypeEnum.Remove_Script, new DeviceAction() {
            public String run(ScriptMgmtMO mo, ScriptMO script, DeviceDO device, int jobId) throws JMPException {
                ScriptDeviceAssociationMO association = associations().getAssociation(script.getId(), device.getId());
                // An enabled script is disabled before its file is deleted; if the disable throws,
                // the removal stops for that pair.
                if (association != null && association.getScriptStatus() == ScriptStatusEnum.ENABLED) {
                    ScriptDeviceOperations.enable(script, device, false);
                }
                // The file is deleted even when no association exists; the association is dropped
                // only after the deletion returned normally.
                ScriptDeviceOperations.remove(script, device);
                if (association != null) {
                    associations().removeScriptDeviceAssociation(association);
                }
                return "Script " + script.getScriptName() + " removed from " + device.getName();
            }
        });
    }

    @Override
    public void saveTemporaryJobResults(Collection<ScriptMgmtMO> theScriptMgmtList, int theJobInstanceId, ActionTypeEnum theActionType) {
        // Creates the NOTSTARTED rows when the job is scheduled, and runJob later completes these
        // same rows; because result() reuses any matching row, repeating this for the same pairs
        // adds no duplicates.
        for (ScriptMgmtMO mo : theScriptMgmtList) {
            result(theJobInstanceId, mo, theActionType);
        }
    }

    @Override
    public void saveTemporaryLocalScriptExecutionJobResults(Collection<ScriptMgmtMO> theScriptMgmtList, int theJobInstanceId, ActionTypeEnum theActionType) {
        // Local execution results are saved exactly like the other job results.
        saveTemporaryJobResults(theScriptMgmtList, theJobInstanceId, theActionType);
    }

    @Override
    public List<Integer> cleanUpJobInstanceReference(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanUpReferencesInExportScripts(List<Integer> theDeletedJobsIds, ArchiveInfoMO theArchiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String theParamName, String theParamType, Object[] theArgs, Object theTarget) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParameterList getDynamicParamList(String theParamsName, String theType, String theDomainContext, int theDomainId, ApiContext theApiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getJobRemarksByJobId(int theJobInstanceId) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptMgmtJobResultMO getJobResult(int theScriptMgmtJobResultId) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProgressPct(String theJobInstanceId, ApiContext theApiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMgmtJobResultMO> getScriptMgmtJobResults(PagingContext thePagingContext, int theJobInstanceId) throws Exception {
        throw new UnsupportedOperationException();
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runDeployScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        // Passes a new GUI object rather than null, so auto-upgrade follows that object's own
        // setting instead of the null case, which turns it on.
        return runDeployScriptsOnSelDevicesFromObjSelector(theScriptMgmt, new ScriptMgmtGUIMO(), sctx);
    }

    @Override
    public JobInfoTO runDeployScriptsOnDevices_v3(Collection<ScriptDeployMO> theScriptMgmtList, ScheduleContext theScheduleContext) {
        throw new UnsupportedOperationException();
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runDisableScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        return runDisableScriptsOnSelDevicesFromObjSelector(theScriptMgmt, (ScriptMgmtGUIMO) null, sctx);
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runEnableScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        return runEnableScriptsOnSelDevicesFromObjSelector(theScriptMgmt, (ScriptMgmtGUIMO) null, sctx);
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runExecuteScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        return runExecuteScriptsOnSelDevicesFromObjSelector(theScriptMgmt, (ExecuteScriptGUIMO) null, sctx);
    }

    /**
     * Writes the latest contents of the scripts (given by id or MOID) into one zip file, named after the job, in the
     * server's temporary folder; the job's result is the file's path.
     */
    @Override
    @JobData(name = "Export Scripts", iconFileName = ICON, appName = "CMP")
    @Schedulable
    public JobInfoTO runExportScripts(Collection<String> theScriptNamesList, ScheduleContext sctx) {
        if (sctx == null) {
            return null;
        }
        int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
        // The file sits under the server's temp directory at scriptExport/scripts-<jobId>.zip, so
        // job 42 writes scripts-42.zip and a rerun of the same job instance writes over it.
        java.io.File file = new java.io.File(System.getProperty("jboss.server.temp.dir"), "scriptExport/scripts-" + jobId + ".zip");
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        // Creates the scriptExport folder when it is missing, before the output stream is opened
        // there.
        file.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (String id : theScriptNamesList) {
                // The id is whatever follows the last colon: X:42 and a plain 42 both give 42,
                // since a missing colon makes lastIndexOf return -1 and the substring start at 0.
                // A non-numeric id throws and fails the whole export.
                ScriptDataMO data = repository().getScriptDataByScriptId(Integer.valueOf(id.substring(id.lastIndexOf(':') + 1)));
                // Entries are named by script name alone, so two scripts with the same name make
                // the zip stream throw a duplicate entry error and fail the export.
                zip.putNextEntry(new java.util.zip.ZipEntry(data.getScriptMO().getScriptName()));
                zip.write(data.getScriptData());
                zip.closeEntry();
            }
        } catch (Exception e) {
            logger.error("Export of scripts " + theScriptNamesList + " failed", e);
            // The try-with-resources has already closed the stream when this block runs, so the
            // partial file can be deleted.
            file.delete();
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE, e.getMessage() == null ? e.toString() : e.getMessage(), null);
            return null;
        }
        // Reached only when every script was written; the file path becomes the job's details, and
        // the count is that of the ids given.
        jobMgr.setJobInstanceResult(jobId, file.getPath(), JobStatus.SUCCESS, theScriptNamesList.size() + " script(s) exported to " + file.getPath(), null);
        return null;
    }

    @Override
    public JobInfoTO runRemoveScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, boolean theRemoveScriptPackage, ScheduleContext theScheduleContext) {
        throw new UnsupportedOperationException();
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runRemoveScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        return runRemoveScriptsOnSelDevicesFromObjSelector(theScriptMgmt, (ScriptMgmtGUIMO) null, sctx);
    }

    /** The same job for the given script and device pairs, as the REST service asks for it. */
    @Override
    @Schedulable
    public JobInfoTO runVerifyScriptsOnDevices(Collection<ScriptMgmtMO> theScriptMgmt, ScheduleContext sctx) {
        return runVerifyScriptsOnSelDevicesFromObjSelector(theScriptMgmt, (ScriptMgmtGUIMO) null, sctx);
    }

    @Override
    public void sendProgressPctNotification(String theJobInstanceId, int theAddedProgressPct) {
        throw new UnsupportedOperationException();
    }

    /** Has the node management agent synchronize the files (the local scripts among them) across the cluster's nodes. */
    @Override
    @JobData(name = "Synchronize Script Files", iconFileName = ICON, appName = "CMP")
    @Schedulable
    public JobInfoTO syncFiles(ScheduleContext sctx) {
        if (sctx == null) {
            return null;
        }
        int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        try {
            // Sends the syncFiles command to the management agent on this host; the response
            // detail serves as both the job's details and its remarks.
            NMAResponse response = NMAUtil.sendNMACommand(new NMACommand("localhost", "syncFiles"));
            jobMgr.setJobInstanceResult(jobId, response.getDetail(), JobStatus.SUCCESS, response.getDetail(), null);
        } catch (Exception e) {
            logger.error("The script files could not be synchronized", e);
            // Any failure, including one from sending the command, marks the job FAILURE with the
            // message, or the exception's text when there is none.
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE, e.getMessage() == null ? e.toString() : e.getMessage(), null);
        }
        return null;
    }

}
