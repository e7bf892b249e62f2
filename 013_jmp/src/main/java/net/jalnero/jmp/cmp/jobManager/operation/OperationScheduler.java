/*
 * Declares how an operation, given by its int id, is run as a job under a ScheduleContext, plainly
 * or as a callback variant, each returning the job's JobInfoTO.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Interface to schedule operation jobs.
 *
 */
public interface OperationScheduler extends JobManagerCallerInterface3 {
	public JobInfoTO runOperationJob(int operationId, ScheduleContext scheduleContext);

    public JobInfoTO runOperationJobCallback(int operationId, ScheduleContext scheduleContext);
}
