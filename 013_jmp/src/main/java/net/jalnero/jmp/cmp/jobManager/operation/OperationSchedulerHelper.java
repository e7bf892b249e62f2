/*
 * Declares running a device operation as a job over a collection of device ids under a
 * ScheduleContext, in a plain and a callback variant that share one signature and each return a
 * JobInfoTO.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface OperationSchedulerHelper extends JobManagerCallerInterface3 {

    public JobInfoTO runDeviceOperationPerDevicesJob(int operationId, Collection<Integer> deviceIds, ScheduleContext scheduleContext);

    public JobInfoTO runDeviceOperationPerDevicesJobCallback(int operationId, Collection<Integer> deviceIds, ScheduleContext scheduleContext);
}
