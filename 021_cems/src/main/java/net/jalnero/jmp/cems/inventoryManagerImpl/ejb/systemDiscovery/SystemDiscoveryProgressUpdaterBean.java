/*
 * Records the outcome of each device imported by a discovery job and completes the job once the
 * last device is done. Each call increments the job's processed count in SystemDiscoveryCache and
 * maps it onto a 50–100 progress range, using the total that was set in the cache beforehand. When
 * a job result record exists, the call writes the outcome, hostname, device id and any failure
 * reason to it, and bumps the matching counter in the cache. When the processed count reaches the
 * total, it picks a final JobStatus from the cache statistics and the not-discovered count. It
 * then stores the serialized statistics as the job result, sends an AddDevice list-change event
 * and evicts the job's cache entries.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.io.Serializable;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryJobResultManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryProgressUpdater;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult.SystemDiscoveryStatusEnum;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

@Stateless(name = "SystemDiscoveryProgressUpdaterEJB")
@Remote(SystemDiscoveryProgressUpdater.class)
@Pool(value = "pool-1")
public class SystemDiscoveryProgressUpdaterBean implements SystemDiscoveryProgressUpdater
{
	private final static Logger log = Logger
			.getLogger("SystemDiscoveryProgressUpdaterBean");

	private static ApiContext ctx;

	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private javax.persistence.EntityManager em;


	public int updateProgress(int jobId, SystemDiscoveryStatusEnum outcome, int jobResultWorksetId, String reason) throws Exception
	{
		// Forwards with no hostname, and internally with no device id, so the result's existing
		// values for those fields are left unchanged.
		return updateProgress(jobId, outcome, jobResultWorksetId, reason, null);
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public int updateProgress(int jobId, SystemDiscoveryStatusEnum outcome, int jobResultWorksetId, String reason, String hostname) throws Exception
	{
		return updateProgressInternal(jobId, outcome, jobResultWorksetId, reason, hostname, null);
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public int updateProgress(int jobId, SystemDiscoveryStatusEnum outcome, int jobResultWorksetId, String reason, String hostname, Integer deviceId) throws Exception
	{
		return updateProgressInternal(jobId, outcome, jobResultWorksetId, reason, hostname, deviceId);
	}

    	/**  Records the outcome of one device of the job, updates the job progress and,
     *   once all devices waiting for import are processed, saves the job result.
     *
     * @param jobId : Job Id associated with device
     * @param outcome : outcome of result
     * @return the processed number of devices, or -1 if the cache did not count the device
     */
	private int updateProgressInternal(int jobId, SystemDiscoveryStatusEnum outcome,
    		int jobResultWorksetId, String reason, String hostname, Integer deviceId) throws Exception
	{
        // The three services are looked up by JNDI name on every call rather than injected.
        JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        DiscoveryJobResultManager discoveryJobResultManager = (
        		net.jalnero.jmp.cems.systemDiscovery.DiscoveryJobResultManager)JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        SystemDiscoveryCache systemDiscoveryCache = (
        		net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SystemDiscoveryCache)
        		JxServiceLocator.lookup("SystemDiscoveryCacheEJB");

	    int curProcessedNumOfDevicesWaitingForImport =
	    		systemDiscoveryCache.incProcessedNumOfDevicesWaitingForImport(jobId);
	    // On -1 the method returns at once, without touching progress, the result record or the
	    // completion logic.
	    if (-1 == curProcessedNumOfDevicesWaitingForImport) {
		return curProcessedNumOfDevicesWaitingForImport;
	    }
	    int curTotalNumOfDevicesWaitingForImport =
	    		systemDiscoveryCache.getTotalNumOfDevicesWaitingForImport(jobId);

		// importing the discovered devices moves the progress from 50 to 100
		int percCompleted =
				((curProcessedNumOfDevicesWaitingForImport * 50 ) / curTotalNumOfDevicesWaitingForImport) + 50; // Max = 100

		jobMgr.updateJobInstanceProgress(jobId, percCompleted, true, null);

        	// A negative workset id means no result record exists for this device, so only
        	// progress and completion are handled.
        	if(jobResultWorksetId >= 0 ) { // successfully inserted record in job result

            SystemDiscoveryResult systemDiscoveryResult =
                discoveryJobResultManager.getJobResult(jobResultWorksetId);
	    	
            systemDiscoveryResult.setSystemDiscoveryStatus(outcome);

		// set the hostname if there is one
			if (hostname != null) {
                systemDiscoveryResult.setHostname(hostname);
			}

			if (deviceId != null) {
                systemDiscoveryResult.setDeviceId(deviceId);
			}

			// update the stats
			if (outcome == SystemDiscoveryStatusEnum.ADD_DEVICE_SUCCEEDED) {
	                systemDiscoveryCache.incAddedSuccessfullyCnt(jobId, new ApiContext());
	            }
	            else if (outcome == SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED) {
                systemDiscoveryCache.incAddFailedCnt(jobId, new ApiContext());
                systemDiscoveryResult.setDiscoveryFailReason(reason);
	            }
			// handle the case where addDevice times out
	            else if (outcome == SystemDiscoveryStatusEnum.ADD_DEVICE_TIMEDOUT) {
                systemDiscoveryCache.incAddFailedCnt(jobId, new ApiContext());
                systemDiscoveryResult.setDiscoveryFailReason(reason);
			}
			else if (outcome == SystemDiscoveryStatusEnum.SYNC_DEVICE_FAILED) {
			    systemDiscoveryCache.incAddFailedCnt(jobId, new ApiContext());
				systemDiscoveryResult.setDiscoveryFailReason(reason);
			}

			discoveryJobResultManager.updateJobResult(systemDiscoveryResult, null);
	     }

		// Completion runs only when the count returned by this call equals the total, so with
		// distinct counts from the cache it happens once per job.
		if( curProcessedNumOfDevicesWaitingForImport == curTotalNumOfDevicesWaitingForImport) {
			SystemDiscoveryStats discoveryStats = systemDiscoveryCache.getSystemDiscoveryStats(jobId);

			JobStatus status = JobStatus.SUCCESS;

			// A single failed add, including a timeout or sync failure, makes the whole job
			// FAILURE.
			if (discoveryStats.get(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED) > 0 ) {
				status = JobStatus.FAILURE;
			}

			//collect jobs stats.
			log.warn("Device discovery job "+jobId+ " progress: saving the job result");

			try {
				if (status == JobStatus.FAILURE) {
					Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
					 jobMgr.setJobInstanceResult(
					 jobId, discoveryStatSer,
                     JobStatus.FAILURE, discoveryStats.toString(), null);
				} else {

					//subnet only scan
					int subnetOnly = discoveryStats.getSubnetOnly();
					// For a subnet-only scan, addresses that were not discovered do not fail the
					// job.
					if(subnetOnly > 0) {
						Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
						jobMgr.setJobInstanceResult(jobId, discoveryStatSer,
						JobStatus.SUCCESS, discoveryStats.toString(), null);
					} else {
						// for non subnet scan, check number of devices not discovered
						int numOfNotDiscovered = discoveryJobResultManager.getJobResultCount(jobId, SystemDiscoveryStatusEnum.NOT_DISCOVERED);

						if(numOfNotDiscovered > 0) {
							 Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
							 jobMgr.setJobInstanceResult(jobId, discoveryStatSer,
							 JobStatus.FAILURE, discoveryStats.toString(), null);
						} else {
							 Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
							 jobMgr.setJobInstanceResult(jobId, discoveryStatSer,
							 JobStatus.SUCCESS, discoveryStats.toString(), null);
						}
					}
				}
			} catch (Exception ex ) {
				// On a rethrow, the notification and cache eviction below are skipped, so the
				// job's cache entries remain.
				throw ex;
			}

			// send add device notification...
			log.warn("DCT:Device discovery before sendDeviceListChangeEvent");
			// The event is sent only after the job result has been saved.
			SystemDiscoveryUtil.sendDeviceListChangeEvent("AddDevice");
			log.warn("DCT:Device discovery sendDeviceListChangeEvent AddDevice notification sent");

			// Completed with processing the discovered devices, evict the in-mem cache for all its entries...
			systemDiscoveryCache.finishProcessingDiscoveredJob(jobId);
		} // completed job
		 // Returns the processed count, which equals the total on the call that completed the job.
		 return curProcessedNumOfDevicesWaitingForImport;
	}


}
