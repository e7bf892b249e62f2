/*
 * Runs device prestaging (role discovery) and multi-homed group import as scheduled jobs, and
 * serves the stored prestage results to callers. The scheduled entry points report progress and
 * final status through the job manager, which is looked up by name on every call, while row-level
 * work on stored results goes to the prestage job result manager. Assigning selected results turns
 * each N_PE result into a saved PE device with its UNI interfaces, records an outcome per device,
 * allocates the virtual circuit ids of the new devices and deletes the consumed rows. A per-job
 * statistics row, created by initDiscoveredJobStats, must exist before any counter update method
 * runs, because each one reads it with a single-result query. Engine rules come either from an
 * external rule directory or from bundled resources, a choice made once when the class loads.
 */
package net.jalnero.jmp.provisioning.networkinventory.ejb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.Interceptors;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.annotation.thread.SpaceThreadTracker;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.RoleDiscoveryJobStatsCacheEntity;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageHistoricalResult;
import net.jalnero.jmp.provisioning.networkinventory.PreStagingInterfaceData;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.utils.IpAddressSet;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessor;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessorException;
import net.jalnero.jmp.utils.RuleProcessor.RuleTypes;

import org.apache.log4j.Logger;

/**
 * The bean is registered as PreStageDeviceManagerEJB, the same service name that isOutstandingJob
 * and the historical result queries pass to the job manager. Renaming the bean without changing
 * those strings would make the queries miss this bean's jobs.
 */
@Interceptors(SpaceThreadTracker.class)
@Stateless(name = "PreStageDeviceManagerEJB")
@Remote(PreStageDeviceManager.class)
public class PreStageDeviceManagerBean extends JobWorker implements PreStageDeviceManager {
    /**
     * Assigned in the static block further down, together with EXTERNAL_RULE_FILE.
     */
    private static final Logger log;
    /**
     * Both messages are wrapped in bold markup and brackets before they go into a prevalidation
     * result, so they are shown as HTML.
     */
    private static final String CANNOT_KICK_OFF_PRESTAGING_JOB = "Role Discovery or Role Assignment Job Currently Running";
    private static final String STARTING_NEW_PRESTAGING_JOB = "Starting a new Role Discovery Job";

