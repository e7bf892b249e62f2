package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import javax.ejb.Remote;

/**
 * The in-memory discovery job cache that will take care of a discovered job.
 */
@Remote
public interface SystemDiscoveryCache
{
	/**
	 * Get the device discovery job connection back status from the job cache.
	 * @param devIp
	 */
	public boolean getAndSetDeviceConnBackStatusByDevIp(String devIp);


	/**
	 * This method check whether the device with the devIp is currently in discovery state.
	 *
	 * @param devIp
	 * @return
	 */
	public boolean deviceIsInDiscoveryStateByDevIp(String devIp);


	/**
	 * Check the in-mem job device cache entry and see whether the device is ready to go.
	 *
	 * @param devIp
	 * @return
	 * @throws Exception
	 */
	public boolean getDeviceConnBackStatus(String devIp) throws Exception;


	/**
	 * Given a device IP address, returns all the discovery jobs that discovered this device.
	 *
	 * @param devIp
	 * @return
	 */
	public java.util.Collection<net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobCacheEntity> getAllDiscoveryJobByDevIp(String devIp);


	/**
	 * Given a device IP address, cleans up the job cache entry.
	 *
	 * @param devIp
	 */
	public void finishProcessingDiscoveredDeviceByDevIp(String devIp);


	/**
	 * Associate a job and its results in job cache entry.
	 *
	 * @param devIp
	 * @param parentJobId
	 * @param jobResultWorksetId
	 * @return
	 */
	public boolean addJobResultWorksetId(String devIp, int parentJobId, int jobResultWorksetId);


	/**
	 * Given the job id, initialize its statistics and its number of devices waiting to import to the database.
	 * @param jobId
	 */
	public void initDiscoveredJobStats(int jobId);


	/**
	 * Set the total number of discovered devices for the given job.
	 *
	 * @param jobId
	 * @param totalNum
	 */
	public void setTotalNumOfDevicesWaitingForImport(int jobId, int totalNum);

	/**
	 * Increase the number of processed number of devices for the given job.
	 * To determine the progress of the job.
	 *
	 * @param jobId
	 * @return
	 */
	public int incProcessedNumOfDevicesWaitingForImport(int jobId);


	/**
	 * Increase the number of discovered device count for the given job.
	 *
	 * @param jobId
	 * @param apiCtx
	 */
	public void incDiscoveredCnt(int jobId, net.jalnero.jmp.ApiContext apiCtx);


	/**
	 * Increase the number of not-discovered device count for the given job.
	 *
	 * @param jobId
	 * @param apiCtx
	 */
	public void incNotDiscoveredCnt(int jobId, net.jalnero.jmp.ApiContext apiCtx);


	/**
	 * Increase the number of added-successfully device count for the given job.
	 *
	 * @param jobId
	 * @param apiCtx
	 */
	public void incAddedSuccessfullyCnt(int jobId, net.jalnero.jmp.ApiContext apiCtx);


	/**
	 * Increase the number of add-failed device count for the given job.
	 *
	 * @param jobId
	 * @param apiCtx
	 */
	public void incAddFailedCnt(int jobId, net.jalnero.jmp.ApiContext apiCtx);


	/**
	 * Increase the number of already managed device count for the given job.
	 *
	 * @param jobId
	 * @param apiCtx
	 */
	public void incAlreadyManagedCnt(int jobId, net.jalnero.jmp.ApiContext apiCtx);

	/**
	 * The total this job must reach before its result is saved. The progress updater divides by
	 * it, so it must be non-zero once processed counts are being returned.
	 */
	public int getTotalNumOfDevicesWaitingForImport(int jobId);

	/**
	 * Counters gathered by the inc*Cnt methods and setSubnetOnly. The progress updater reads them
	 * on the last device, before finishProcessingDiscoveredJob clears the job's cache entries, so
	 * they must be read before that call.
	 */
	public net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats getSystemDiscoveryStats(int jobId);


	/**
	 * Completed the processing the discovered job.
	 * It will clean up various internal cache entries.
	 *
	 * @param jobId
	 */
	public void finishProcessingDiscoveredJob(int jobId);

	/**
	 * Set the total number of IPs for the given job.
	 *
	 * @param jobId
	 * @param totalIps
	 * @param apiCtx
	 */
	public void setTotalIPs(int jobId, int totalIps, net.jalnero.jmp.ApiContext apiCtx);

	/**
	 * Set the subnet-only scan value for the given job.
	 * @param jobId
	 * @param subnetOnly
	 */
	public void setSubnetOnly(int jobId, int subnetOnly);

}
