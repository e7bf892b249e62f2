/*
 * Remote EJB business interface for jobs that add, modify and look up unmanaged devices described
 * by UnManagedDeviceDetailsMO. Adding and modifying return a JobInfoTO for the scheduled work, and
 * importInterfaces returns a JobStatus for one device's resync result. populateInterfaces and
 * addUnmanagedDevices mark their list parameters @Split, so one call may cover only part of the
 * list. It also inherits the JobManagerCallerInterface3 contract.
 */
package net.jalnero.jmp.cems.addUnmanagedDevices.ejb;

import java.util.ArrayList;

import javax.ejb.Remote;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.addUnmanagedDevices.managedObject.UnManagedDeviceDetailsMO;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cmp.deviceManager.AddUnmanagedDeviceJobResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;

@Remote
public interface UnmanagedDevicesMgrIf extends JobManagerCallerInterface3
{
	public JobInfoTO addUnmanagedDevice(ArrayList<UnManagedDeviceDetailsMO> unmanagedDeviceDetails,ScheduleContext scheduleContext);
	public JobInfoTO modifyUnmanagedDevice(UnManagedDeviceDetailsMO unmanagedDevDetMO, ScheduleContext scheduleContext);
	public UnManagedDeviceDetailsMO getUnmanagedDeviceByDeviceId(String id);

	public JobStatus importInterfaces(Integer deviceId, ResyncDeviceResult importResults);
	
	public void populateInterfaces(@Split ArrayList<AddUnmanagedDeviceJobResult> addUnmanagedDeviceResults, ScheduleContext scheduleContext);

	/**
	 * The job (or one split of it) that adds the given devices under the parent job.
	 */
	public JobInfoTO addUnmanagedDevices(@Split ArrayList<UnManagedDeviceDetailsMO> deviceDetailsMOs, ScheduleContext sctx, int parentJob);

	/**
	 * Returns a raw List and declares a plain Exception, so callers must cast the elements and
	 * catch broadly.
	 */
	public java.util.List getUnmanagedDeviceInstance(UnManagedDeviceDetailsMO detailsMO) throws Exception;
}
