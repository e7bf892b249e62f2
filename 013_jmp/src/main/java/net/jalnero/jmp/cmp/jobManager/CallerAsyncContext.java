package net.jalnero.jmp.cmp.jobManager;

/**
 * built from the CalleeAsyncContext supplied to the callee, carrying
 * over the id of the job associated with this asynch communication.
 *
 */
public class CallerAsyncContext extends AsyncContext {

	/**
	 * Copies the job id from the incoming context, so incoming must not be null.
	 */
	public CallerAsyncContext(CalleeAsyncContext incoming) {
		jobInstanceId= incoming.getJobInstanceId();
	}

	protected int jobInstanceId;
    public int getJobInstanceId() {return jobInstanceId;}
	public void setJobInstanceId(int id) {jobInstanceId = id;}
}
