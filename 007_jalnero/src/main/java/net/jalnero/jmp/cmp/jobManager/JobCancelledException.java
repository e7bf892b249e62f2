package net.jalnero.jmp.cmp.jobManager;

/**
 * Thrown by a job that stops because its job instance was cancelled. Callers that get it wrapped
 * recognise it by its class name in the message.
 */
public class JobCancelledException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message begins with the class name, so callers can recognise it in a wrapped message.
	 */
	public JobCancelledException() {
		super("JobCancelledException: job cancelled");
	}
}
