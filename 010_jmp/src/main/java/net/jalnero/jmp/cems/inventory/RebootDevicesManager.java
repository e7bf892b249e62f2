package net.jalnero.jmp.cems.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

/**
 * <p>
 * This interface defines the methods to reboot devices, run as jobs.
 * </p>
 */
public interface RebootDevicesManager extends JobManagerCallerInterface3 {

   /**
    * This method implements a job that perform devices publish reboots in the targeted group. 
    * 
    * @param rebootDeviceBean the reboot device bean object.
    * @param scheduleContext the schedule context, define a schedule to execute the job.
    * @return a <code>JobInfoTO</code> transfert object containing information on the job.
    */
   net.jalnero.jmp.cmp.jobManager.JobInfoTO executeRebootDevices(RebootDeviceBean rebootDeviceBean, ScheduleContext scheduleContext);
   

   /**
    * Return the reboot devices job results
    * @param pagingContext the list context.
    * @param jobId the job ID.
    * @return a <code>PagingResult<RebootDeviceResult></code> containing a list of reboots and their status.
    */
   PagingResult<RebootDeviceResult> getRebootDevicesJobResults(PagingContext pagingContext, int jobId) throws Exception;
   
   /**
    * Return the reboot devices job results
    * @param pagingContext the list context.
    * @param jobId the job ID.
    * @param status the reboot status of the results.
    * @return a <code>PagingResult<RebootDeviceResult></code> containing a list of reboots and their status.
    */
   PagingResult<RebootDeviceResult> getRebootDevicesJobResults(PagingContext pagingContext, int jobId, RebootDeviceResult.RebootDeviceStatusEnum status, boolean fetchNext) throws Exception; 
      
   
   /**
    * Performs reboots devices in the list.
    * @param deviceResults the device results to be updated.
    */
   net.jalnero.jmp.cmp.jobManager.JobInfoTO executeRebootDevice(Collection<RebootDeviceResult> deviceResults, RebootDeviceBean rebootDeviceBean, ScheduleContext scheduleContext);
   
   /**
    * Runs after executeRebootDevices with the same bean and schedule.
    */
   net.jalnero.jmp.cmp.jobManager.JobInfoTO postExecuteRebootDevices(RebootDeviceBean rebootDeviceBean, ScheduleContext scheduleContext);
   
   /**
    * Reboot a device by device Id
    * return false if not rebooted
    * @param deviceId the device ID to reboot.
    * @throws Exception on errors.
    */
   boolean rebootDeviceByDeviceId(int deviceId, RebootDeviceBean rebootDeviceBean) throws Exception;
   
   /**
    * Takes the job ids of jobs being archived with archiveInfo and returns a list of ids.
    */
   List<Integer> cleanupJobInstanceReference(List<Integer> jobIds, ArchiveInfoMO archiveInfo);

    public java.util.concurrent.Future<Boolean> waitForDeviceToReConnect(net.jalnero.jmp.cmp.deviceManager.DeviceDO device);
}
