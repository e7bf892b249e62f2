/*
 * Holds the static helpers for a device resync job: estimating the memory a single-device job
 * needs, picking a cluster node that will accept discovery work, and deciding before a run whether
 * the job should proceed, be cancelled or be queued. Prevalidation runs its checks in a fixed
 * order. Automatic single-device jobs may be cancelled when the device timestamp matches the
 * stored sync time. Then schema readiness is checked, then running automatic resyncs (for manual
 * jobs only), then other resync jobs holding the same devices. Every service is fetched through
 * JxServiceLocator on each call, and the only fields are constants and the logger.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.ejb.EJBException;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.DeviceConfigSizeMO;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.InventoryUtil;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.ResyncJobResultManager;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManagerQueryIntf;
import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JMPScopedContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationSettingTO;
import net.jalnero.jmp.cmp.systemService.load.LoadStatFilter;
import net.jalnero.jmp.cmp.systemService.load.LoadStatisticsInterface;
import net.jalnero.jmp.cmp.systemService.load.LoadStatisticsMO;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.space.server.config.extension.SpaceTypedConfigAttributes;

import org.apache.log4j.Logger;

public class ResyncDevicesJobUtils {

    /**
     * Together with BOLD_END this wraps result messages in HTML bold brackets, so the success
     * message becomes "<b>[Resync Network Elements]</b>".
     */
    private static final String BOLD_BEGIN =             "<b>[";
    private static final String BOLD_END =               "]</b>";
    /**
     * Serves both as the success message text and as the GUI name used to find running resync jobs
     * in checkForCurrentResyncJobsInProgress.
     */
    public static final String  RESYNC_JOB_NAME =        "Resync Network Elements";

    /**
     * The device name goes between this and SKIP_RESYNC_AS_SAME_TS_END, both in the CANCEL result
     * and in the fail reason stored on each job result row.
     */
    private static final String SKIP_RESYNC_AS_SAME_TS_BEGIN =
        "Resync job is not required for device ";

    private static final String SKIP_RESYNC_AS_SAME_TS_END =
        " as there are no detectable configuration changes.";

    private static final String RESYNC_IN_PROGRESS_JOB_QUEUED =
        "Another resync is in progress.  Resync job queued.";

    private static final String SCHEMA_NOT_READY_JOB_QUEUED =
        "Schema is not ready. Resync job queued.";

    private static final Logger log = Logger.getLogger(ResyncDevicesJobUtils.class);

    /**
     * Returns a non-zero estimate only when the list holds exactly one device; a null, empty or
     * multi-device list gives 0. The lookup runs first, so a failed lookup throws EJBException
     * even for an empty list. Example: sizes 1000, 200, 300 and a missing software XML, with
     * factor 1.5, give (1000+200+300+0)*1.5 = 2250.
     */
    public static long getMemoryEstimationSingle(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
        InventoryManager inventoryMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        if (null == inventoryMgr) {
            throw new EJBException("Failed to lookup InventoryManagerEJB");
        }
        long mem = 0;
        if (deviceList != null && deviceList.size() == 1 && deviceList.iterator().hasNext()) {
            DeviceDO deviceDo = deviceList.iterator().next();
            Integer configSize = 0;
            Integer interfaceSize = 0;
            Integer hardwareInventorySize = 0;
            Integer softwareInventorySize = 0;

            // A null result means no stored sizes, so all four sizes stay 0 and the estimate is 0.
            DeviceConfigSizeMO deviceConfigSize = inventoryMgr.getDeviceConfigSize(deviceDo.getId());
            // If either Configuration/Interface/hardware/software Inventory xml's are NULL(either device not exists or configuration is not yet stored DB)
            // Then we always assign its size as Zero
            if (deviceConfigSize != null) {
                // Each size that is null is counted as 0 independently, so a device with only a
                // stored config still gets a partial estimate.
                configSize = deviceConfigSize.getConfigXmlSize() != null ? deviceConfigSize.getConfigXmlSize().intValue() : 0;
                interfaceSize = deviceConfigSize.getInterfaceXmlSize() != null ? deviceConfigSize.getInterfaceXmlSize().intValue() :
                        0;
                hardwareInventorySize = deviceConfigSize.getHardwareInventoryXmlSize() != null ? deviceConfigSize
                        .getHardwareInventoryXmlSize().intValue() : 0;
                softwareInventorySize = deviceConfigSize.getSoftwareInventoryXmlSize() != null ? deviceConfigSize
                        .getSoftwareInventoryXmlSize().intValue() : 0;
            }
            // The multiplier comes from server configuration and defaults to 1, which means the
            // plain sum of the XML sizes.
            float factor = ServerConfiguration.getFloat(
                    SpaceTypedConfigAttributes.RESYNC_JOB_MEMORY_FACTOR_ATTR, 1);
            // The sum is computed in int arithmetic, scaled by the float factor and then cast to
            // long, which drops any fractional part.
            mem = (long)((configSize + interfaceSize + hardwareInventorySize + softwareInventorySize) * factor);
            log.warn("----------Memory Estimation for device " + deviceDo.getDeviceName() + " with id "+ deviceDo.getId()+
                    " is: "+mem+" bytes ");
        }
        return mem;
    }

    /**
     * Tries nodes round-robin from a random start, at most once each, and returns the first node
     * whose DeviceChangeManager says discovery may start. It returns null for a null or empty list
     * or when no node agrees. Example: with 3 nodes and a random start of 2, the order tried is 2,
     * 0, 1.
     */
    public static final NodeLoadSummary selectAvailableNode(List<NodeLoadSummary> nodes) {
        if (nodes == null) {
            log.info("resyncDevicesPolicy nodes is null");
            return null;
        }
        int size = nodes.size();
        // sanity check.
        if (size == 0) {
            log.info("resyncDevicesPolicy nodes size is 0");
            return null;
        }

        log.info("resyncDevicesPolicy node size " + size);
        // The random start spreads selections across nodes instead of always favouring the first
        // entry of the list.
        Random random = new Random();
        int index = random.nextInt(size);
        int count = 0;
        NodeLoadSummary selectedNode = null;
        while (index < size) {
            NodeLoadSummary node = nodes.get(index);
            JMPScopedContext ejbNamingContext = null;
            try {
                // Each node gets its own scoped naming context for the lookup by IP, and the
                // finally block closes it whether or not the node was chosen.
                ejbNamingContext = new JMPScopedContext();
                DeviceChangeManager deviceChangeMgr = (DeviceChangeManager)
                    JxServiceLocator.lookupByIP("cmp.DeviceChangeManagerBean", node.getIpAddress(),true,ejbNamingContext);
                log.info("isSafeToStartDeviceDiscovery "+deviceChangeMgr.isSafeToStartDeviceDiscovery()+" on ip "+node.getIpAddress());
                if (deviceChangeMgr.isSafeToStartDeviceDiscovery()) {
                    selectedNode = node;
                    break;
                }
            } catch (Exception ex) {
                log.warn(ex.getMessage());
            } finally {
                if (ejbNamingContext != null) {
                    ejbNamingContext.close();
                }
            }
            // Wraps the index back to 0 so that a start in the middle still reaches the nodes
            // before it.
            if (++index == size) {
                index = 0;
            }
            // Stops after size attempts, so each node is asked at most once even though the index
            // wraps.
            if (++count == size) {
                break;
            }
        }
        return selectedNode;
    }

    /**
     * Returns SUCCESS, CANCEL or QUEUED. It returns null when the state machine or application
     * manager lookup yields null. The order of the checks matters: the in-sync shortcut can cancel
     * before any schema or in-progress check runs.
     */
    public static JobPrevalidationResult prevalidateResyncDevicesInternal(Collection<DeviceDO> deviceList,
                                                                           int lsysId, ScheduleContext sctx, boolean manualResyncJob, String importtype) {
        // Deviceid will be used for checking if resync job/discovery job in progress for respective devices
        Collection<Integer> deviceIdList = new ArrayList<Integer>();

        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        // Only used in the in-sync path, to mark this job's stored results as cancelled.
        ResyncJobResultManager resyncJobResultManager = (ResyncJobResultManager) JxServiceLocator.lookup("ResyncJobResultManagerEJB");
        for (DeviceDO dev : deviceList) {
            deviceIdList.add(dev.getId());
        }

        // The timestamp shortcut applies only to automatic jobs with exactly one device. Manual
        // and multi-device jobs always go on to the schema and in-progress checks.
        if (!manualResyncJob) {
            // Check if there is only one device to be resynced
            int count = deviceIdList.size();
            if (count == 1) {
                DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
                boolean inSync = true;
                DeviceDO dev = deviceList.iterator().next();
                // Just get the Device object that is being resynced.
                DeviceDO device = deviceManager.getADeviceById(dev.getId());

                // If it's deleted, let the job execution deal with it.
                if (device == null) {
                    return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, BOLD_BEGIN + RESYNC_JOB_NAME + BOLD_END);
                }

                // check that config status is not "Out of Sync"
                if (device.getConfigStatus() ==  DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC) {
                    inSync = false;
                } else {
                    // The config sync status is "In Sync".  Check that the last
                    // config sync time on the CMP is equal to what is currently
                    // on the device.  If not, the config was changed on the
                    // device without going through CMP

                    String deviceTimestamp =  null;

                    try {
                        // If the device gives a null or empty timestamp, nothing below runs,
                        // inSync stays true and the job is cancelled as in sync. In that case even
                        // a non-null importtype does not force a resync.
                        deviceTimestamp = InventoryUtil.getDeviceConfigSyncTimestamp(device);

                        if (deviceTimestamp != null && ! deviceTimestamp.isEmpty()) {
                            int deviceId = device.getId();

                            InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                            String lastConfigSyncTime = invMgr.getConfigSyncTime(String.valueOf(deviceId));

                            if (log.isDebugEnabled()) {
                                log.debug("Device name " + device.getName() + " with Ip " + device.getDeviceIP() + " lastConfigSynctime = " + lastConfigSyncTime);
                                log.debug("Device name " + device.getName() + " with Ip " + device.getDeviceIP() + " deviceTimeStamp    = " + deviceTimestamp);
                            }

                            // Only the first 19 characters of the stored time are compared. A
                            // stored value shorter than that makes substring throw, and the catch
                            // below then treats the device as out of sync.
                            if (lastConfigSyncTime == null || ! deviceTimestamp.equals(lastConfigSyncTime.substring(0, 19))) {
                                // mismatch in last config sync time.  Do full resync.
                                inSync = false;
                            }
                            if (null != importtype) {
                                // An import type was given; always do a full resync.
                                inSync = false;
                            }
                        }
                    } catch (Exception e) {
                        // Should not happen, but an exception is encountered, do a full resync.
                        log.error("Encountered exception when checking config sync time stamp between device and Space.", e);
                        inSync = false;
                    }
                }
                // config is in sync.  Skip the resync.
                if (inSync) {
                    // A non-zero lsysId gets a Lsys_Sync_Success event sent with the id as a
                    // string, and a null state machine lookup makes the whole method return null.
                    if (lsysId != 0) {
                        // In sync, report the lsys sync success.
                        DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf)JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine.remote");
                        if (deviceStateMachine == null) {
                            return null;
                        }
                        deviceStateMachine.event(null, lsysId+"", "Lsys_Sync_Success");
                    }

                    // Stays -1 when there is no schedule context, and then no result rows are
                    // touched.
                    int jobInstanceId = -1;
                    if (sctx != null) {
                        // The context must be an InternalScheduleContext; any other implementation
                        // makes this cast throw.
                        InternalScheduleContext isctx = (InternalScheduleContext) sctx;
                        jobInstanceId = isctx.getJobInstanceId();
                        // Update job result for this device for resync job
                        Collection<ResyncDeviceResult> resyncDeviceResultList = resyncJobResultManager.getJobResults(jobInstanceId);
                        if (resyncDeviceResultList == null || resyncDeviceResultList.size() == 0) {
                            // No job result, inconsistency in db, just cancel job
                        } else {
                            // Every stored row of this job is marked CANCELLED with the skip
                            // reason. An update failure is logged per row, so the remaining rows
                            // are still updated.
                            for (ResyncDeviceResult resyncDeviceResult : resyncDeviceResultList) {
                                resyncDeviceResult.setResyncDeviceStatus(ResyncDeviceResult.ResyncDeviceStatusEnum.CANCELLED);
                                resyncDeviceResult.setResyncFailReason(SKIP_RESYNC_AS_SAME_TS_BEGIN + device.getName() + SKIP_RESYNC_AS_SAME_TS_END);
                                try {
                                    resyncJobResultManager.updateJobResult(resyncDeviceResult, isctx);
                                } catch (Exception e) {
                                    log.error(e);
                                }
                            }
                        }
                    }
                    // Cancels rather than queues, because an in-sync device has nothing to resync.
                    return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.CANCEL,
                            BOLD_BEGIN + SKIP_RESYNC_AS_SAME_TS_BEGIN + device.getName() + SKIP_RESYNC_AS_SAME_TS_END +
                            BOLD_END);
                }
            }
        }
        // check that the schema is ready.  If not, request schema load.
        boolean isSchemaReady = prevalidateSchemaReady(deviceIdList);
        // A schema that is not ready gives a queued result whose third argument is a fixed 10000,
        // unlike queuePrevalidationResult, which scales the configured time.
        if (!isSchemaReady) {
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.QUEUED,
                    BOLD_BEGIN + SCHEMA_NOT_READY_JOB_QUEUED + BOLD_END, 10000L);
        }

        // A manual job waits when any running automatic resync resource refers to one of its
        // devices.
        if (manualResyncJob && checkAutoResyncInprogress(deviceIdList)) {
            return queuePrevalidationResult();
        }

        // Check if a resync job is in progress for these devices; if so, the current resync devices job will be queued
        Integer jobId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobId = isctx.getJobInstanceId();
        }
        // checkForResyncJobsInProgress returns false on a JMPException, so a failed check lets the
        // job proceed.
        if (!checkForResyncJobsInProgress(deviceIdList, jobId)) {
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, BOLD_BEGIN + RESYNC_JOB_NAME + BOLD_END);
        }
        return queuePrevalidationResult();
    }

    /**
     * Reads the maximum auto sync time from the "CMP" application setting. A positive value gives
     * QUEUED with value*1000 as the third argument (30 becomes 30000); otherwise QUEUED is
     * returned without it. A null application manager yields null.
     */
    private static JobPrevalidationResult queuePrevalidationResult(){
        int autoSyncTime = -1;
        try{
            ApplicationManager appMgr = (ApplicationManager) JxServiceLocator
                    .lookup("cmp.sm.ApplicationManagerEJB");
            if (appMgr == null) {
                return null;
            }
            ApplicationSettingTO appSetting = appMgr.getApplicationSetting(
                    "CMP", null);
            autoSyncTime = appSetting.getMaxAutoSyncTime();
        }catch(JMPException e){
            // On a JMPException the stack trace is printed and autoSyncTime stays -1, so the
            // result is queued without a delay value.
            e.printStackTrace();
        }
        if(autoSyncTime>0)
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.QUEUED,
                    BOLD_BEGIN + RESYNC_IN_PROGRESS_JOB_QUEUED + BOLD_END, autoSyncTime*1000);
        else
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.QUEUED,
                    BOLD_BEGIN + RESYNC_IN_PROGRESS_JOB_QUEUED + BOLD_END);
    }


    /**
     * Returns true when the device service reports a resync running for any of the ids other than
     * jobId; a JMPException is logged and counted as none running.
     */
    private static boolean checkForResyncJobsInProgress(Collection<Integer> deviceIdList, Integer jobId) {
        boolean isJobInProgress = false;
        try {
            DeviceServiceItf deviceSerItf = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
            isJobInProgress = deviceSerItf.isResyncJobCurrentlyRunning(deviceIdList,0, jobId);
        } catch (JMPException e) {
            log.error("Exception while checking for Resync jobs in progress.");
        }
        return isJobInProgress;
    }

    /**
     * Fetches all devices in one call, builds "family/release" keys and loads their schema infos
     * in one batch. Each device is then checked. A schema that is not ready triggers a load
     * request and makes the result false, but the loop goes on so loads are requested for every
     * such schema. A device with no schema info ends the loop with false only when discovery is
     * unsafe.
     */
    private static boolean prevalidateSchemaReady(Collection<Integer> deviceIdList) {
        SchemaMgrIf schemaMgr = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB.remote");
        DeviceChangeManager deviceChangeMgr = (DeviceChangeManager) JxServiceLocator.lookup("cmp.DeviceChangeManagerBean.remote");
        boolean schemaAvail = true; // consider schema is found unless it is set to false
        List<String> deviceIdListString = new ArrayList<String>(deviceIdList.size());
        for (Integer deviceId : deviceIdList) {
            deviceIdListString.add(String.valueOf(deviceId));
        }
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        Collection<DeviceDO> deviceList = deviceManager.getDeviceByIds(deviceIdListString);
        // The set removes duplicates, so devices sharing a family and release lead to a single key
        // in the batch request.
        Set<String> schemaUniqueNames = new HashSet<String>();
        // One builder is reused for every key and cleared with setLength(0) before each use.
        StringBuilder schemaUniqueName = new StringBuilder();
        for (DeviceDO dev : deviceList) {
            // Devices missing a family or release are left out of the batch request. They are
            // handled one by one in the second loop.
            if (dev != null && dev.getSoftwareRelease() != null && dev.getDeviceFamily() != null) {
                schemaUniqueName.setLength(0);
                schemaUniqueName.append(dev.getDeviceFamily()).append('/').append(dev.getSoftwareRelease());
                schemaUniqueNames.add(schemaUniqueName.toString());
            }
        }
        Map<String, DmiSchemaInfo> schemaInfos = schemaMgr.getDmiSchemaInfos(schemaUniqueNames);
        for (DeviceDO device : deviceList) {
            // A device without a family is reloaded on its own, and its key is then built from the
            // reloaded values.
            if (device != null && device.getDeviceFamily() == null) {
                device = deviceManager.getADeviceById(device.getId());
            }
            if (device == null) {
                continue;
            }
            schemaUniqueName.setLength(0);
            schemaUniqueName.append(device.getDeviceFamily()).append('/').append(device.getSoftwareRelease());
            DmiSchemaInfo schemaInfo = schemaInfos.get(schemaUniqueName.toString());
            // When the batch map has no entry, a single lookup by family and OS version is tried
            // before the device is treated as having an unregistered schema.
            if (schemaInfo == null) {
                schemaInfo = schemaMgr.getDmiSchemaInfo(device.getDeviceFamily(), device.getOSVersion());
            }
            // if schemaInfo is null, this is an unregistered schema device
            if (null != schemaInfo) {
                if (! deviceChangeMgr.isSchemaReady(
                        schemaInfo.getRegisteredSchemaName())) {
                    // If the schema is not ready on the node that this device will run discovery
                    // on, request a schema load for this schema
                    try {
                        schemaInfo.setToLoadSchemaInfoLookup(true);
                        deviceChangeMgr.populateSchemaInfoLookupForNewSchema(schemaInfo);
                    } catch (Exception e) {
                        // Failure to request the schema load here is not fatal.
                        // The job will be queued and the user can request the schema
                        // load by clicking the Load Schema button on the schema page.
                        log.error("Error requesting schema load for device "+ device.getName());
                    }
                    // The loop continues after this, so load requests are still sent for the other
                    // devices' schemas.
                    schemaAvail = false; // schema not ready, the job will be queued
                }
            } else {
                // When there is no schema info, the job is queued only if this DeviceChangeManager
                // reports discovery unsafe. The loop stops there because the result can no longer
                // become true.
                if (!deviceChangeMgr.isSafeToStartDeviceDiscovery()) {
                    // DM could be hosted in another node, if potential target node is in discovery mode, then queue the job
                    schemaAvail = false;
                    break;
                }
            }
        }
        return schemaAvail;
    }

    /**
     * Returns false for a null or empty id list and when the job manager lookup yields null.
     * Otherwise it asks whether any of the ids appears in another running resync job, excluding
     * this job's own instance.
     */
    public static boolean checkForCurrentResyncJobsInProgress(Collection<Integer> deviceList, ScheduleContext sctx) {
        if (deviceList == null || deviceList.size() == 0) {
            return false;
        }

        JobManagerQueryIntf jobMgr = (JobManagerQueryIntf) JxServiceLocator
            .lookup("cmp.JobManagerQueryEJB.remote");
        if (jobMgr == null) {
            // Failure to get the job manager query interface is not fatal
            return false;
        }

        Collection jobList = jobMgr.getRunningJobInstanceByGuiName("ResyncDevicesManagerEJB",
                                                                   RESYNC_JOB_NAME);
        int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }
        return isDevicesInJobs(deviceList, jobList, jobInstanceId, true);
    }

    /**
     * Passing -1 as completion turns off the completion filter, so any matching job counts.
     */
    public static boolean isDevicesInJobs(Collection<Integer> deviceList,
            Collection jobList, int excludeJobInstanceId, boolean checkAny) {
        return isDevicesInJobs(deviceList, jobList, excludeJobInstanceId, checkAny, -1);
    }

    /**
     * Each job entry is an Object[] holding the instance id, the serialized job argument and a
     * completion Double. With checkAny, it returns true as soon as one device is found in a
     * non-excluded job. Without it, it returns true only if every device is found in some job,
     * which includes an empty device list. A null job list gives false. Example: for devices {5,7}
     * with only job 10 holding device 5, checkAny gives true and the all-devices mode gives false.
     */
    public static boolean isDevicesInJobs(Collection<Integer> deviceList,
            Collection jobList, int excludeJobInstanceId, boolean checkAny,
            int completion) {
        if (jobList != null) {
            // Go through jobs and check against all devices that we know may
            // have issue
            Iterator deviceIter = deviceList.iterator();
            devices: while (deviceIter.hasNext()) {
                int deviceId = (Integer)deviceIter.next();
                Iterator jobsIter = jobList.iterator();

                // Find any resync job (across devices) and see if our device
                // is in any of them
                while (jobsIter.hasNext()) {
                    Object[] results = (Object[]) jobsIter.next();
                    Integer futureJobId = (Integer)results[0];

                    // Skips the calling job so that its own argument is not matched against
                    // itself.
                    if (futureJobId.intValue() == excludeJobInstanceId) {
                        continue;
                    }

                    // Check each running/pending resync job (across devices)
                    // and check if our device is in any of those jobs
                    Object finalResult = null;
                    try {
                        // Any decode failure ends the whole check with false, even in the
                        // all-devices mode.
                        finalResult = InfoSender.decodeSerializedObject((byte[])results[1]);
                    } catch (Exception e) {
                        log.error("Failed to decode resync job argument");
                        return false;
                    }
                    // Job arguments that do not decode to a Collection are ignored.
                    if (finalResult instanceof Collection) {
                        Collection<DeviceDO> deviceDOList = (Collection)finalResult;
                        Iterator deviceDOIter = deviceDOList.iterator();
                        while(deviceDOIter.hasNext()) {
                            DeviceDO deviceDO = (DeviceDO)deviceDOIter.next();
                            if (deviceDO.getId() != null && deviceDO.getId().intValue() == deviceId) {
                                // Our device is found in this resync job
                                if (checkAny) {
                                    if(completion>0){
                                        // With a positive completion, only jobs below it count.
                                        // For a threshold of 50, a job at 30.7 truncates to 30 and
                                        // matches, while a job at 60 is passed over.
                                        Double completed = (Double) results[2];
                                        if(completion>completed.intValue()){
                                            return true; // checking if atleast jobs that are less than completion
                                        }
                                    }else{
                                        return true; // We found 1!
                                    }
                                } else {
                                    // Moves to the next device as soon as this one is found, since
                                    // one job is enough in the all-devices mode.
                                    continue devices; // No need to check for more jobs
                                }
                            }
                        }
                    }
                }
                // Reached only when the device was in no job, and that alone makes the all-devices
                // answer false.
                if (!checkAny) {
                    // We scanned through all jobs and our device is not in any!
                    return false;
                }
            } // Finish checking against all the devices
            if (checkAny) {
                // We scanned through all devices and did not find it in any jobs
                return false;
            } else {
                // We never found any device not in any jobs
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for RUNNING load-statistics resources of type resyncGroup. The result is true when any
     * resource id contains one of the device ids as a substring of its string form.
     */
    private static boolean checkAutoResyncInprogress(Collection<Integer> deviceIdList){
        boolean hasInprogressAutoResync = false;
        LoadStatisticsInterface loadStatIntf = (LoadStatisticsInterface)JxServiceLocator.lookup("cmp.LoadStatisticsEJB");
        LoadStatFilter filter = new LoadStatFilter().type(JmpInventoryCommands.resyncGroup.name()).state(LoadStatisticsMO.ResourceState.RUNNING).build();
        Collection<LoadStatisticsMO>resources = loadStatIntf.getAllResources(filter);
        // A null or empty resource list leaves the result false, so the manual job is not held
        // back.
        if(resources!=null && resources.size()>0){
            Iterator<LoadStatisticsMO>iterator = resources.iterator();
            while(iterator.hasNext()){
                LoadStatisticsMO resource = iterator.next();
                for(Integer deviceId: deviceIdList){
                    if(resource.getResourceId().contains(deviceId.toString())){
                        hasInprogressAutoResync = true;
                        // The break only leaves the inner loop over device ids, and the remaining
                        // resources are still scanned, but the result cannot change back to false.
                        break;
                    }
                }
            }
        }
        return hasInprogressAutoResync;
    }
}
