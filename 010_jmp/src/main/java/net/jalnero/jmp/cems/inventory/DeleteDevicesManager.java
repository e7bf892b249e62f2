/*
 * Declares device deletion operations: calls that take a ScheduleContext and return a JobInfoTO,
 * paged reading of DeleteDeviceResult rows for a job id, direct deletion by device id with or
 * without an ApiContextInterface, deletion of a named lsys from a device, and cleanup of job
 * instance references against archive info.
 */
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

public interface DeleteDevicesManager extends JobManagerCallerInterface3 {
	public JobInfoTO executeDeleteDevices(List<DeviceDO> devs , ScheduleContext scheduleContext);
	public PagingResult<DeleteDeviceResult> getDeleteDevicesJobResults(PagingContext pCtx, int jid) throws Exception;
	public JobInfoTO executeDeleteDevice(Collection<DeleteDeviceResult> devices,ScheduleContext scheduleContext);
	public JobInfoTO postExecuteDeleteDevices(Collection<DeviceDO> devices, ScheduleContext scheduleContext);
	public void deleteDeviceByDeviceId(int deviceId);

	public void deleteDeviceByDeviceId(ApiContextInterface adminCtx, int deviceId);
	
	public void deleteLsysDevice(DeviceDO inventoryDevice, String lsysName);
	
	public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstIdList, ArchiveInfoMO archiveInfo);

    public void deleteDeviceUsingDeviceId(int rootDeviceId) throws Exception;
}