    /**
     * Every getter below resolves its bean by registered name through the service locator on each
     * call. Nothing is cached in fields, so every use pays for a lookup.
     */
    private PreStageJobResultManager getPreStageJobResultManager() {
        return ((PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB"));
    }

    private InventoryManager getInventoryManager() {
        return ((InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB"));
    }

    private ResourcePoolManager getResourcePoolManager() {
        return ((ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB"));
    }

    private JobManager getJobManager() {
        return ((JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB"));
    }

    private NetworkInventoryManager getNetworkInventoryManager() {
        return ((NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB"));
    }


    /* JobManger call back */
    @SuppressWarnings("unused")
    public JobPrevalidationResult checkForOutstandingJob(String deviceRoleAssignmentRule
            , String interfaceRoleAssignmentRule
            , String vlanPoolProfileAssignmentRule
            , ScheduleContext sctx) {

        // Named as prevalidateMethod in the JobData of executePreStageDeviceJob and takes the same
        // arguments, none of which are read here. Old role discovery results are cleaned up first,
        // so the cleanup also happens when the check then refuses the new job.
        PreStageJobResultManager psJobResMgr = getPreStageJobResultManager();
        psJobResMgr.cleanUpRoleDiscoveryJobResults();

        // FAILURE blocks the new job and carries the refusal message; SUCCESS carries the start
        // message.
        if (isOutstandingJob(sctx)) {
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, "<b>[" + CANNOT_KICK_OFF_PRESTAGING_JOB + "]</b>");
        } else {
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, "<b>[" + STARTING_NEW_PRESTAGING_JOB + "]</b>");
        }
    }

    /**
     * Returns true when any assignPE job of ServiceJobManagerEJB is running, or when a prestage
     * job other than the caller's own instance is running. The caller's own instance id is known
     * only when the context is an InternalScheduleContext.
     */
    private boolean isOutstandingJob(ScheduleContext sctx) {

        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

        Collection apeList = jobMgr.getRunningJobInstanceByService("ServiceJobManagerEJB", "assignPE");

        // A running assignPE job counts as an outstanding job, so a prestage job cannot start
        // while an assignment job is running.
        if (apeList.size() > 0) {
            return true;
        }

        // -1 stands for no own instance, so later removal of this value from the id list takes
        // nothing out.
        int myJob = -1;

        if (sctx instanceof InternalScheduleContext) {
            myJob = InternalScheduleContext.class.cast(sctx).getJobInstanceId();
        }


        if (jobMgr == null) {
            return true;
        }

        // get other Job with same name
        Collection jobList = jobMgr.getRunningJobInstanceByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob");

        // With no running prestage jobs and no own id there is nothing to exclude, so the answer
        // is false at once. With an own id and an empty list the loop below also finds nothing and
        // the result is false.
        if (jobList.size() == 0 && myJob == -1) {
            return false;
        }


        // collect the ids of the running jobs other than this one
        List<Integer> jobsIds = new ArrayList<Integer>();
        // Each running-job row is an Object array whose first element is the job instance id.
        for (Object o : jobList) {
            Object[] results = (Object[]) o;
            jobsIds.add((Integer) results[0]);
        }
        // Passing an Integer selects remove(Object), which removes the value rather than the
        // element at that index. For example, running ids [12, 15] with own id 12 leave [15], so
        // the result is true; running ids [12] leave an empty list and the result is false.
        jobsIds.remove(new Integer(myJob));

        return jobsIds.size() > 0;
    }

    /**
     * Scheduled entry point for role discovery. Without a schedule context there is no job
     * instance to report on, and null is returned before any work. Otherwise progress is set to 0,
     * the result is marked INCOMPLETE, role assignment runs for the instance id, and progress is
     * set to 100. The status is set to FAILURE only when the worker reports failure; this method
     * sets no success status. The return value is always null.
     */
    @JobData(
            name = "Prestage Device",
            iconFileName = "ServiceProvisioning_serviceui_job_Job_Management_Prestage_Device_265x315.png",
            prevalidateMethod = "checkForOutstandingJob",
            detailsActionURL = "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.PreStageDeviceJobStatusReportBuilder",
            detailsActionType = "grid"
    )
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executePreStageDeviceJob(String deviceRoleAssignmentRule, String interfaceRoleAssignmentRule, String vlanPoolProfileAssignmentRule, ScheduleContext sctx) {

        JobManager jobMgr = getJobManager();

        ScheduleTO schedule = null;

        if (log.isDebugEnabled()) {
            log.debug("Enter PreStageDeviceManagerBean:executePreStageDeviceJob() with PE role assignment rule (" + deviceRoleAssignmentRule + ") uni role assignment rule (" + interfaceRoleAssignmentRule + ")" + ") vlan pool profile assignment rule (" + vlanPoolProfileAssignmentRule + ")");
            if (schedule != null)
                log.debug("schedule object set as " + schedule.toString());
        }

        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;

        // The context must be an InternalScheduleContext, because the cast is unchecked and the
        // instance id it carries is used for every progress and result update below.
        if (sctx != null) {
            schedule = sctx.getSchedule();
            isctx = (InternalScheduleContext) sctx;

            jobInstanceId = isctx.getJobInstanceId();

            if (log.isDebugEnabled() && schedule != null)
                log.debug("schedule object set as " + schedule.toString());
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true);
        } else {
            return null;
        }

        /* start actual processing */
        PreStageHistoricalResult hr = new PreStageHistoricalResult();
        hr.setStartTime(new Date());
        // The job is marked INCOMPLETE before the work starts, so its status reads INCOMPLETE
        // until a later update changes it.
        jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.INCOMPLETE);

        boolean preStageDeviceJobProgressSuccess = true;

        // Calls the private overload taking the instance id, which hands the work to the network
        // inventory manager's automatic role assignment.
        preStageDeviceJobProgressSuccess = executePreStageDeviceJob(deviceRoleAssignmentRule, interfaceRoleAssignmentRule, vlanPoolProfileAssignmentRule, jobInstanceId);

        jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true);

        PreStageHistoricalResult jobResult = (PreStageHistoricalResult) jobMgr.getJobResult(jobInstanceId);

        if (!preStageDeviceJobProgressSuccess) {
            jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE);
        }

        return null;
    }

    /**
     * Imports multi-homed groups one at a time. A failed save records FAILED with the exception
     * message and the loop goes on to the next group. All results are stored under the job
     * instance id, and the final status is SUCCESS only when every group saved. An empty list
     * stores no results and ends in SUCCESS with all counts zero. A null context does nothing and
     * returns null.
     */
    @JobData(
            name = "Create Multi-Homed Groups",
            iconFileName = "ServiceProvisioning_serviceui_job_Job_Management_Multihomed_Group_265x315.png",
            detailsActionURL = "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.MhgFileUploadJobReportBuilder",
            detailsActionType = "grid"
    )
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeSaveMultiHomedGroupListJob(List<MultiHomedGroup> mhgList, ScheduleContext sctx) throws Exception {
        ScheduleTO schedule = null;
        if (sctx != null) {
            schedule = sctx.getSchedule();
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();
            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
            NetworkInventoryManager invMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true);
            ImportMHGResult result;
            List<ImportMHGResult> resultList = new ArrayList<ImportMHGResult>();
            boolean isSuccessfule = true;
            // A new result object is made for each group, so one group's status and details never
            // carry over to the next.
            for (MultiHomedGroup mhg : mhgList) {
                result = new ImportMHGResult();
                result.setMHGName(mhg.getName());
                try {
                    invMgr.saveMultiHomedGroup(mhg);
                    result.setStatus(ImportMHGResult.ImportStatus.SUCCESSFUL);
                } catch (Exception ex) {
                    result.setStatus(ImportMHGResult.ImportStatus.FAILED);
                    result.setDetails(ex.getMessage());
                    isSuccessfule = false;
                    ex.printStackTrace();
                }
                // Details hold the error message when there is one; otherwise they list the
                // group's interfaces. A failure whose exception message is null also gets the
                // interface list.
                if (result.getDetails() == null) {
                    result.setDetails(getImportMHGDetails(mhg));
                }
                resultList.add(result);
            }
            PreStageJobResultManager psJobResMgr = (PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB");
            // Results are saved before the final status is set, so the details grid named in
            // JobData has rows to show once the job reports done.
            psJobResMgr.saveImportMHGJobResult(resultList, jobInstanceId, null);
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true);
            // The summary is attached to the job result in both branches; only the status differs.
            if (isSuccessfule) {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, getImportMHGJobSummary(resultList), null);
            }
            else {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, getImportMHGJobSummary(resultList), null);
            }
        }
        return null;
    }

    /**
     * Builds one HTML line per PE interface, naming its PE device and the interface. A group with
     * no interfaces gives an empty string.
     */
    private String getImportMHGDetails(MultiHomedGroup mhg) {
        StringBuffer retBuf = new StringBuffer();
        List<PEInterface> peiList = mhg.getPEInterface();
        for (PEInterface pei : peiList) {
            retBuf.append("PE device " + pei.getPEDevice().getName() + " interface " + pei.getName() + "<br>");
        }
        return retBuf.toString();
    }

    /**
     * Counts results by status. Anything neither SUCCESSFUL nor FAILED counts as skipped, and the
     * import job sets only those two, so skipped is zero for it. For example, two saved groups and
     * one failure give "Succeeded: 2", "Failed: 1" and "Skipped: 0", each followed by a line break
     * tag.
     */
    private String getImportMHGJobSummary(List<ImportMHGResult> resultList) {
        StringBuffer retBuf = new StringBuffer();
        ImportMHGResult.ImportStatus status;
        int success = 0;
        int failure = 0;
        int skipped = 0;
        for (ImportMHGResult result : resultList) {
            status = result.getStatus();
            if (status == ImportMHGResult.ImportStatus.SUCCESSFUL) {
                success++;
            }
            else if (status == ImportMHGResult.ImportStatus.FAILED) {
                failure++;
            }
            else {
                skipped++;
            }
        }
        retBuf.append("Create Multi-Homed Groups:<br>");
        retBuf.append("Succeeded: " + success + "<br>");
        retBuf.append("Failed: " + failure + "<br>");
        retBuf.append("Skipped: " + skipped + "<br>");

        return retBuf.toString();
    }

    private ScheduleContext getCurrentScheduleContext() {
        ScheduleTO schedule = new ScheduleTO();
        schedule.setStartTime(null);
        InternalScheduleContext sctx = new InternalScheduleContext();
        sctx.setSchedule(schedule);
        return sctx;
    }

    /**
     * Resource directory of the bundled rule files; getEngineRules builds paths of the form
     * rules/<type>_Rule.xml from it.
     */
    public static final String LOCAL_RULE_PATH = "rules";


    private boolean loopForSuccess(List<JobInfoTO> jobs) {
        for (JobInfoTO jinfo : jobs) {
            if (jinfo.getJobState().equals(JobState.DONE)) {
                try {
                    // delay for 5 seconds
                    Thread.sleep(5000);
                    return false;
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return true;
    } // loopForSuccess()

    /**
     * Container-injected persistence context. It is used directly by some methods and wrapped in
     * an EntityManagerWrapper by those that take an ApiContext.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Records the same status and description for every stored result whose id is in the list,
     * inside the caller's transaction or a new one. Ids without a matching row are not reported;
     * the query just returns fewer entities. An empty list returns before the id query runs.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveAssignmentJobResult(List<Integer> preStageDevices, int jobId, String status, String desc) throws Exception {
        if (preStageDevices.size() <= 0)
            return;
        Query q = em.createNamedQuery(PreStageJobResultEntity.class.getName() + ".getResultsByIds");
        q.setParameter("varList", preStageDevices);
        List<PreStageJobResultEntity> entityList = q.getResultList();

        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();
        ApiContext apiContext = new ApiContext();

        for (PreStageJobResultEntity en : entityList) {
            preStageJobResultMgr.saveAssignmentJobResult(jobId, en, status, desc, apiContext);
        }
    }

    /**
     * Turns the selected N_PE results into PE devices. Entries with any other role are not
     * processed, but their rows are still deleted at the end. Returns true only when no selected
     * device had already been assigned.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public boolean savePreStageDeviceList(Collection<Integer> prestageDeviceids, int jobId) throws Exception {

        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();
        ResourcePoolManager resourcePoolMgr = getResourcePoolManager();
        InventoryManager inventoryMgr = getInventoryManager();

        // The delete list starts as a copy of every given id. Ids are taken out for rows that must
        // stay, or whose rows persistPEDevice has already deleted, so each row is deleted at most
        // once.
        Collection<Integer> deleteRowIdList = new ArrayList<Integer>(prestageDeviceids);
        Collection<PreStageJobResultEntity> preStageJobResultEntities = preStageJobResultMgr.getJobResultEntities(prestageDeviceids);
        ArrayList<Integer> peDeviceList = new ArrayList<Integer>();
        boolean alreadyAssigned = false;

        ApiContext apiContext = new ApiContext();

        // The first pass checks every N_PE managed element before anything is changed. One removed
        // element therefore aborts the whole request with an exception before any device is
        // assigned or any row deleted.
        for (PreStageJobResultEntity preStageJobResultEntity : preStageJobResultEntities) {
            if (preStageJobResultEntity.getRole() == PreStageDevice.RoleEnum.N_PE) {
                int meId = preStageJobResultEntity.getMeID();
                if (!inventoryMgr.isManagedElementValid(meId))
                    throw new Exception("Some of the selected devices have been removed, please re-launch the PreStage job");
            }
        }

        for (PreStageJobResultEntity preStageJobResultEntity : preStageJobResultEntities) {
            if (preStageJobResultEntity.getRole() == PreStageDevice.RoleEnum.N_PE) {
                NetworkInventoryManager networkInventoryMgr = getNetworkInventoryManager();

                // A device that already has a PE device is skipped and its row kept. The other
                // devices are still processed, and the method then returns false.
                if (networkInventoryMgr.findPeDeviceByMEId(preStageJobResultEntity.getMeID()) != null) {
                    preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageJobResultEntity, "Already assigned", "Already assigned", apiContext);
                    deleteRowIdList.remove(preStageJobResultEntity.getId());
                    alreadyAssigned = true;
                    continue;
                }

                // A null return means persistPEDevice has already recorded the failure and deleted
                // this row itself.
                PEDevice savedPEDevice = persistPEDevice(jobId, preStageJobResultEntity);

                if (savedPEDevice != null) {
                    // The logical device row id, not the result row id, is collected, because the
                    // VC id lookup below is keyed by device.
                    peDeviceList.add(((UniqueExternalID) preStageJobResultEntity.getCmpLogicalDeviceUUID()).getRowId());
                    preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageJobResultEntity, "Assigned", "", apiContext);
                } else {
                    deleteRowIdList.remove(preStageJobResultEntity.getId());
                }

            }
        }

        if (peDeviceList != null && peDeviceList.size() != 0) {
            // allocate the VC ids used by the new PE devices
            final Collection<Long> vcids = inventoryMgr.getAllVCIDByDeviceIds(peDeviceList);
            // The VC ids of the new devices are marked allocated in the virtual circuit identifier
            // pool, looked up with a null managed element. The configuration flag chooses between
            // passing the collection as returned and passing a sorted set. For example, [30, 10,
            // 20, 10] becomes {10, 20, 30}, which also drops the duplicate.
            ResourcePool rp = resourcePoolMgr.getRPByMEandRPType(null, ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER);
            TreeSet<Long> sortedVCIds = new TreeSet<Long>(vcids);

            if (!ProvisioningConfiguration.getInstance().bulkMarkingDuringImport()) {
                resourcePoolMgr.allocateSpecificItemList(rp.getIdentifier(), vcids);
            } else {
                resourcePoolMgr.allocateSpecificItemSet(rp.getIdentifier(), sortedVCIds);
            }
        }
        // Rows for successfully assigned devices, and for non-N_PE entries, are removed once
        // processing is finished. When a device found already assigned leaves no row to delete,
        // the call is skipped, as an empty id list would make the query fail.
        if (!alreadyAssigned || !deleteRowIdList.isEmpty()) {
            // For example, ids [1, 2] where 1 is already assigned and 2 saves: the list becomes
            // [2], alreadyAssigned is true and the list is not empty, so row 2 is deleted and the
            // method returns false.
            preStageJobResultMgr.deleteJobResults(deleteRowIdList, apiContext);
        }

        return !alreadyAssigned;
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void deletePreStageDeviceList(int jobId) {
        // Deletes every stored result of the job; no ApiContext is passed.
        getPreStageJobResultManager().deleteJobResults(jobId, null);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<PreStageDevice> getPreStageDeviceJobResults(PagingContext ctx, int jobId) throws Exception {
        // These read methods pass their arguments straight to the result manager and return its
        // answer unchanged.
        return getPreStageJobResultManager().getJobResults(ctx, jobId);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PreStageDevice getPreStageDevice(int rowId) throws Exception {
        return getPreStageJobResultManager().getJobResult(rowId);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<PreStageDevice> getPreStageDeviceList(List<Integer> rowIds) throws Exception {
        return getPreStageJobResultManager().getJobResults(rowIds);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<InterfaceRoleAssignment> getPreStageDeviceInterfaceRoleAssignments(PagingContext ctx, int rowId) throws Exception {
        return getPreStageJobResultManager().getInterfaceRoleAssignments(ctx, rowId);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<InterfaceRoleAssignment> getPreStageDeviceInterfaceRoleAssignments(int rowId) throws Exception {
        return getPreStageJobResultManager().getInterfaceRoleAssignments(rowId);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public int countPreStageDeviceJobResults(int jobId) {
        return getPreStageJobResultManager().getJobResultCount(jobId);
    }

    /**
     * The collection must be an ArrayList, because it is cast to one for indexed access and
     * removal. The loop walks from the end, so removing index i never shifts an element not yet
     * visited. Unmodified devices are dropped and modified ones have their flag reset before the
     * save. For example, [A modified, B not, C modified] becomes [A, C], both with the flag
     * cleared. The caller's list is changed in place, and nothing is saved when no device is
     * modified.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void updatePreStageDeviceJobResults(Collection<PreStageDevice> devList, int jobId) throws Exception {


        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();

        // keep only the modified devices and reset their modified flag
        if (devList != null && devList.size() != 0) {
            for (int i = devList.size() - 1; i >= 0; i--) {
                PreStageDevice dev = ((ArrayList<PreStageDevice>) devList).get(i);
                if (dev.getModified() == false) {
                    ((ArrayList<PreStageDevice>) devList).remove(i);
                } else {
                    dev.setModified(false);
                }
            }
        }

        if (devList != null && devList.size() != 0) {
            preStageJobResultMgr.updateJobResults(devList, null);
        }

    }

    /**
     * Each row is read separately, set to role UNKNOWN and flagged as modified, so the update
     * filter above keeps it and saves it.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void excludePreStageDevice(List<Integer> rowIdList, int jobId) throws Exception {
        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();
        ArrayList<PreStageDevice> devs = new ArrayList<PreStageDevice>();
        for (Integer rowId : rowIdList) {
            PreStageDevice dev = preStageJobResultMgr.getJobResult(rowId);
            dev.setRole(PreStageDevice.RoleEnum.UNKNOWN);
            dev.setModified(true);
            devs.add(dev);
        }
        updatePreStageDeviceJobResults(devs, jobId);
    }


    /**
     * All merges share one transaction, either the caller's or a new one. Interfaces are matched
     * by name; names not found on the row are ignored. If two interfaces share a name, the one
     * read later replaces the earlier in the map, so only that one can be excluded.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void excludePreStageDeviceUNIs(List<String> uniList, int rowId, int jobId) throws Exception {
        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();
        HashMap<String, PreStageJobResultIntRoleAssignEntity> intfNames = new HashMap<String, PreStageJobResultIntRoleAssignEntity>();
        Collection<PreStageJobResultIntRoleAssignEntity> intfs = preStageJobResultMgr.getInterfaceRoleAssignmentEntities(rowId);
        for (PreStageJobResultIntRoleAssignEntity intf : intfs) {
            intfNames.put(intf.getName(), intf);
        }
        for (String intfName : uniList) {
            PreStageJobResultIntRoleAssignEntity intf = intfNames.get(intfName);
            if (intf != null) {
                intf.setRole(InterfaceRoleAssignment.RoleEnum.UNKNOWN);
                em.merge(intf);
            }
        }
    }


    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults() {

        JobManager jobMgr = getJobManager();
        ArrayList resultList = new ArrayList();

        // Each row from the job manager is an Object array whose second element is the stored
        // result object; only that element is kept.
        List result = jobMgr.getJobInstanceResultsByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
        Iterator iter = result.iterator();
        while (iter.hasNext()) {
            Object[] objList = (Object[]) iter.next();
            resultList.add(objList[1]);
        }
        return (Collection<PreStageHistoricalResult>) resultList;
    }

    /**
     * Returns the last lastMaxCount results by reading pages of size lastMaxCount. A non-positive
     * limit gives an empty list, and a total at or below the limit returns the full list.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults(int lastMaxCount) {

        JobManager jobMgr = getJobManager();
        ArrayList resultList = new ArrayList();
        int count;

        if (lastMaxCount <= 0)
            return resultList;

        count = jobMgr.getJobInstanceResultsCountByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob");

        if (count <= lastMaxCount) {
            resultList = (ArrayList) getPreStageHistoricalResults();
        } else {
            // read the last two pages and skip the records older than the last lastMaxCount
            PagingContext pagingCxt = new PagingContext();
            // For example, with count 23 and limit 10, pageNum is 1 and recordInNextPage is 23 − 2
            // × 10 = 3. The first 3 rows of page 1 are skipped, leaving 7, and page 2 adds the
            // remaining 3, for 10 in all. With count 20, recordInNextPage is 0: one page is read
            // and nothing is skipped.
            int pageNum = count / lastMaxCount - 1;
            pagingCxt.setPageNumber(pageNum);
            pagingCxt.setPageSize(lastMaxCount);
            int recordInNextPage = count - (pageNum + 1) * pagingCxt.getPageSize();

            List result = jobMgr.getJobInstanceResultsByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob", pagingCxt);
            Iterator iter = result.iterator();

            int skipRecordCount = (recordInNextPage > 0) ? recordInNextPage : 0;
            while (iter.hasNext()) {
                Object[] objList = (Object[]) iter.next();
                if (skipRecordCount > 0) {
                    skipRecordCount--;
                } else {
                    resultList.add(objList[1]);
                }
            }

            if (recordInNextPage > 0) {
                pageNum++;
                pagingCxt.setPageNumber(pageNum);
                result = jobMgr.getJobInstanceResultsByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob", pagingCxt);
                iter = result.iterator();
                while (iter.hasNext()) {
                    Object[] objList = (Object[]) iter.next();
                    resultList.add(objList[1]);
                }
            }
        }

        return (Collection<PreStageHistoricalResult>) resultList;
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults(Date sinceTime) {

        JobManager jobMgr = getJobManager();
        ArrayList resultList = new ArrayList();

        // The since-time filter is applied by the job manager; only the second element of each row
        // is kept, as in the other overloads.
        List result = jobMgr.getJobInstanceResultsByService("PreStageDeviceManagerEJB", "executePreStageDeviceJob", sinceTime);
        Iterator iter = result.iterator();
        while (iter.hasNext()) {
            Object[] objList = (Object[]) iter.next();
            resultList.add(objList[1]);
        }
        return (Collection<PreStageHistoricalResult>) resultList;
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PreStageHistoricalResult getPreStageHistoricalResult(int jobId) {
        Object jobResult = getJobManager().getJobInstanceResultByJobId(jobId);
        // The instanceof test also rejects null, so a missing job and a job of another kind both
        // give null.
        if (jobResult instanceof PreStageHistoricalResult) {
            return (PreStageHistoricalResult) jobResult;
        } else {
            return null;
        }
    }

    /**
     * True when the default NPE rule directory exists at class load time. The check runs once, so
     * a directory created later is not seen until the class is loaded again.
     */
    private static boolean EXTERNAL_RULE_FILE;

    static {
        EXTERNAL_RULE_FILE = new File(RuleProcessor.getDefaultRuleDir(RuleTypes.NPE_Rule)).exists();
        log = Logger.getLogger(PreStageDeviceManagerBean.class.getSimpleName());
    }

    /**
     * Collects the rules of every rule type whose parent application is ServiceProvisioning.
     * Indexes run from 0 to one less than the number of constants, so the last index is not
     * visited. A RuleProcessorException stops the loop; it is logged, and the rules gathered so
     * far are returned.
     */
    public Collection<EngineRule> getEngineRules() {
        Collection<EngineRule> rules = new ArrayList<EngineRule>();

        try {
            for (int i = 0; i < RuleTypes.values().length - 1; i++) {
                RuleTypes type = RuleTypes.getTypeOfNode(i);
                if (type.getParentApp().equalsIgnoreCase("ServiceProvisioning")) {
                    RuleTypes.getTypeByVal(i);
                    String file = LOCAL_RULE_PATH + "/" + type + "_Rule.xml";

                    /* use the external rule files if present, otherwise the bundled ones */
                    RuleProcessor ruleProc = (EXTERNAL_RULE_FILE ? new RuleProcessor(type) : new RuleProcessor(getClass().getResourceAsStream(file)));
                    Collection<EngineRule> subSet = (EXTERNAL_RULE_FILE ? ruleProc.getRules(type) : ruleProc.getRules(type, getClass().getResourceAsStream(file)));
                    rules.addAll(subSet);
                }
            }
        } catch (RuleProcessorException e) {
            log.error("RuleProcessor error occurs in getEngineRules: " + e.getMessage());
            e.printStackTrace();
        }

        return rules;
    }

    /**
     * Reloads all rules on every call and returns the first one whose name matches exactly, case
     * included, or null when none matches.
     */
    public EngineRule getEngineRules(String name) {
        Collection<EngineRule> rules = getEngineRules();

        for (EngineRule rule : rules) {
            if (rule.getName().equals(name))
                return rule;
        }

        return null;
    }

    /**
     * Builds and saves a PE device and its UNI interfaces from one N_PE result. Every failure path
     * records a "Failed to assign" result, deletes this result row and returns null;
     * savePreStageDeviceList relies on that when it takes the id out of its own delete list.
     */
    private PEDevice persistPEDevice(int jobId, PreStageJobResultEntity preStageDeviceEntity) throws Exception {
        PreStageJobResultManager preStageJobResultMgr = getPreStageJobResultManager();
        InventoryManager inventoryMgr = getInventoryManager();
        NetworkInventoryManager networkInventoryMgr = getNetworkInventoryManager();

        PEDevice peDevice = new PEDevice(null);
        peDevice.setName(preStageDeviceEntity.getDeviceName());
        peDevice.setMeID(preStageDeviceEntity.getMeID());
        peDevice.setCmpLogicalDeviceUUID((UniqueExternalID) preStageDeviceEntity.getCmpLogicalDeviceUUID());
        peDevice.setSerRole(preStageDeviceEntity.getSerRole());
        // A management address of -1 leaves it unset; any other value is converted from its int
        // form to dotted text.
        if (preStageDeviceEntity.getManagementIpAddress() != -1) {
            String ip = IpAddressSet.int2Ip(preStageDeviceEntity.getManagementIpAddress());
            peDevice.setManagementAddress(ip);
        }
        // A missing loopback is stored as the text NA, while -1 leaves the loopback unset.
        if (null == preStageDeviceEntity.getLoopbackIpAddress()) {
            peDevice.setLoopbackAddress("NA");
        } else if (preStageDeviceEntity.getLoopbackIpAddress() != -1) {
            String ip = IpAddressSet.int2Ip(preStageDeviceEntity.getLoopbackIpAddress());
            peDevice.setLoopbackAddress(ip);
        }

        Collection<PreStageJobResultIntRoleAssignEntity> peInterfaceEntities = null;

        List<String> uniInterfaces = new ArrayList<String>();
        List<Integer> deviceIdList = new ArrayList<Integer>();
        ApiContext apiContext = new ApiContext();
        try {
            peInterfaceEntities = preStageJobResultMgr.getInterfaceRoleAssignmentEntities(preStageDeviceEntity.getId());
            // A device with no interface assignment entities is recorded as failed, its row is
            // deleted, and null is returned.
            if (peInterfaceEntities == null || peInterfaceEntities.size() <= 0) {
                preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", "Failed to get UNI interfaces", apiContext);
                deviceIdList.add(preStageDeviceEntity.getId());
                preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
                return null;
            }
            if (peInterfaceEntities != null && peInterfaceEntities.size() > 0) {
                try {
                    for (PreStageJobResultIntRoleAssignEntity jentity : peInterfaceEntities) {
                        // Only interfaces with the UNI role are kept; a device with interfaces but
                        // no UNI interface fails the same way as one with none.
                        if (InterfaceRoleAssignment.RoleEnum.UNI == jentity.getRole()) {
                            uniInterfaces.add(jentity.getName());
                        }
                    }
                    if (uniInterfaces.size() <= 0) {
                        preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", "Failed to get UNI interfaces", apiContext);
                        deviceIdList.add(preStageDeviceEntity.getId());
                        preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
                        return null;
                    }

                    ApiContext actx = new ApiContext();
                    // The saved device replaces the local one, so the interfaces created below
                    // point at the persisted device.
                    peDevice = networkInventoryMgr.savePeDevice(peDevice, actx);
                } catch (NetworkInventoryException e) {
                    log.error(e.getStackTrace());
                    preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", e.getMessage(), apiContext);
                    deviceIdList.add(preStageDeviceEntity.getId());
                    preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
                    return null;
                }
                if (peDevice == null) {
                    log.error("Failed to create PEDevice [" + preStageDeviceEntity.getDeviceName() + "], cannot proceed");
                    preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", "Failed to create PEDevice", apiContext);
                    deviceIdList.add(preStageDeviceEntity.getId());
                    preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
                    return null;
                }
            }
        } catch (Exception e) {
            preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", e.getMessage(), apiContext);
            deviceIdList.add(preStageDeviceEntity.getId());
            preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
            return null;
        }

        // PTPs are indexed by name so each UNI interface can find the CTPs of the PTP with the
        // same name.
        Map<String, PhysicalTerminationPoint> ptpHT = new HashMap<String, PhysicalTerminationPoint>();
        Collection<PhysicalTerminationPoint> ptps = inventoryMgr.getPtpsById(uniInterfaces, preStageDeviceEntity.getMeID());
        if (ptps != null)
            for (PhysicalTerminationPoint ptp : ptps)
                ptpHT.put(ptp.getName(), ptp);

        List<PreStagingInterfaceData> psid = new ArrayList<PreStagingInterfaceData>();
        for (PreStageJobResultIntRoleAssignEntity peInterfaceEntity : peInterfaceEntities) {
            if (InterfaceRoleAssignment.RoleEnum.UNI == peInterfaceEntity.getRole()) {
                PEInterface uniInterface = new PEInterface();
                uniInterface.setName(peInterfaceEntity.getName());
                uniInterface.setIPAddress(peInterfaceEntity.getIpAddress());
                uniInterface.setPEDevice(peDevice);
                uniInterface.setInterfaceDescription(peInterfaceEntity.getInterfaceDescription());
                uniInterface.setEncapsulation(peInterfaceEntity.getEncapsulation());
                uniInterface.setAdminStatus(peInterfaceEntity.getAdminStatus());
                uniInterface.setOperationStatus(peInterfaceEntity.getOperationStatus());
                // default to 1000 when no speed is known
                int ifspeed = peInterfaceEntity.getInterfaceSpeed();
                if (ifspeed == 0)
                    ifspeed = 1000;
                uniInterface.setInterfaceSpeed(ifspeed);
                // Each UNI interface is paired with the CTPs of its PTP and the VLAN pool profile
                // from its stored assignment.
                psid.add(new PreStagingInterfaceData(uniInterface, ptpHT.get(peInterfaceEntity.getName()).getCtps(), peInterfaceEntity.getVlanPoolProfile()));
            }
        }
        try {
            // All interfaces are saved in one call. If it fails, the device is recorded as failed
            // and its row deleted, but the PE device saved above is not removed on this path.
            networkInventoryMgr.savePeInterfaces(psid, new ApiContext());
        } catch (NetworkInventoryException e) {
            log.error(e.getStackTrace());
            preStageJobResultMgr.saveAssignmentJobResult(jobId, preStageDeviceEntity, "Failed to assign", "Failed to save interfaces", apiContext);
            deviceIdList.add(preStageDeviceEntity.getId());
            preStageJobResultMgr.deleteJobResults(deviceIdList, apiContext);
            return null;
        }

        return peDevice;
    }

    /**
     * Hands the whole role assignment for the job instance to the network inventory manager and
     * always reports true; an exception from that call propagates to the scheduled entry point.
     */
    private boolean executePreStageDeviceJob(String deviceRoleAssignmentRule, String interfaceRoleAssignmentRule
            , String vlanPoolProfileAssignmentRule
            , int jobInstanceId) {

        boolean assignmentProgressStatus = true;
        getNetworkInventoryManager().autoAssignNetworkRoles(jobInstanceId);
        return assignmentProgressStatus;
    }


    /**
     * Creates the statistics row for a job in its own transaction, and the flush issues the insert
     * before the method returns. Calling it twice for the same job creates two rows, after which
     * every single-result lookup for that job throws.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void initDiscoveredJobStats(int jobId) {
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = new RoleDiscoveryJobStatsCacheEntity();
        discoveryJobStatsCacheEnt.setJobId(jobId);
        em.persist(discoveryJobStatsCacheEnt);
        em.flush();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void initDiscoveredJobStats(int jobId, ApiContext apiCtx) {
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = new RoleDiscoveryJobStatsCacheEntity();
        discoveryJobStatsCacheEnt.setJobId(jobId);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        emw.flush(apiCtx);
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incPEDevicesCnt(int jobId, ApiContext apiCtx) {
        // Adds one to the PE count of the job's statistics row. getSingleResult throws when the
        // row is missing or duplicated. Each call commits on its own, so a count of 4 becomes 5
        // even if the caller's transaction later rolls back.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedPE(discoveryJobStatsCacheEnt.getAssignedPE() + 1);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incPDevicesCnt(int jobId, ApiContext apiCtx) {

        // Adds one to the P count in its own transaction, with the same lookup rules as
        // incPEDevicesCnt.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedP(discoveryJobStatsCacheEnt.getAssignedP() + 1);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incUnknownDevicesCnt(int jobId, ApiContext apiCtx) {
        // Adds one to the unknown-role count, again in its own transaction.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedUnknown(discoveryJobStatsCacheEnt.getAssignedUnknown() + 1);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);

    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setUnassignedDevices(int jobId, ApiContext apiCtx, int unassignedDevices) {
        // Overwrites the unassigned count instead of adding to it, and flushes so the new value is
        // written before the method returns.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setUnassignedDevice(unassignedDevices);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        emw.flush(apiCtx);
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setPEDevicesCnt(int jobId, ApiContext apiCtx, int peDevicesCnt) {
        // Overwrites the PE count, replacing any value built up by incPEDevicesCnt; for example,
        // three increments followed by a set to 10 leave 10.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedPE(peDevicesCnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        emw.flush(apiCtx);
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setPDevicesCnt(int jobId, ApiContext apiCtx, int pDevicesCnt) {
        // Overwrites the P count in the same way.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedP(pDevicesCnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        emw.flush(apiCtx);
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setUnknownDevicesCnt(int jobId, ApiContext apiCtx, int unknownDevicesCnt) {
        // Overwrites the unknown-role count in the same way.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        discoveryJobStatsCacheEnt.setAssignedUnknown(unknownDevicesCnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        emw.flush(apiCtx);
    }


    /**
     * Get stats/counters for role discovery job
     *
     * @param jobId role discovery job id to request stats for
     * @return RoleDiscoveryStats object holding stats/counters for role discovery job, or null if none exist
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public RoleDiscoveryStats getRoleDiscoveryStats(int jobId) {
        // Unlike the counter methods, a missing statistics row gives null here instead of an
        // exception. A duplicate row still throws from getSingleResult.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        RoleDiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = null;
        try {
            discoveryJobStatsCacheEnt = (RoleDiscoveryJobStatsCacheEntity) q.getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }

        // The stats object and its UUID are both keyed by the statistics row id, not by the job
        // id.
        RoleDiscoveryStats stats = new RoleDiscoveryStats(discoveryJobStatsCacheEnt.getId());
        stats.setUUID(new UniqueExternalID("inventoryManager/remote", RoleDiscoveryJobStatsCacheEntity.class, discoveryJobStatsCacheEnt.getId()));
        stats.setAssignedPE(discoveryJobStatsCacheEnt.getAssignedPE());
        stats.setAssignedP(discoveryJobStatsCacheEnt.getAssignedP());
        stats.setAssignedUnknown(discoveryJobStatsCacheEnt.getAssignedUnknown());
        stats.setUnassignedDevice(discoveryJobStatsCacheEnt.getUnassignedDevice());

        return stats;
    }

    /**
     * All six execute methods forward the same arguments to InfoSender; only the transaction
     * attribute differs, so a caller picks the transaction context by the method name. This one
     * has no annotation and so gets the EJB default, REQUIRED.
     */
    public void execute(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void executeREQUIRES_NEW(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }
    /**
     * Under MANDATORY the container rejects a call made without an active transaction.
     */
    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public void executeMANDATORY(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void executeSUPPORTS(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void executeNOT_SUPPORTED(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }
    /**
     * Under NEVER the container rejects a call made within an active transaction.
     */
    @TransactionAttribute(TransactionAttributeType.NEVER)
    public void executeNEVER(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

}
