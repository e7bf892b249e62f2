/*
 * Schedules, runs and summarises device resync jobs as a stateless job worker. Scheduling methods
 * first check existing resync jobs, then call the job entry points through a container reference
 * to this same bean. The job framework then runs the prevalidate, post-schedule and execute
 * methods named in the annotations, with post-schedule storing one ResyncDeviceResult per device.
 * Execution refreshes those stored results and either resyncs a single device inline or hands the
 * list to a split sub-job method; postExecuteResyncDevices then turns the stored statuses into the
 * job's summary. Each device is resynced by resyncClusterConfig followed by resyncSingleDevice,
 * which imports from the device and may rename it. Auto resync runs the same per-device loop
 * through executeAutoResync, with no job context and no stored results.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.ejb.AsyncResult;
import javax.ejb.Asynchronous;
import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.actionlog.ActionLog;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.addUnmanagedDevices.ejb.UnmanagedDevicesMgrIf;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManagerItf;
import net.jalnero.jmp.cems.inventory.ResyncDevicesStats;
import net.jalnero.jmp.cems.inventory.ResyncNMSDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.JmpInventoryCommands;
import net.jalnero.jmp.cems.inventoryManagerImpl.ResyncDevicesJobUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.DiscoveryListSplitStrategy;
import net.jalnero.jmp.cmp.deviceManager.ClusterInfoBean;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.deviceManager.ResyncData;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobCancelledException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerQueryIntf;
import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.jobManager.JobResource;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogHelper;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.JobParameter;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;

/**
 * Session Bean implementation class ResyncDevicesManagerBean
 */
@Stateless(name = "ResyncDevicesManagerEJB")
@Local(ResyncDevicesManager.class)
@Remote(ResyncDevicesManagerItf.class)
public class ResyncDevicesManagerBean extends JobWorker implements ResyncDevicesManager {

    // helper to log
    private static final Logger log = Logger.getLogger("ResyncDevicesManagerBean");

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /**
     * Field initializer, so the lookup runs once when each pooled bean instance is constructed,
     * not on every call.
     */
    ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator
            .lookup("ConsolidatedConfigManagerEJB");

    /**
     * Caps two retry loops: the future-resync check in scheduleDeviceResync, which retries only on
     * stale-object or optimistic-lock errors, and the hostname update in resyncSingleDevice, which
     * retries on any exception.
     */
    private static int MAX_PERSIST_RETRIES = 20;

    // Period for future scheduled or in progress jobs check before a device
    // resync job.
    // all the resync jobs scheduled earlier than now + CHECK_SCHEDULED_JOBS_WINDOW
    // will be checked for patching a device.
    static final long CHECK_SCHEDULED_JOBS_WINDOW = 5 * 1000; // 5 seconds

    /**
     * Starts with a space because it is appended after a period to an earlier reason. For example,
     * "Timeout" becomes "Timeout. Job was cancelled by user".
     */
    private static String CANCELLED_MSG = " Job was cancelled by user";

    /**
     * Attempt to schedule a device resync operation if no future scheduled
     * device resync job is found for the device.
     * 
     * @param deviceId
     *            ID of the device to be resynced
     * @param scheduleResyncTime
     *            Time to schedule the resync job
     * @return info of the scheduled job, or null if none was scheduled
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO scheduleDeviceResyncJob(int deviceId, int scheduleResyncTime) {
        // Calling through a container reference instead of this lets the container apply its
        // annotation handling, such as scheduling, to executeResyncDevices. A direct this-call
        // would bypass it.
        ResyncDevicesManager resyncDevicesMgr = (ResyncDevicesManager) JxServiceLocator
                .lookup("ResyncDevicesManagerEJB");
        // A failed lookup returns the same null as "already scheduled", so callers cannot tell the
        // two apart.
        if (resyncDevicesMgr == null) {
            return null;
        }
        // The job argument carries only the device id. Later steps reload the device by id.
        Collection<DeviceDO> devices = new ArrayList<DeviceDO>();
        DeviceDO device = new DeviceDO();
        device.setId(deviceId);
        devices.add(device);
        // scheduleResyncTime is added to epoch milliseconds, so it is in milliseconds. With 60000
        // the job starts 60 s from now, and the duplicate check covers jobs scheduled before now +
        // 65 s.
        long now = Calendar.getInstance().getTimeInMillis();
        Date scheduleDate = new Date(now + scheduleResyncTime);
        Date scheduleDatePlus = new Date(now + scheduleResyncTime + CHECK_SCHEDULED_JOBS_WINDOW);
        Collection<Integer> deviceIds = new ArrayList<Integer>();
        deviceIds.add(new Integer(deviceId));
        // check if a resync job is already scheduled in the pending jobs
        // with the given deviceId
        if (checkForFutureScheduledResyncJob(deviceId, scheduleDatePlus)
                || checkForCurrentResyncJobsInProgressWithCompletionThreshold(deviceIds, null, 1)) {
            return null;
        }
        // create a schedule context for the job time
        ScheduleContext sctx = new ScheduleContext();
        ScheduleTO schedule = new ScheduleTO();
        schedule.setStartTime(scheduleDate);
        sctx.setSchedule(schedule);
        return resyncDevicesMgr.executeResyncDevices(devices, sctx);
    }

    /**
     * Attempt to schedule a device resync operation if no future scheduled
     * device resync job is found for the device.
     * 
     * @param deviceDO
     *            the device to be resynced
     * @param scheduleResyncTime
     *            Time to schedule the resync job
     * @return info of the scheduled job, or null if none was scheduled
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int scheduleResyncTime) {
        // An lsysId of 0 is what handleCancelledLsysResync treats as "the device itself", not one
        // logical system.
        return scheduleDeviceResyncJob(deviceDO, scheduleResyncTime, 0);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int scheduleResyncTime, int lsysId) {
        // Each shorter overload fills in the next default: lsysId 0, then a null import type, then
        // the manual (non-auto) path.
        return scheduleDeviceResyncJob(deviceDO, scheduleResyncTime, lsysId, null);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int scheduleResyncTime, int lsysId, String importtype) {
        // Shares scheduleDeviceResync with scheduleDeviceAutoResync and differs only in the final
        // flag, which picks the job path over the auto-resync command.
        return scheduleDeviceResync(deviceDO, scheduleResyncTime, lsysId, importtype, false);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO scheduleDeviceAutoResync(DeviceDO deviceDO, int scheduleResyncTime, int lsysId, String importtype) {
        return scheduleDeviceResync(deviceDO, scheduleResyncTime, lsysId, importtype, true);
    }

    /**
     * Shared core of the manual and auto scheduling paths. The device service decides both whether
     * a resync is already pending and the start date, and this method only chooses what to do with
     * that answer.
     */
    private JobInfoTO scheduleDeviceResync(DeviceDO deviceDO, int scheduleResyncTime, int lsysId, String importtype,
            boolean autoResync) {
        // deviceDO must be non-null; its id is read before any lookup.
        int deviceId = deviceDO.getId();
        ResyncDevicesManager resyncDevicesMgr = (ResyncDevicesManager) JxServiceLocator
                .lookup("ResyncDevicesManagerEJB");
        if (resyncDevicesMgr == null) {
            return null;
        }
        Collection<DeviceDO> devices = new ArrayList<DeviceDO>();
        devices.add(deviceDO);
        Date scheduleDate = null;
        Collection<Integer> deviceIds = new ArrayList<Integer>();
        deviceIds.add(new Integer(deviceId));

        // Retry the check on stale object or optimistic lock exceptions.

        log.info("Checking for the Last resync time " + deviceId);
        DeviceServiceItf deviceServiceMgr = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
        ResyncData resyncData;
        boolean resyncScheduled = false;
        int count = 0;
        // Retries only when the exception, or its direct cause, is a stale-object or
        // optimistic-lock error. Any other exception stops the loop at once. If the check never
        // succeeds, resyncScheduled stays false and scheduleDate stays null, so the branch below
        // still creates a job with a null start time.
        for (count = 0; count < MAX_PERSIST_RETRIES; count++) {
            try {
                // scheduleResyncTime is handed to the service unchanged. The returned date, not a
                // local calculation, becomes the job start time.
                resyncData = deviceServiceMgr.checkForFutureScheduledResync(deviceId, scheduleResyncTime);
                scheduleDate = resyncData.getScheduleDate();
                resyncScheduled = resyncData.isResyncScheduled();
                break;
            } catch (Exception ex) {
                log.error("Exception recieved, retry count:" + count);
                // Only one level of cause is inspected. A lock error wrapped two levels deep
                // counts as a non-retryable failure.
                if (ex instanceof StaleObjectStateException || ex instanceof OptimisticLockException
                        || (ex.getCause()) instanceof StaleObjectStateException
                        || (ex.getCause()) instanceof OptimisticLockException) {
                    continue;
                } else {
                    ex.printStackTrace();
                    break;
                }
            }
        }

        // check if a resync job is already scheduled in the pending jobs
        // with the given deviceId

        if (!resyncScheduled) {
            // create a schedule context for the job time
            log.info("No future sheduled Resync jobs found for device " + deviceId + ". Created a Resync job.");
            ScheduleContext sctx = new ScheduleContext();
            ScheduleTO schedule = new ScheduleTO();
            schedule.setStartTime(scheduleDate);
            sctx.setSchedule(schedule);
            // The job runs in the device's own domain rather than the caller's.
            sctx.getDomainCtx().setCurrentDomainId(deviceDO.getDomainId());
            // The manual path returns the scheduled job's info. The auto path passes
            // scheduleResyncTime on to the inventory command and returns null.
            if (!autoResync) {
                return resyncDevicesMgr.executeResyncDevicesOnSyslogType(devices, lsysId, sctx, importtype);
            } else {
                resyncDevicesMgr.scheduleAutoResyncCommand(devices, lsysId, scheduleResyncTime, sctx, importtype);
                return null;
            }
        } else {
            // With a resync already pending, no job is created. Lsys_Sync_Success events are still
            // sent for the affected logical systems.
            handleCancelledLsysResync(lsysId, deviceDO, deviceServiceMgr);
            log.info("Future scheduled Resync jobs found for device " + deviceId + ". Skip Resync job creation.");
        }
        return null;
    }

