package net.jalnero.jmp.cems.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

/**
 * <p>
 * This interface defines the methods to RMA devices and to reactivate RMAed
 * devices, run as jobs.
 * </p>
 */
public interface RMADevicesManager extends JobManagerCallerInterface3 {

    /*
     * == RMA DEVICES ==
     */

    /**
     * This method implements a job that perform devices publish RMAs in the
     * targeted group.
     * 
     * @param devices
     *            the list of the devices to be RMAed.
     * @param scheduleContext
     *            the schedule context, define a schedule to execute the job.
     * @return a <code>JobInfoTO</code> transfert object containing information
     *         on the job.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO executeRMADevices(List<DeviceDO> devices, ScheduleContext scheduleContext);

    /**
     * Return the RMA devices job results
     * 
     * @param pagingContext
     *            the list context.
     * @param jobId
     *            the job ID.
     * @return a <code>PagingResult<RMADeviceResult></code> containing a list of
     *         RMAs and their status.
     */
    PagingResult<RMADeviceResult> getRMADevicesJobResults(PagingContext pagingContext, int jobId) throws Exception;

    /**
     * Performs devices RMA in the list.
     * 
     * @param deviceResults
     *            the device results to be updated.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO executeRMADevice(Collection<RMADeviceResult> deviceResults,
            ScheduleContext scheduleContext);

    /**
     * Companion of executeRMADevices that takes the same devices and schedule for the stage after
     * the RMA job.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO postExecuteRMADevices(Collection<DeviceDO> devices,
            ScheduleContext scheduleContext);

    /**
     * Overload with no API context; the other overload takes the caller's context.
     */
    void rmaDeviceByDeviceId(int deviceId);

    /*
     * RMA a device through an API.
     */
    void rmaDeviceByDeviceId(ApiContextInterface apiContext, int deviceId);

    // ------------------
    // Reactivate RMA
    // ------------------

    /**
     * This method implements a job that reactivates RMAed devices.
     * 
     * @param devices
     *            the list of the devices to be reactivated.
     * @param scheduleContext
     *            the schedule context, define a schedule to execute the job.
     * @return a <code>JobInfoTO</code> transfert object containing information
     *         on the job.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO executeReactivateRMADevices(List<DeviceDO> devices,
            ScheduleContext scheduleContext, boolean isForceUpdate);

    /**
     * Return the Reactivate RMA devices job results
     * 
     * @param pagingContext
     *            the list context.
     * @param jobId
     *            the job ID.
     * @return a <code>PagingResult<RMADeviceResult></code> containing a list of
     *         reactivations and their status.
     */
    PagingResult<RMADeviceResult> getReactivatedRMADevicesJobResults(PagingContext pagingContext, int jobId)
            throws Exception;

    /**
     * Performs devices Reactivate RMA in the list.
     * 
     * @param deviceResults
     *            the device results to be updated.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO executeReactivateRMADevice(Collection<RMADeviceResult> deviceResults,
            ScheduleContext scheduleContext, boolean isForceUpdate);

    /**
     * Companion of executeReactivateRMADevices for the stage after the reactivation job.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO postExecuteReactivateRMADevices(net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO rmaDeviceMO,
            ScheduleContext scheduleContext);

    /**
     * Starts the job that reactivates the devices of the request.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO reactivateDevicesFromRMA(net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO rmaDeviceMO,
            ScheduleContext scheduleContext) throws Exception;

    /**
     * The reactivation job itself, over (a split of) its result rows.
     */
    net.jalnero.jmp.cmp.jobManager.JobInfoTO reactivateRMADevice(Collection<RMADeviceResult> rmaDeviceResultList,
            ScheduleContext scheduleContext, net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO rmaDeviceMO);

    void reactivateRMADeviceByDeviceId(int deviceId, boolean syncFromSpace, ScheduleContext scheduleContext) throws Exception;

    void reactivateRMADeviceByDeviceId(int deviceId, net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO rmaDeviceMO,
            ScheduleContext scheduleContext) throws Exception;

    /**
     * Unlike the API overload, this one declares Exception and takes the force-update flag.
     */
    void reactivateRMADeviceByDeviceId(int deviceId, boolean isForceUpdate) throws Exception;

    /*
     * Reactivate an RMAed device through an API.
     */
    void reactivateRMADeviceByDeviceId(ApiContextInterface apiContext, int deviceId);
    
    /**
     * Takes the job ids being archived and returns a list of job ids.
     */
    List<Integer> cleanupJobInstanceReference(List<Integer> jobIds, ArchiveInfoMO archiveInfo);

    public void monitorDeviceStatus(List<RMADeviceResult> successDevInfo, int jobId, Boolean isSyncFromSpace, net.jalnero.jmp.cmp.jobManager.JobStatus jobStatus);
}
