package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

/**
 * One operation row of a job, offered when the job is retried.
 */
public class RetryJobOperationMO implements Serializable {
	/**
	 * A fixed value, so adding fields keeps older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;
}
