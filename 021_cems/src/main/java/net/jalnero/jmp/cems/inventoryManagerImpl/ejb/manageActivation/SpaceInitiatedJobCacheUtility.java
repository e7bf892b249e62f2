/*
 * Keeps a process-wide static map from device ID to the job ID that is waiting on that device's
 * space-initiated discovery. Callers register a job with cacheID and can query or drop it. When a
 * connection status arrives, updateSpaceInitiatedJobDetails removes the device's entry and closes
 * the matching job in the job manager, marking it success or failure. Because the entry is removed
 * before the job is updated, a second status for the same device finds no job and changes nothing.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.manageActivation;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Handles the space initiated device job ids.
 */

public class SpaceInitiatedJobCacheUtility {

    private static Logger LOGGER = Logger.getLogger(SpaceInitiatedJobCacheUtility.class);

    /**
     * At most one job per device: caching a new job ID replaces the earlier one.
     */
    private static final Map<Integer, Integer> jobCache = new HashMap<Integer, Integer>();

    public static void cacheID(Integer deviceID, Integer JobID) {
        // Null IDs are ignored instead of being stored.
        if (deviceID == null || JobID == null)
            return;

        jobCache.put(deviceID, JobID);
    }

    public static boolean isAlreadyCached(Integer deviceID) {
        if (deviceID != null) {
            return jobCache.containsKey(deviceID);
        }
        return false;
    }

    /**
     * Returns the job id cached for the device, or -1 if none is cached.
     */
    public static int getCachedJobID(Integer deviceID) {
        if (deviceID != null) {
            if (jobCache.containsKey(deviceID))
                return jobCache.get(deviceID);
        }
        return -1;
    }

    public static void removeCachedID(Integer deviceID) {
        if (deviceID != null) {
            if (jobCache.containsKey(deviceID)) {
                jobCache.remove(deviceID);
            }
        }
    }

    public static void updateSpaceInitiatedJobDetails(DeviceConnStatus connStatus) {

        // The device ID must be numeric text; otherwise parsing throws and nothing is removed.
        Integer deviceID = Integer.parseInt(connStatus.getDeviceId());
        if (deviceID != null) {

            Integer jobID = jobCache.get(deviceID);
            // Removed even when no job is found or the job lookup later fails.
            jobCache.remove(deviceID);

            if (jobID != null) {

                JobManager jobMgr =
                    (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

                JobInfoTO jobInfo = jobMgr.getJobInstance(jobID);
                if (jobInfo != null) {

                    String state = "Space Initiated discovery success.";
                    JobStatus jobStatus = JobStatus.SUCCESS;

                    String statusMsg = "Device has been activated with Space-Initiated discovery.";
                    // Only DEVICE_CONNECTION_FAIL counts as failure; every other status is
                    // reported as success, and the failure message is the connection's own reason.
                    if (connStatus.getConnectionStatus()
                            == DeviceConnStatus.ConnectionStatusTypes.DEVICE_CONNECTION_FAIL) {
                        state = "Space Initiated discovery failed.";
                        statusMsg = connStatus.getConnectionFailReason();
                        jobStatus = JobStatus.FAILURE;
                    }
                    jobMgr.setJobInstanceResult(jobID, state, jobStatus, statusMsg, null);
                    // Progress is set to 100 with the completion flag after the result, so the job
                    // is left finished.
                    jobMgr.updateJobInstanceProgress(jobID, 100.0, true, null);
                }
            }

        }

    }

}
