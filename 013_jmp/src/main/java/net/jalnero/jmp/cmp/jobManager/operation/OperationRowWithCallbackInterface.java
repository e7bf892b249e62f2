package net.jalnero.jmp.cmp.jobManager.operation;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

/**
 * An Operation row interface whose run method has a callback variant.
 * 
 */
public interface OperationRowWithCallbackInterface extends OperationRowInterface {

  /**
   * Runs the row as part of the operation device and sequence.
   * 
   * @param jobSequence 
   * Job sequence to run
   * @param scheduleContext 
   * ScheduleContext of the Scheduled Job
   * @return
   * Info of the job that was run.
   */
  public JobInfoTO runOperationSubjobCallback(OperationJobSequenceMO jobSequence, ScheduleContext scheduleContext);

}
