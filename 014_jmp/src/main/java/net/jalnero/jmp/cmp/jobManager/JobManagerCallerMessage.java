/*
 * Carries one call request as a serializable value: the job instance id, the operation name and a
 * serializable body, set once in the constructor and only read back.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

/**
 * A queued call for a job bean: InfoSender.onMessage invokes operation(jobInstanceId, body) on it.
 */
public class JobManagerCallerMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int jobInstanceId;
	private final String operation;
	/**
	 * The body must itself be Serializable, so the whole message can be serialized as one object.
	 */
	private final Serializable body;

	public JobManagerCallerMessage(int jobInstanceId, String operation, Serializable body) {
		this.jobInstanceId = jobInstanceId;
		this.operation = operation;
		this.body = body;
	}

	public int getJobInstanceId() {
		return jobInstanceId;
	}

	public String getOperation() {
		return operation;
	}

	public Serializable getBody() {
		return body;
	}
}