    /**
     * Sends a Lsys_Sync_Success event for one logical system, or for every logical system of the
     * device. A non-zero lsysId targets only that id. With lsysId 0, all ids the device service
     * lists for the device are used, but only if the device reports a positive lsys count. Ids are
     * passed to the state machine as strings.
     */
    private void handleCancelledLsysResync(int lsysId, DeviceDO deviceDO, DeviceServiceItf deviceServiceMgr) {
        DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine.remote");
        if (lsysId != 0) {
            deviceStateMachine.event(null, lsysId +"", "Lsys_Sync_Success");
        } else {
            if (deviceDO.getLsysCount() > 0) {
                // Raw list: each element is cast to Integer below, so a non-Integer entry would
                // throw ClassCastException.
                java.util.List lsysIdList = deviceServiceMgr.getLsysDeviceIdList(deviceDO.getId());
                Iterator lsysIterator = lsysIdList.iterator();
                while (lsysIterator.hasNext()) {
                    int lsysID = (Integer) lsysIterator.next();
                    deviceStateMachine.event(null, lsysID + "", "Lsys_Sync_Success");
                }   
            }
        }
    }

    /**
     * @see ResyncDevicesManagerItf
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO) {
        // Named as cleanupMethod in every JobData annotation here. It returns null for a null or
        // empty list, whatever the result manager returns otherwise, and the full input list if
        // the manager throws.
        log.info("cleanUpJobInstanceReference called : " + jobInstanceIds + " class: " + this.getClass().getSimpleName());
        if (jobInstanceIds == null || jobInstanceIds.isEmpty()) {
            return null;
        }
        try {
            ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                    .lookup("ResyncJobResultManagerEJB");
            return resyncJobResultManager.cleanUpResyncJobResults(jobInstanceIds);
        } catch (Exception e) {
            log.error("Exception occur in cleanUpJobInstanceRefInSyslogJob:" + e.getMessage(), e);
            return jobInstanceIds;
        }
    }
    
        
    /**
     * Action-log callback named in the ActionLog annotations. params[0] must be the device list
     * argument and must actually be a List. The method adds one "Device(s)" parameter per entry,
     * with duplicates kept. An entry whose name lookup finds nothing is still added, just without
     * a value.
     */
    public ActionLogMO getActionLog(String serviceName, String methodName, Object[] params, Object result) {

        Collection<JobParameter> parameter = new ArrayList<JobParameter>();
        List<DeviceDO> deviceDos = (List) params[0];
        // service lookup
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // Ids are converted to strings because the name lookup map is keyed by string id; the same
        // string form is used for the containsKey check below.
        List<String> deviceIds = new ArrayList<String>(deviceDos.size());
        for (DeviceDO device : deviceDos) {
            deviceIds.add(device.getId().toString());
        }
        Map<String, String> devMap = deviceManager.getDeviceNamesByIDList(deviceIds);
        for (DeviceDO device : deviceDos) {
            JobParameter jobParameter = new JobParameter();
            jobParameter.setType("Device(s)");
            String deviceIdInStr = device.getId().toString();
            if (devMap.containsKey(deviceIdInStr)) {
                String deviceName = devMap.get(deviceIdInStr);
                jobParameter.setValue(deviceName);
            }
            parameter.add(jobParameter);
        }

        ActionLogHelper actionLogHelper = new ActionLogHelper();

        return actionLogHelper.createActionLog(parameter, result);
    }

