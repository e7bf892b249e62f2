/*
 * Declares the operations of a job-based device resync service and extends a job manager caller
 * interface. Callers pass collections of devices, or earlier resync results, with a schedule
 * context and get back a JobInfoTO for the job created. They later page through that job's results
 * by job id, with an optional status filter. Other methods check whether resync jobs are
 * scheduled, running or finished for given device ids, set up automatic resyncs, and build action
 * log entries.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;

public interface ResyncDevicesManager extends JobManagerCallerInterface3
{
  /**
   * Takes a numeric job type on top of the device collection and schedule context; the next
   * overload adds a syslog type name given as a string.
   */
  public JobInfoTO executeResyncDevicesOnSyslog(Collection<DeviceDO>deviceList, int jobType, ScheduleContext context);
  public JobInfoTO executeResyncDevicesOnSyslogType(Collection<DeviceDO>deviceList, int jobType, ScheduleContext context, String dbSyslogType);
  public JobInfoTO executeResyncDevices(Collection<DeviceDO>deviceList, ScheduleContext context);
  /**
   * The overload below also takes a ResyncDeviceStatusEnum filter and a hasJobRun flag; both page
   * results for the given job id and declare a checked Exception.
   */
  PagingResult<ResyncDeviceResult> getResyncDevicesJobResults(PagingContext forThesePageResults, int jobId) throws Exception;

  PagingResult<ResyncDeviceResult> getResyncDevicesJobResults (
	      PagingContext forThesePageResults, int jobId,
	      ResyncDeviceResult.ResyncDeviceStatusEnum status, boolean hasJobRun)
	      throws Exception;

  /**
   * The four scheduleDeviceResyncJob overloads differ in their inputs: a syslog type id alone, or
   * a single device with a trace severity, optionally a job type, and optionally a syslog type
   * name.
   */
  public JobInfoTO scheduleDeviceResyncJob(int syslogTypeId, int traceSeverity);

  public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int JobType, int traceSeverity);

  public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int traceSeverity);


public JobInfoTO scheduleDeviceResyncJob(DeviceDO deviceDO, int JobType, int traceSeverity,String dbSyslogTypeName);




  public JobInfoTO executeResyncDevice(Collection<ResyncDeviceResult> deviceList, ScheduleContext context);
  /**
   * Unlike the JobInfoTO-returning methods, this one takes an existing job id and returns a
   * JobStatus.
   */
  public JobStatus executeResyncDeviceSynchronously(Integer jobId);
public JobInfoTO executeResyncDeviceOnSyslog(Collection<ResyncDeviceResult> deviceList, int jobType, ScheduleContext context);

public JobInfoTO postExecuteResyncDevices(Collection<DeviceDO> deviceList, ScheduleContext context);
  /**
   * The boolean checks below take device ids: a single id with a start time, or collections with a
   * cutoff time or no time at all.
   */
  boolean checkForFutureScheduledResyncJob(int deviceId,Date jobStartTime);
  boolean checkForPastResyncJobsCompleted(Collection<Integer> deviceIds,Date cutoffTime);
  boolean checkForCurrentResyncJobsInProgress(Collection<Integer> deviceIds);
  boolean checkForCurrentResyncJobsScheduledOrInProgress(Collection<Integer> deviceIds);
  List<Integer> cleanUpJobInstanceReference(List<Integer> jobproperties,
     ArchiveInfoMO archiveInfo);
  public ActionLogMO getActionLog(String name, String description, Object[] parameters, Object value);

    public JobInfoTO scheduleDeviceAutoResync(DeviceDO deviceDO, int scheduleResyncTime, int lsysId, String importtype);

    public void scheduleAutoResyncCommand(Collection<DeviceDO> deviceList, int lsysId, int scheduleResyncTime, ScheduleContext sctx, String importtype);

    /**
     * Returns a Future, so the caller gets the outcome through it rather than directly.
     */
    public java.util.concurrent.Future<Object> executeAutoResync(Collection<DeviceDO> deviceList, int lsysId, String importtype);
}
