/*
 * Joins the row contract with JobManagerCallerInterface3 and adds a callback that runs one
 * operation subjob from a job sequence and schedule context.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface OperationRowWithCallbackInterface extends OperationRowInterface,
	JobManagerCallerInterface3 {

	public JobInfoTO runOperationSubjobCallback(OperationJobSequenceMO jobSequence, 
			ScheduleContext context);
	
}