    /**
     * @see ResyncDevicesManagerItf
     */
    @Override
    @JobData(name = "Resync Network Elements", 
            iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png", 
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceImportReportBuilder", 
            detailsActionType = "grid", 
            prevalidateMethod = "prevalidateResyncDevices", 
            postScheduleMethod = "postScheduleResyncDevices", 
            isCleanupNeeded = true, 
            cleanupMethod = "cleanUpJobInstanceReference",
            appName = "CMP", 
            ilpName = "manageDevices", 
            memoryEstimationMethod = "getMemoryEstimationParent", 
            nodePolicy = "resyncDevicesPolicy:queue/ResyncJobDispatcherQueue", 
            retryActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceResyncRetryJobBuilder",
            detailsREST_HREF = "/api/space/device-management/job-instances/{job-id}/resync-devices-job-results",
            detailsREST_MediaType = "vnd.net.juniper.space.device-management.job-instances.resync-devices-job-results",
            retryContentType = "vnd.net.juniper.space.device-management.resync-devices-request",
            retryRESTURL = "/api/space/device-management/resync-devices?old-job=/api/space/job-management/jobs/{job-id}")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @RBAC(type = CRUDEnum.READ, capability = "ResyncNetwork")
    @ActionLog(actionLogCallbackService = "ResyncDevicesManagerEJB", actionLogCallbackMethod = "getActionLog")
    public JobInfoTO executeResyncDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        // The JobData annotation refers to prevalidateResyncDevices, postScheduleResyncDevices,
        // cleanUpJobInstanceReference, getMemoryEstimationParent and resyncDevicesPolicy by name
        // as strings. Renaming any of them needs the annotation changed too. The cast in the log
        // line means sctx must be a non-null InternalScheduleContext.
        log.info("running in executeResyncDevices " + ((InternalScheduleContext) sctx).getJobInstanceId());
        return executeResyncDevicesInternal(deviceList, 0, sctx);
    }

    /**
     * Memory estimate for the parent job. It is 0 for no devices and also for more than one
     * device; for example, three devices give 0. Only a one-device list, which is resynced inline
     * in the parent job, gets a real estimate.
     */
    public long getMemoryEstimationParent(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        if (deviceList == null || deviceList.isEmpty()) {
            return 0;
        }
        if (deviceList.size() > 1) {
            return 0;
        }
        return ResyncDevicesJobUtils.getMemoryEstimationSingle(deviceList, sctx);
    }

    /**
     * Memory estimate for one split sub-job: the largest single-device estimate, not the sum. For
     * example, devices estimated at 40 MB and 70 MB give 70 MB. A device id that no longer
     * resolves contributes the estimate for an empty list.
     */
    public long getMemoryEstimationSubJobs(Collection<ResyncDeviceResult> resyncDeviceResultList, int lsysId,
            ScheduleContext sctx) {
        if (resyncDeviceResultList == null || resyncDeviceResultList.isEmpty()) {
            return 0;
        }
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        if (deviceManager == null) {
            // Unlike most lookups in this bean, which return null or do nothing on failure, a
            // missing device manager here fails the estimate with an exception.
            throw new EJBException("Failed to lookup DeviceManagerEJB");
        }
        long memEst = 0, devMem = 0;
        for (ResyncDeviceResult devResult : resyncDeviceResultList) {
            DeviceDO deviceDO = deviceManager.getADeviceById(devResult.getDeviceId());
            Collection<DeviceDO> deviceList = new ArrayList<>();
            if (deviceDO != null) {
                deviceList.add(deviceDO);
            }
            devMem = ResyncDevicesJobUtils.getMemoryEstimationSingle(deviceList, sctx);
            if (devMem > memEst) {
                memEst = devMem;
            }
        }
        log.warn("----------Memory Estimation (resync subjobs) final mem in bytes: " + memEst);
        return memEst;
    }

    /**
     * Node-placement policy for resync jobs. It returns null when no nodes are available.
     * Otherwise it returns a JobResource whose IP is set only if ResyncDevicesJobUtils picks a
     * node. The device list is not consulted.
     */
    public JobResource resyncDevicesPolicy(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        log.info("running in resyncDevicesPolicy");
        InternalScheduleContext ictx = (InternalScheduleContext) sctx;
        List<NodeLoadSummary> nodes = ictx.getAvailableNodes();
        if (nodes == null) {
            log.info("resyncDevicesPolicy nodes is null");
            return null;
        }
        int size = nodes.size();
        if (size == 0) {
            log.info("resyncDevicesPolicy nodes size is 0");
            return null;
        }
        log.info("resyncDevicesPolicy node size " + size);
        JobResource resource = new JobResource();
        NodeLoadSummary selectedNode = ResyncDevicesJobUtils.selectAvailableNode(nodes);
        if (selectedNode != null) {
            resource.setIp(selectedNode.getIpAddress());
        }
        return resource;
    }

    public JobResource resyncDevicesPolicyOnSyslog(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx) {
        log.info("running in resyncDevicesPolicyOnSyslog");
        // lsysId is ignored; logical-system jobs are placed exactly like whole-device jobs.
        return resyncDevicesPolicy(deviceList, sctx);
    }

    public JobResource resyncDevicesPolicyOnSyslogType(Collection<DeviceDO> deviceList, int lsysId,
            ScheduleContext sctx, String importtype) {
        log.info("running in resyncDevicesPolicyOnSyslogType");
        // lsysId and importtype are ignored; placement is the same as resyncDevicesPolicy.
        return resyncDevicesPolicy(deviceList, sctx);
    }    
            
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @RBAC(type = CRUDEnum.READ, capability = "ResyncNetwork")
    public JobStatus executeResyncDeviceSynchronously(Integer deviceId) {
        // Resyncs one device in the caller's thread with no job. It starts as FAILURE and becomes
        // SUCCESS only when the device exists and resyncSingleDevice reports SUCCESS.
        JobStatus jobStatus = JobStatus.FAILURE;
        IConfigurationService configManager = (IConfigurationService) JxServiceLocator
                .lookup("cems.ConfigServiceEJB");
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceSvcInf deviceSvcMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");

        DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);
        if (deviceDO != null) {
            resyncClusterConfig(deviceDO);
            // The result manager and result object are null. resyncSingleDevice then builds a
            // throwaway result and persists nothing. Unlike the job loop, unmanaged devices get no
            // special handling here.
            JobStatus retStatus = resyncSingleDevice(configManager, deviceManager, null, deviceSvcMgr, null, deviceDO,
                    0);
            if (retStatus == JobStatus.SUCCESS) {
                jobStatus = JobStatus.SUCCESS;
            }
        } else {
            log.error("Device is null, DeviceID:" + deviceId);
        }
        return jobStatus;
    }

    /** 
     * @see ResyncDevicesManagerItf
     */    
    @JobData(name = "Resync Network Elements", 
            iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png", 
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceImportReportBuilder", 
            detailsActionType = "grid", 
            prevalidateMethod = "prevalidateResyncDevicesOnSyslog", 
            postScheduleMethod = "postScheduleResyncDevicesOnSyslog", 
            isCleanupNeeded = true, 
            cleanupMethod = "cleanUpJobInstanceReference",
            nodePolicy = "resyncDevicesPolicyOnSyslog", 
            retryActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceResyncRetryJobBuilder")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @ActionLog(actionLogCallbackService = "ResyncDevicesManagerEJB", actionLogCallbackMethod = "getActionLog")
    public JobInfoTO executeResyncDevicesOnSyslog(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx) {
        // Syslog-triggered job entry: lsysId passes through and importtype defaults to null. Its
        // annotation names the OnSyslog prevalidate, post-schedule and policy methods.
        log.info("running in executeResyncDevicesOnSyslog " + ((InternalScheduleContext) sctx).getJobInstanceId());
        return executeResyncDevicesInternal(deviceList, lsysId, sctx);
    }
    
    /** 
     * @see ResyncDevicesManagerItf
     */    
    @Override
    @JobData(name = "Resync Network Elements", 
            iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png", 
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceImportReportBuilder", 
            detailsActionType = "grid", 
            prevalidateMethod = "prevalidateResyncDevicesOnSyslogType", 
            postScheduleMethod = "postScheduleResyncDevicesOnSyslogType", 
            isCleanupNeeded = true, 
            cleanupMethod = "cleanUpJobInstanceReference",
            nodePolicy = "resyncDevicesPolicyOnSyslogType:queue/ResyncJobDispatcherQueue", 
            retryActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceResyncRetryJobBuilder")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @ActionLog(actionLogCallbackService = "ResyncDevicesManagerEJB", actionLogCallbackMethod = "getActionLog")
    public JobInfoTO executeResyncDevicesOnSyslogType(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx,
            String importtype) {
        log.info("running in executeResyncDevicesOnSyslogType " + ((InternalScheduleContext) sctx).getJobInstanceId());
        // Carries the import type through to resyncSingleDevice, where it picks the kind of
        // import. This is the entry scheduleDeviceResync uses for manual requests.
        return executeResyncDevicesInternal(deviceList, lsysId, sctx, importtype);
    }

    /**
     * @see ResyncDevicesManagerItf
     */
    public void postScheduleResyncDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        // Manual jobs tag their stored results MANNUAL. The two syslog variants below tag them
        // AUTORESYNC, and the importtype parameter plays no part in post-scheduling.
        postScheduleResyncDevicesInternal(deviceList, 0, sctx, ResyncDeviceResult.ResyncType.MANNUAL);
    }

    public void postScheduleResyncDevicesOnSyslog(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx) {
        postScheduleResyncDevicesInternal(deviceList, lsysId, sctx, ResyncDeviceResult.ResyncType.AUTORESYNC);
    }

    public void postScheduleResyncDevicesOnSyslogType(Collection<DeviceDO> deviceList, int lsysId,
            ScheduleContext sctx, String importtype) {
        postScheduleResyncDevicesInternal(deviceList, lsysId, sctx, ResyncDeviceResult.ResyncType.AUTORESYNC);
    }

    /**
     * @see postScheduleResyncDevices
     */
    public void postScheduleResyncDevicesInternal(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx,
            ResyncDeviceResult.ResyncType resyncType) {

        // Without a context, results are saved under job instance -1.
        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }

        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        if (resyncJobResultManager == null) {
            return;
        }
        // Device could have been removed after device resync job created.
        // Device IP could also be re-used. Don't use IP as unique identifier in
        // device importing.
        List<String> deviceIds = new ArrayList<String>(deviceList.size());
        for (DeviceDO deviceDO : deviceList) {
            deviceIds.add(deviceDO.getId().toString());
        }
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // Devices are re-read from the database because a device may have been deleted, or its IP
        // reused, between job creation and this hook. Matching is by id only.
        Collection<DeviceDO> deviceListNew = deviceManager.getDeviceByIds(deviceIds);
        HashMap<Integer, DeviceDO> deviceMap = new HashMap<Integer, DeviceDO>();
        for (DeviceDO deviceDO : deviceListNew) {
            deviceMap.put(deviceDO.getId(), deviceDO);
        }

        ResyncDeviceResult resyncDeviceResult;
        if (deviceList != null && deviceList.size() != 0) {
            if (deviceManager == null) {
                return;
            }
            ArrayList<ResyncDeviceResult> resyncResultList = new ArrayList<ResyncDeviceResult>();
            for (DeviceDO deviceDO : deviceList) {
                DeviceDO device = deviceMap.get(deviceDO.getId());
                resyncDeviceResult = new ResyncDeviceResult();
                // A device that no longer exists is stored as FAILED, keeping only the IP and name
                // from the job argument, with no device id or resync type. Existing devices get
                // their current name and IP but no status yet; execution fills that in later.
                if (device == null) {
                    resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.FAILED);
                    resyncDeviceResult.setResyncFailReason(" Device no longer exists.");
                    if (deviceDO.getDeviceIP() != null) {
                        resyncDeviceResult.setIp(deviceDO.getDeviceIP());
                    }
                    if (deviceDO.getName() != null) {
                        resyncDeviceResult.setHostname(deviceDO.getName());
                    }
                } else {
                    resyncDeviceResult.setHostname(device.getName());
                    resyncDeviceResult.setIp(device.getDeviceIP());
                    resyncDeviceResult.setDeviceId(deviceDO.getId());
                    resyncDeviceResult.setResyncType(resyncType);
                }

                resyncResultList.add(resyncDeviceResult);
            }
            // One batch save per job. Each input entry, including a duplicate id, gets its own
            // result row.
            resyncJobResultManager.saveJobResults(resyncResultList, jobInstanceId);
        }
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeResyncDevicesInternal(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx) {
        // The log line casts sctx, so this overload needs a non-null context, unlike the
        // four-argument version, which returns null for one.
        log.info("running in executeResyncDevicesInternal " + ((InternalScheduleContext) sctx).getJobInstanceId());
        return executeResyncDevicesInternal(deviceList, lsysId, sctx, null);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeResyncDevicesInternal(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx,
            String importtype) {
        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        } else {
            // Without a context there is no job instance to report to, so nothing runs.
            return null;
        }
        if (log.isDebugEnabled()) {
            ScheduleTO schedule = null;
            log.debug("Enter ResyncDevicesManagerBean:executeResyncDevices()");
            if (sctx == null) {
                return null;
            }
            // sctx parameters
            schedule = sctx.getSchedule();
            if (schedule != null) {
                log.debug("schedule object set as " + schedule.toString());
            }

        }
        // An empty device list closes the job at once as SUCCESS, with a total and resynced count
        // of 0. A serialization or reporting failure is only printed.
        if (deviceList == null || deviceList.size() == 0) {
            ResyncDevicesStats resyncDevicesStats = new ResyncDevicesStats(jobInstanceId);
            resyncDevicesStats.setTotal(0);
            resyncDevicesStats.setResyncedCount(0);
            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if (jobMgr == null) {
                return null;
            }
            try {
                Serializable resyncDevicesStatsSer = JobUtils.serializeObject(resyncDevicesStats);
                jobMgr.setJobInstanceResult(jobInstanceId, resyncDevicesStatsSer, JobStatus.SUCCESS,
                        resyncDevicesStats.toString(), null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        // All real work happens here. The job's result is written later by resyncing inline plus
        // postExecuteResyncDevices, or by the sub-jobs, so this method returns null.
        internalExecuteResyncDevices(deviceList, lsysId, sctx, importtype);
        return null;
    }

    public JobPrevalidationResult prevalidateResyncDevicesOnSyslog(Collection<DeviceDO> deviceList, int lsysId,
            ScheduleContext sctx) {
        // Only prevalidateResyncDevices passes manualResyncJob true. Both syslog variants pass
        // false.
        return prevalidateResyncDevicesInternal(deviceList, lsysId, sctx, false);
    }

    public JobPrevalidationResult prevalidateResyncDevicesOnSyslogType(Collection<DeviceDO> deviceList, int lsysId,
            ScheduleContext sctx, String importtype) {
        // Calls the utility directly with the import type instead of going through
        // prevalidateResyncDevicesInternal, which always passes a null import type.
        return ResyncDevicesJobUtils.prevalidateResyncDevicesInternal(deviceList, lsysId, sctx, false, importtype);
    }

    public JobPrevalidationResult prevalidateResyncDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        return prevalidateResyncDevicesInternal(deviceList, 0, sctx, true);
    }

    public JobPrevalidationResult prevalidateResyncDevicesInternal(Collection<DeviceDO> deviceList, int lsysId,
            ScheduleContext sctx, boolean manualResyncJob) {
        // Validation itself lives in ResyncDevicesJobUtils; the job id and schedule context are
        // forwarded unchanged.
        return ResyncDevicesJobUtils.prevalidateResyncDevicesInternal(deviceList, lsysId, sctx, manualResyncJob, null);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<ResyncDeviceResult> getResyncDevicesJobResults(PagingContext ctx, int jobId) throws Exception {
        // Paged results for one job. It returns null, not an empty page, when the result manager
        // cannot be looked up.
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        if (resyncJobResultManager == null) {
            return null;
        }

        return resyncJobResultManager.getJobResults(ctx, jobId);
    }

    /**
     * @see ResyncDevicesManagerItf
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<ResyncDeviceResult> getResyncDevicesJobResults(PagingContext ctx, int jobId,
            ResyncDeviceResult.ResyncDeviceStatusEnum status, boolean nullStatus) throws Exception {
        // Same as the unfiltered overload but restricted by status. The nullStatus flag is passed
        // to the result manager unchanged.
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        if (resyncJobResultManager == null) {
            return null;
        }

        return resyncJobResultManager.getJobResultsByStatus(ctx, jobId, status, nullStatus);
    }

    @Schedulable
    @Splittable(splitStrategy = DiscoveryListSplitStrategy.class)
    @JobData(name = "resync device subjob", nodePolicy = "resyncDevicesPolicy", iconFileName = "", isCleanupNeeded = true, cleanupMethod = "cleanUpJobInstanceReference")
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeResyncDevice(@Split Collection<ResyncDeviceResult> resyncDeviceResultList,
            ScheduleContext sctx) {
        // The Split parameter is divided into sub-jobs by DiscoveryListSplitStrategy. This variant
        // always uses lsysId 0 and declares no memory estimation method.
        log.info("running in executeResyncDevice");
        return executeResyncDeviceOnSyslogInternal(resyncDeviceResultList, 0, sctx);
    }
    
    @Override
    @Schedulable
    @Splittable(splitStrategy = DiscoveryListSplitStrategy.class)
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @JobData(name = "resync device subjob", nodePolicy = "resyncDevicesPolicyOnSyslog", iconFileName = "", memoryEstimationMethod = "getMemoryEstimationSubJobs", isCleanupNeeded = true, cleanupMethod = "cleanUpJobInstanceReference")
    public JobInfoTO executeResyncDeviceOnSyslog(@Split Collection<ResyncDeviceResult> resyncDeviceResultList,
            int lsysId, ScheduleContext sctx) {
        // Target of the multi-device branch in internalExecuteResyncDevices. Each split piece is
        // estimated by getMemoryEstimationSubJobs and placed by resyncDevicesPolicyOnSyslog.
        log.info("running in executeResyncDeviceOnSyslog");
        return executeResyncDeviceOnSyslogInternal(resyncDeviceResultList, lsysId, sctx);
    }

    private JobInfoTO executeResyncDeviceOnSyslogInternal(Collection<ResyncDeviceResult> resyncDeviceResultList,
            int lsysId, ScheduleContext sctx) {
        // Defaults to a normal sub-job (not inline) that sets its own job result at the end.
        return executeResyncDeviceOnSyslogInternal(resyncDeviceResultList, lsysId, sctx, false);
    }

    private JobInfoTO executeResyncDeviceOnSyslogInternal(Collection<ResyncDeviceResult> resyncDeviceResultList,
            int lsysId, ScheduleContext sctx, boolean isSingleInlineJob) {
        return executeResyncDeviceOnSyslogInternal(resyncDeviceResultList, lsysId, sctx, isSingleInlineJob, null);
    }

    private JobInfoTO executeResyncDeviceOnSyslogInternal(Collection<ResyncDeviceResult> resyncDeviceResultList,
            int lsysId, ScheduleContext sctx, boolean isSingleInlineJob, String importtype) {
        // Passes a null device list: the ResyncDeviceResult list selects job mode, and autoResync
        // false enables progress, cancellation and result persistence.
        return executeResyncDeviceCommon(resyncDeviceResultList, null, lsysId, sctx, isSingleInlineJob, importtype,
                false);
    }

    /**
     * Per-device loop shared by sub-jobs, inline single-device jobs and auto resync. Items are
     * ResyncDeviceResult entries (job mode) or DeviceDO entries (auto mode). sctx is dereferenced
     * only on job-mode paths, so executeAutoResync can pass null. It always returns null or throws
     * JobCancelledException.
     */
    private JobInfoTO executeResyncDeviceCommon(Collection<ResyncDeviceResult> resyncDeviceResultList,
            Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx, boolean isSingleInlineJob,
            String importtype, boolean autoResync) {
        // Doubles so the percentage is fractional. With three devices, progress after the first is
        // 1 * 100.0 / 3 = 33.33.
        double completedDevices = 0.0;
        double totalDevices = 0.0;
        // if resyncDeviceResultList is not null, this call is for subjobs for a
        // main "resync device(s)" manual job
        // if deviceList is not null, this call is for an auto resync job per
        // device

        if (resyncDeviceResultList != null) {
            totalDevices = resyncDeviceResultList.size();
        } else {
            if (deviceList != null) {
                totalDevices = deviceList.size();
            }
        }
        // The status starts as SUCCESS and flips to FAILURE on the first device whose resync is
        // not SUCCESS. A device that cannot be loaded leaves it unchanged.
        JobStatus jobStatus = JobStatus.SUCCESS;
        IConfigurationService configManager = (IConfigurationService) JxServiceLocator
                .lookup("cems.ConfigServiceEJB");
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

        // get device service bean
        DeviceSvcInf deviceSvcMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");

        Iterator iter = null;
        if (resyncDeviceResultList != null) {
            iter = resyncDeviceResultList.iterator();
        } else if (deviceList != null) {
            iter = deviceList.iterator();
        }
        // Returns without doing anything if neither list was given or the device manager lookup
        // failed.
        if (iter == null || deviceManager == null) {
            return null;
        }
        // Once set, every remaining entry is marked CANCELLED without asking the job manager
        // again. Those entries skip the resync and the progress update. Auto-mode DeviceDO items
        // never check cancellation.
        boolean isCancelled = false;
        while (iter.hasNext()) {
            ResyncDeviceResult resyncDeviceResult = null;
            Integer deviceId = null;
            Object obj = iter.next();
            if (obj instanceof ResyncDeviceResult) {
                resyncDeviceResult = (ResyncDeviceResult) obj;
                deviceId = resyncDeviceResult.getDeviceId();
                resyncDeviceResult.setJobId(((InternalScheduleContext) sctx).getJobInstanceId());
                if (isCancelled || jobMgr.isJobCancelled(((InternalScheduleContext) sctx).getJobInstanceId())) {
                    // The cancel text is appended after any earlier fail reason, so a reason from
                    // post-scheduling such as " Device no longer exists." is kept.
                    String msg = CANCELLED_MSG;
                    if (resyncDeviceResult.getResyncFailReason() != null) {
                        msg = resyncDeviceResult.getResyncFailReason() + "." + CANCELLED_MSG;
                    }
                    resyncDeviceResult.setResyncFailReason(msg);
                    resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.CANCELLED);
                    isCancelled = true;
                    continue;

                }
            } else if (obj instanceof DeviceDO) {
                DeviceDO device = (DeviceDO) obj;
                deviceId = device.getId();
            }
            // The device is reloaded on each pass. If it has been deleted, it is skipped without a
            // status change but still counted as completed.
            DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);
            if (log.isDebugEnabled() && deviceDO != null) {
                log.debug("Execute resync device " + deviceDO.getHostName() + " with ip " + deviceDO.getDeviceIP());
            }

            JobStatus retStatus = null;
            if (deviceDO != null) {
                // Unmanaged devices only get an interface import. Cluster config and configuration
                // import are skipped for them.
                if (deviceDO.getConfigStatus() == DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED) {
                    UnmanagedDevicesMgrIf unmanagedDeviceMgr = (UnmanagedDevicesMgrIf) JxServiceLocator
                        .lookup("UnmanagedDevicesEJB");
                    retStatus = unmanagedDeviceMgr.importInterfaces(deviceDO.getId(), resyncDeviceResult);
                } else {
                    // Cluster membership is refreshed before the import, for cluster devices only.
                    resyncClusterConfig(deviceDO);
                    retStatus = resyncSingleDevice(configManager, deviceManager, resyncJobResultManager, deviceSvcMgr,
                            resyncDeviceResult, deviceDO, lsysId, importtype, autoResync);
                }
                if (retStatus != JobStatus.SUCCESS) {
                    jobStatus = JobStatus.FAILURE;
                }                    
            }
            // Every item advances the count, including missing devices, so the last one reaches
            // 100 percent.
            completedDevices++;
            // update job progress percentage
            double perc = completedDevices * 100.0 / totalDevices;
            if (!autoResync) {
                // updateJobProgress shares this iterator. If it detects cancellation, it marks and
                // consumes the remaining entries, then rethrows, ending this loop.
                updateJobProgress(((InternalScheduleContext) sctx).getJobInstanceId(), perc, resyncDeviceResultList,
                        iter, sctx);
            }
        }
        // For a cancelled job, all entries, resynced and cancelled alike, are written back in one
        // update. JobCancelledException is then thrown even if that write failed.
        if (isCancelled && !autoResync) {
            int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
            log.error("Manual Resync Job operation is cancelled by user for job:" + jobId);
            ResyncJobResultManager resJObMgr = (ResyncJobResultManager) JxServiceLocator
                    .lookup("ResyncJobResultManagerEJB");
            try
            {
                resJObMgr.updateJobResults(resyncDeviceResultList, jobId, null);
            } catch (Exception e) {
                log.error("Exception while updating the results for the resync job cancellation");
                e.printStackTrace();
            }
            
            throw new JobCancelledException();
        }
        
        // notify total status of subjob for uwi display to mark
        // isSingleInlineJob is true means this is a manual resync single
        // device. manual resync single device also results in single inline
        // job
        if (!isSingleInlineJob && !autoResync) {            
            // Sub-jobs report their own pass/fail here. The inline single-device case skips this,
            // and its caller sets the result through postExecuteResyncDevices.
            jobMgr.setJobInstanceResult(((InternalScheduleContext) sctx).getJobInstanceId(), null, jobStatus, null, null);
        }

        return null;
    }

    /**
     * Pushes a progress percentage to the job manager and returns false on success. Any failure is
     * rethrown. If the exception message contains "JobCancelledException", the remaining entries
     * are first drained from the shared iterator, marked CANCELLED and saved together with the
     * whole list.
     */
    private boolean updateJobProgress(Integer jobId, double completePercent,
            Collection<ResyncDeviceResult> resyncDeviceResultList, Iterator iter, ScheduleContext sctx) {
        try {
            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            jobMgr.updateJobInstanceProgress(jobId.intValue(), completePercent, true, null);
            return false;
        } catch (Exception e) {
            // Cancellation is recognised by message text, not exception type; an exception whose
            // message lacks that text skips the cancel marking.
            if (e.getMessage() != null && e.getMessage().contains("JobCancelledException")) {
                log.info("Job has been cancelled by user. " + jobId);
                while (iter.hasNext()) {
                    // Starts empty rather than with CANCELLED_MSG, so an entry with no earlier
                    // reason ends up with an empty reason here.
                    String msg = new String();
                    // Only called when autoResync is false, so the remaining items are
                    // ResyncDeviceResult entries.
                    ResyncDeviceResult resyncDeviceResult = (ResyncDeviceResult) iter.next();
                    if (resyncDeviceResult.getResyncFailReason() != null) {
                        msg = resyncDeviceResult.getResyncFailReason() + "." + CANCELLED_MSG;
                    }
                    resyncDeviceResult.setResyncFailReason(msg);
                    resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.CANCELLED);
                }
                
                ResyncJobResultManager resJObMgr = (ResyncJobResultManager) JxServiceLocator
                        .lookup("ResyncJobResultManagerEJB");
                try
                {
                    resJObMgr.updateJobResults(resyncDeviceResultList, jobId, null);
                } catch (Exception ex) {
                    log.error("Exception while updating the results for the resync job cancellation");
                    ex.printStackTrace();
                }
                
            }
            throw e;
        }
    }

    /**
     * @see executeResyncDeviceOnSyslog
     */

    private JobStatus resyncSingleDevice(IConfigurationService configManager, DeviceManagerItf deviceManager,
            ResyncJobResultManager resyncJobResultManager, DeviceSvcInf deviceSvcMgr,
            ResyncDeviceResult resyncDeviceResult, DeviceDO deviceDO, int lsysId) {
        // Overload used by executeResyncDeviceSynchronously; it adds a null import type, then the
        // manual path.
        return resyncSingleDevice(configManager, deviceManager, resyncJobResultManager, deviceSvcMgr, resyncDeviceResult,
                deviceDO, lsysId, null);
    }

    private JobStatus resyncSingleDevice(IConfigurationService configManager, DeviceManagerItf deviceManager,
            ResyncJobResultManager resyncJobResultManager, DeviceSvcInf deviceSvcMgr,
            ResyncDeviceResult resyncDeviceResult, DeviceDO deviceDO, int lsysId, String importtype) {
        // Defaults autoResync to false, so a result object is created when none is passed.
        return resyncSingleDevice(configManager, deviceManager, resyncJobResultManager, deviceSvcMgr, resyncDeviceResult,
                deviceDO, lsysId, importtype, false);
    }

    /**
     * Imports from one device and records the outcome. Only connection status "up" (any case)
     * triggers an import, and "down" counts as a failure. Any other or null status returns SUCCESS
     * and, in manual mode, saves the result unchanged. Every exception is printed and swallowed,
     * and the status reached so far is returned.
     */
    private JobStatus resyncSingleDevice(IConfigurationService configManager, DeviceManagerItf deviceManager,
            ResyncJobResultManager resyncJobResultManager, DeviceSvcInf deviceSvcMgr,
            ResyncDeviceResult resyncDeviceResult, DeviceDO deviceDO, int lsysId, String importtype,
            boolean autoResync) {
        Collection<DeviceImportConfigDO> impResults;
        JobStatus jobStatus = JobStatus.SUCCESS;
        // In auto mode the result stays null. Each result write below is therefore guarded by
        // !autoResync.
        if (resyncDeviceResult == null && !autoResync) {
            resyncDeviceResult = new ResyncDeviceResult();
        }
        String connStatus = deviceDO.getStatus();
        try {
            if (connStatus != null && connStatus.equalsIgnoreCase("up")) {

                Collection<DeviceImportConfigDO> deviceImportParms = new ArrayList<DeviceImportConfigDO>();
                DeviceImportConfigDO importParm = new DeviceImportConfigDO();
                // Null or the config type gives a configuration import. The license, software and
                // hardware names map to their own types. Matching ignores case. An unmatched
                // string leaves the import type unset.
                if ((importtype == null)
                        || (importtype != null && importtype.equalsIgnoreCase(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE
                                .toString()))) {
                    importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE);
                } else if (importtype.equalsIgnoreCase(DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE.toString())) {
                    importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE);
                } else if (importtype.equalsIgnoreCase(DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE.toString())) {
                    importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE);
                } else if (importtype.equalsIgnoreCase(DeviceImportConfigDO.ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE.toString())) {
                    importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE);
                }

                importParm.setDevice(deviceDO);
                importParm.setLsysId(lsysId);
                deviceImportParms.add(importParm);

                String currDeviceName = deviceDO.getName();
                // Only the first import result is examined. An empty result collection leaves
                // SUCCESS with no status recorded.
                impResults = configManager.importConfiguration(null, deviceImportParms);
                if (impResults.size() > 0) {
                    DeviceImportConfigDO result = impResults.iterator().next();
                    // A status code other than Success or Failure leaves both the job status and
                    // the result untouched.
                    if (result.getStatus().getStatusCode().equals(StatusCodeType.Success)) {
                        String importDeviceName = null;
                        // The imported hostname is trimmed, and a blank one counts as absent, so
                        // no rename happens.
                        if (result.getDevice().getName() != null
                                && result.getDevice().getName().trim().length() != 0) {
                            importDeviceName = result.getDevice().getName().trim();
                        }
                        // Logical-system devices are never renamed; their result keeps the stored
                        // name.
                        if ((deviceDO.getDeviceType() != null)
                                && (deviceDO.getDeviceType().equals(DeviceDO.DeviceTypeEnum.LSYS.name()))) {
                            if (!autoResync) {
                                resyncDeviceResult.setHostname(deviceDO.getName());
                            }
                        } else {
                            // A rename happens only when the device reports a non-blank name
                            // different from the stored one.
                            if (importDeviceName != null && !importDeviceName.equals(currDeviceName)) {
                                currDeviceName = importDeviceName;
                                // update device's hostname
                                int retryNum = MAX_PERSIST_RETRIES;
                                int retry = retryNum;
                                while (retry > 0) {
                                    try {
                                        deviceManager.setDeviceNameById(null, currDeviceName, deviceDO.getId());
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        retry--;
                                        if (retry > 0) {
                                            // This sleep sits inside the catch block, so an
                                            // InterruptedException goes to the outer catch. The
                                            // result update below is then skipped, and SUCCESS is
                                            // still returned.
                                            Thread.sleep((retryNum - retry) * 100);
                                            log.info("-- " + deviceDO.getDeviceIP()
                                                    + " Resync device hostname update retry count: "
                                                    + (retryNum - retry) + e.getMessage());
                                        }
                                    }
                                }
                            }
                            if (!autoResync) {                            
                                resyncDeviceResult.setHostname(currDeviceName);
                            }
                        }
                        log.info("Device resynchronized successfully");
                        if (!autoResync) {
                            resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.SUCCESS);
                            resyncDeviceResult.setResyncFailReason("Device resynchronized successfully");
                        }
                    } else if (result.getStatus().getStatusCode().equals(StatusCodeType.Failure)) {
                            // Message and details are joined by a newline; a null part shows as
                            // the text "null".
                            String reason = result.getStatus().getErrorMessage() + "\n"
                                    + result.getStatus().getErrorDetails();
                        if (!autoResync) {
                            resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.FAILED);
                            resyncDeviceResult.setResyncFailReason(reason);
                            log.error("Resync failed for device " + deviceDO.getDeviceIP() + " id:" + deviceDO.getId() + " reason: " + reason);
                        } else {
                            // Auto mode has no result record, so failures go only to the
                            // auto-resync log.
                            JmpInventoryCommands.autoresyncLog.error("Resync failed for device " + deviceDO.getDeviceIP() + " id:" + deviceDO.getId() + " reason: " + reason);
                        }
                        jobStatus = JobStatus.FAILURE;
                    }
                }
            } else if (connStatus != null && connStatus.equalsIgnoreCase("down")) {
                // A down connection fails the device without attempting an import.
                jobStatus = JobStatus.FAILURE;
                if (!autoResync) {
                    resyncDeviceResult.setResyncFailReason(MessageCode
                        .getMessage(CemsMessageCode.ERR_CEMS_RESYNC_DEVICE_DOWN));
                    resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.FAILED);
                    log.error("Resync failed for device " + deviceDO.getDeviceIP() + " id:" + deviceDO.getId()
                            + " due to device connection down");
                } else {
                    JmpInventoryCommands.autoresyncLog.error("Resync failed for device " + deviceDO.getDeviceIP() + " id:" 
                            + deviceDO.getId() + " due to device connection down");
                }
            }
            // Persists this device's result only in job mode with a result manager. The
            // synchronous path passes null, so nothing is stored there.
            if (resyncJobResultManager != null && !autoResync) {
                resyncJobResultManager.updateJobResult(resyncDeviceResult, null);
            }
        } catch (DuplicateUniqueKeyException e) {
            e.printStackTrace();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jobStatus;
    }

    /**
     * @see ResyncDevicesManagerItf
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO postExecuteResyncDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {

        // Writes the summary for a parent job: it is called directly after an inline single-device
        // run and named in the sub-job context for multi-device runs. Without a context it returns
        // immediately.
        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        } else {
            return null;
        }

        // deviceList must be non-null. The total is the argument's size, not the stored row count.
        int total = deviceList.size();
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        if (resyncJobResultManager == null) {
            return null;
        }
        // Counts come from stored rows. For example, 5 devices with 3 SUCCESS, 1 FAILED and 1
        // CANCELLED give total 5, resynced 3 and status FAILURE. Cancelled or unset rows fail
        // nothing by themselves.
        int resyncedCount = resyncJobResultManager.getJobResultCount(jobInstanceId,
                ResyncDeviceResult.ResyncDeviceStatusEnum.SUCCESS);
        int resyncedFailCount = resyncJobResultManager.getJobResultCount(jobInstanceId,
                ResyncDeviceResult.ResyncDeviceStatusEnum.FAILED);
        ResyncDevicesStats resyncDevicesStats = new ResyncDevicesStats(jobInstanceId);
        resyncDevicesStats.setTotal(total);
        resyncDevicesStats.setResyncedCount(resyncedCount);

        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) {
            return null;
        }
        JobStatus jobStatus = JobStatus.SUCCESS;
        if (resyncedFailCount > 0) {
            jobStatus = JobStatus.FAILURE;
        }

        try {

            Serializable resyncDevicesStatsSer = JobUtils.serializeObject(resyncDevicesStats);
            jobMgr.setJobInstanceResult(jobInstanceId, resyncDevicesStatsSer, jobStatus, resyncDevicesStats.toString(),
                    null);
        } catch (Exception ex) {
            // A failure to serialize or report the summary is only printed, and the job result
            // stays unset.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * @see executeResyncDevices
     **/
    private void internalExecuteResyncDevices(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx) {
        // Overload without an import type, which means a configuration import in
        // resyncSingleDevice.
        internalExecuteResyncDevices(deviceList, lsysId, sctx, null);
    }

    /**
     * Prepares stored results, then either resyncs inline or launches sub-jobs. The multi-device
     * branch calls makeSubJobScheduleContext on isctx, so a non-null context is required there.
     */
    private void internalExecuteResyncDevices(Collection<DeviceDO> deviceList, int lsysId, ScheduleContext sctx,
            String importtype) {

        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        if (sctx != null) {
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }

        // check if resyncDeviceResultList has been created in
        // postScheduleResyncDevices() for automatically scheduled resync
        // devices job
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator
                .lookup("ResyncJobResultManagerEJB");
        if (resyncJobResultManager == null) {
            return;
        }
        // Rows normally come from the post-schedule hook. If none exist, they are created now with
        // a null resync type.
        Collection<ResyncDeviceResult> resyncDeviceResultList = resyncJobResultManager.getJobResults(jobInstanceId);
        if (resyncDeviceResultList == null || resyncDeviceResultList.size() == 0) {
            postScheduleResyncDevicesInternal(deviceList, lsysId, sctx, null);
        } else {
            // refresh the stored results with the current device IP and hostname
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
            if (deviceManager == null) {
                return;
            }
            List<Integer> deviceIds = new ArrayList<Integer>();
            for (ResyncDeviceResult resyncDeviceResult : resyncDeviceResultList) {
                deviceIds.add(Integer.valueOf(resyncDeviceResult.getDeviceId()));
            }
            // The returned map is keyed by Integer device id, which matches the getDeviceId values
            // used for lookup below.
            HashMap<Integer, DeviceDO> devices = (HashMap) deviceManager.getDevicesByDeviceIds(deviceIds);
            for (ResyncDeviceResult resyncDeviceResult : resyncDeviceResultList) {
                DeviceDO device = devices.get(resyncDeviceResult.getDeviceId());
                boolean hasChanged = false;
                // A deleted device is marked FAILED. Otherwise only a changed IP or hostname is
                // written back, and only changed rows are saved. A save failure is logged, and the
                // loop goes on.
                if (device == null) {
                    resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.FAILED);
                    resyncDeviceResult.setResyncFailReason(" Device no longer exists.");
                    hasChanged = true;
                } else {
                    if (device.getDeviceIP() != null && !device.getDeviceIP().equals(resyncDeviceResult.getIp())) {
                        resyncDeviceResult.setIp(device.getDeviceIP());
                        hasChanged = true;
                    }
                    if (device.getName() != null && !device.getName().equals(resyncDeviceResult.getHostname())) {
                        resyncDeviceResult.setHostname(device.getName());
                        hasChanged = true;
                    }
                }
                if (hasChanged) {
                    try {
                        resyncJobResultManager.updateJobResult(resyncDeviceResult, sctx);
                    } catch (Exception e) {
                        log.error(e);
                    }
                }
            }
        }

        // Re-read so the next step sees both refreshed and newly created rows.
        resyncDeviceResultList = resyncJobResultManager.getJobResults(jobInstanceId);

        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

        if (jobMgr == null) {
            return;
        }

        /* Update this resync job to know that it is splitting into subjobs */
        jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);

        // The branch depends on the stored row count, not the device list. A single row is
        // resynced in this job with isSingleInlineJob true, so the loop does not set the job
        // result, and postExecuteResyncDevices then writes the summary.
        if (resyncDeviceResultList.size() == 1) {
            /*
             * If only one device then resync the device in the current Job
             * itself. But for progress bar's sake create a jobintance. Use the
             * special method call to exclude subjob creation
             */
            executeResyncDeviceOnSyslogInternal(resyncDeviceResultList, lsysId, isctx, true, importtype);
            /*
             * This call was added to update the job status and also to
             * summarize all the sub jobs.
             */
            postExecuteResyncDevices(deviceList, isctx);
        }

        else {
            /* Creating sub jobs */
            InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("ResyncDevicesManagerEJB",
                    "postExecuteResyncDevices", 100);
            // kick off a new job to execute the subjobs.
            ResyncDevicesManager resyncMgr = (ResyncDevicesManager) JxServiceLocator
                    .lookup("ResyncDevicesManagerEJB");
            // The lookup goes through the container so the Splittable and Schedulable handling on
            // executeResyncDeviceOnSyslog applies. Without a reference the job fails with
            // EJBException.
            if (resyncMgr == null) {
                throw new EJBException("Couldn't get resyncMgr for subjobs of job " + jobInstanceId);
            }
            // The sub-job context created above names postExecuteResyncDevices, the same summary
            // step the single-device branch calls directly.
            resyncMgr.executeResyncDeviceOnSyslog(resyncDeviceResultList, lsysId, subCtx);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void scheduleAutoResyncCommand(Collection<DeviceDO> deviceList, int lsysId, int scheduleResyncTime, ScheduleContext sctx, String importtype) {
        // A new command object per call. Timing and the eventual run are left to
        // JmpInventoryCommands, with scheduleResyncTime passed unchanged.
        JmpInventoryCommands command = new JmpInventoryCommands();
        command.executeAutoResyncCommand(deviceList, lsysId, scheduleResyncTime, sctx, importtype);
    }
    
    @Asynchronous
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Future<Object> executeAutoResync(Collection<DeviceDO> deviceList, int lsysId, String importtype) {
        // deviceList must contain at least one device; the first is read only for logging, yet the
        // whole list is resynced.
        DeviceDO device = deviceList.iterator().next();
        JmpInventoryCommands.autoresyncLog.warn("Auto resync started for device:" + device.getDeviceIP() + " id:" + device.getId());
        
        // Auto mode: no context, inline, no progress, no stored results and no cancellation check.
        // The Future always holds null because executeResyncDeviceCommon returns null.
        return new AsyncResult(executeResyncDeviceCommon(null, deviceList, lsysId, null, true, importtype, true));
    }    
    
    /**  
     * 
     * @param deviceId 
     * @param before     schedule date specified
     */
    public boolean checkForFutureScheduledResyncJob(int deviceId, Date before) {
        // Finds pending jobs of this bean under the GUI name "Resync Network Elements", which must
        // match the JobData name above or nothing is found. Returns false if the query service is
        // unavailable or no entry matches.
        JobManagerQueryIntf jobMgr = (JobManagerQueryIntf) JxServiceLocator.lookup("cmp.JobManagerQueryEJB.remote");
        if (jobMgr == null) {
            return false;
        }
        Collection jobList = jobMgr.getScheduledFutureJobInstanceByGuiName("ResyncDevicesManagerEJB",
                                                                           "Resync Network Elements", before);

        if (jobList != null) {
            // Foreach row.
            Iterator iter;
            Iterator iter1;
            iter = jobList.iterator();
            while (iter.hasNext()) {
                Object[] results = (Object[]) iter.next();
                Object finalResult = null;
                try {
                    // The second column of each row holds the serialized job argument. A row that
                    // cannot be decoded is logged and skipped because finalResult stays null.
                    finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                } catch (Exception e) {
                    log.error("Failed to decode resync job argument");
                }
                if (finalResult instanceof java.util.Collection) {
                    Collection<DeviceDO> deviceDOList = (Collection<DeviceDO>) finalResult;
                    iter1 = deviceDOList.iterator();
                    while (iter1.hasNext()) {
                        DeviceDO deviceDO = (DeviceDO) iter1.next();
                        // Only entries of a decoded collection with a non-null id are compared;
                        // the first match ends the search.
                        if (deviceDO.getId() != null && deviceDO.getId().intValue() == deviceId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 
     * @param deviceList
     *            check the candidate devices to see if any candidate device
     *            has a recent (after specified time) resync job completed
     * @param after
     *            date after which completed jobs are checked
     * @return true if any device is found in such a job
     */
    public boolean checkForPastResyncJobsCompleted(Collection<Integer> deviceList, Date after) {
        // The query lists resync jobs completed after the given time. Passing -1 means no job
        // instance is excluded, as elsewhere in this bean when there is no context.
        if (deviceList == null || deviceList.size() == 0) {
            return false;
        }

        JobManagerQueryIntf jobMgr = (JobManagerQueryIntf) JxServiceLocator.lookup("cmp.JobManagerQueryEJB.remote");
        if (jobMgr == null) {
            return false;
        }
        Collection jobList = jobMgr.getPastCompletedJobInstanceByGuiName("ResyncDevicesManagerEJB",
                                                                         "Resync Network Elements", after);

        return ResyncDevicesJobUtils.isDevicesInJobs(deviceList, jobList, -1, false);
    }

    /**
     * 
     * @param deviceList
     *            check the candidate devices to see if any candidate device
     *            has a resync job in progress
     * @return true if any device is found in such a job
     */
    public boolean checkForCurrentResyncJobsInProgress(Collection<Integer> deviceList) {
        // Delegates with no context, so no job of the caller's own is excluded from the match.
        return ResyncDevicesJobUtils.checkForCurrentResyncJobsInProgress(deviceList, null);
    }

    /**
     * 
     * @param deviceList
     *            check the candidate devices to see if any candidate device
     *            has a resync job scheduled or in progress
     * @return true if any device is found in such a job
     */
    public boolean checkForCurrentResyncJobsScheduledOrInProgress(Collection<Integer> deviceList) {
        // Public form with no context, so no job instance is excluded.
        return checkForCurrentResyncJobsScheduledOrInProgress(deviceList, null);
    }

    /**
     * Scheduled and running resync jobs are both considered. When a context is given, its own job
     * instance id is passed so the current job can be left out of the match.
     */
    private boolean checkForCurrentResyncJobsScheduledOrInProgress(Collection<Integer> deviceList, ScheduleContext sctx) {
        if (deviceList == null || deviceList.size() == 0) {
            return false;
        }

        JobManagerQueryIntf jobMgr = (JobManagerQueryIntf) JxServiceLocator.lookup("cmp.JobManagerQueryEJB.remote");
        if (jobMgr == null) {
            return false;
        }
        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByGuiName("ResyncDevicesManagerEJB",
                                                                              "Resync Network Elements");

        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }

        return ResyncDevicesJobUtils.isDevicesInJobs(deviceList, jobList, jobInstanceId, true);
    }

    /**
     * 
     * @param deviceList
     *            check for the given device list if any device has any resync
     *            jobs running with completion percent passed via the
     *            completion argument.
     */
    
    public boolean checkForCurrentResyncJobsInProgressWithCompletionThreshold(Collection<Integer> deviceList,
            ScheduleContext sctx, int completion) {
        // Same matching as checkForCurrentResyncJobsScheduledOrInProgress, but only over running
        // jobs, with the completion threshold passed to ResyncDevicesJobUtils.
        // scheduleDeviceResyncJob passes 1.
        if ((deviceList == null) || (deviceList.size() == 0)) {
            return false;
        }

        JobManagerQueryIntf jobMgr = (JobManagerQueryIntf) JxServiceLocator.lookup("cmp.JobManagerQueryEJB.remote");
        if (jobMgr == null) {
            return false;
        }
        Collection jobList = jobMgr.getRunningJobInstanceByGuiName("ResyncDevicesManagerEJB",
                                                                   "Resync Network Elements");

        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }

        return ResyncDevicesJobUtils.isDevicesInJobs(deviceList, jobList, jobInstanceId, true, completion);
    }

    /**
     * This api will be invoked internally when each device is resynched. It
     * will extract the cluster conifguration from that device and build
     * information about all other peers.
     * 
     * @param deviceDO
     *            associated Device DO for which this call is made
     */
    private void resyncClusterConfig(DeviceDO deviceDO) {
        // Applies only to devices with a cluster unique id. It reads the device's cluster
        // information and updates the device's node name, primary or secondary role, peer list
        // and, in unique-id mode, its own unique id. A non-success read changes nothing.
        String nodeName = null, uniqueId = null;
        DeviceDO.RedundancyGroupStatusEnum redundancyGroupStatus;

        if (deviceDO.getClusterUniqueId() == null)
            return;

        ArrayList<ClusterInfoBean.GetClusterInformationRPCResult.ClusterNode> nodeList;
        ClusterInfoBean clusterInfoBean = new ClusterInfoBean();
        ClusterInfoBean.GetClusterInformationRPCResult clusterResult = clusterInfoBean.extractGetClusterInfoRpcData(deviceDO
                .getId());
        DeviceServiceItf deviceService = null;

        deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");

        if (clusterResult.getStatus() == ClusterInfoBean.GetClusterInformationRPCResult.StatusEnum.SUCCESS) {
            DeviceDO.ClusterPeerIdentifierType peerIdType = clusterResult.getPeerIdType();

            nodeList = clusterResult.getNodeList();
            String selfSN = null;
            redundancyGroupStatus = DeviceDO.RedundancyGroupStatusEnum.SECONDARY;
            // Needs a non-null serial number whenever cluster information was read successfully,
            // even in unique-id mode.
            selfSN = deviceDO.getSerialNumber().trim();

            ArrayList<String> nodeSNList = new ArrayList<String>();
            for (ClusterInfoBean.GetClusterInformationRPCResult.ClusterNode node : nodeList) {
                // In serial-number mode the device finds itself by trimmed serial and skips nodes
                // without one, leaving uniqueId null. Otherwise it uses the node's self flag and
                // unique ids. Example: nodes 0 (serial A, control primary) and 1 (serial B) on a
                // device with serial "A " give node0, PRIMARY and peers [B].
                if (peerIdType.equals(DeviceDO.ClusterPeerIdentifierType.SERIALNUM)) {
                    String sn = node.getSerialNumber();
                    if (sn == null || sn.length() == 0)
                        continue;
                    sn = sn.trim();
                    if (selfSN.equals(sn)) {
                        nodeName = "node" + node.getNodeId();
                        if (node.isControlPrimary()) {
                            redundancyGroupStatus = DeviceDO.RedundancyGroupStatusEnum.PRIMARY;
                        }
                    } else {
                        nodeSNList.add(sn);
                    }
                } else {
                    if (node.isSelf()) {
                        nodeName = "node" + node.getNodeId();
                        if (node.isControlPrimary()) {
                            redundancyGroupStatus = DeviceDO.RedundancyGroupStatusEnum.PRIMARY;
                        }
                        uniqueId = node.getUniqueId();
                    } else {
                        nodeSNList.add(node.getUniqueId());
                    }
                }
            }

            try { // Update Cluster details
                // Role defaults to SECONDARY unless the matching node is control primary; if no
                // node matches, nodeName stays null. An update failure is only printed.
                deviceService.engageClusterDevice(null, deviceDO.getId().intValue(), nodeName, redundancyGroupStatus,
                        clusterResult.getPeerIdType(), nodeSNList, uniqueId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Results for resync jobs of the NMS kind go to their own result manager. Nothing happens if
     * that manager cannot be looked up.
     */
    public void saveNMSJobResults(Collection<ResyncNMSDeviceResult> resyncDeviceResultList, int jobId) {
        ResyncNMSJobResultManager resyncJobResultManager = (ResyncNMSJobResultManager) JxServiceLocator
                .lookup("ResyncNMSJobResultManagerEJB");
        if (resyncJobResultManager != null) {
            resyncJobResultManager.saveJobResults(resyncDeviceResultList, jobId);
        }
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void updateJobResult(ResyncNMSDeviceResult resyncDeviceResult) throws Exception {
        ResyncNMSJobResultManager resyncJobResultManager = (ResyncNMSJobResultManager) JxServiceLocator
                .lookup("ResyncNMSJobResultManagerEJB");
        if (resyncJobResultManager != null) {
            resyncJobResultManager.updateJobResult(resyncDeviceResult, null);
        }
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<ResyncNMSDeviceResult> getNMSJobResults(int jobId) {
        ResyncNMSJobResultManager resyncJobResultManager = (ResyncNMSJobResultManager) JxServiceLocator
                .lookup("ResyncNMSJobResultManagerEJB");
        if (resyncJobResultManager != null) {
            return resyncJobResultManager.getJobResults(jobId);
        } else {
            return null;
        }

    }
}
