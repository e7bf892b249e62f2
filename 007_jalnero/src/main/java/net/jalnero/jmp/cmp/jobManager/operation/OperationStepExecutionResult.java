package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import net.jalnero.jmp.cmp.jobManager.JobStatus;

/**
 * Outcome of one operation step run against one device: the job status, a comment for the step
 * and the step's own result object.
 */
public class OperationStepExecutionResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobStatus status;
	private String comment;
	/**
	 * Left null on the failure results that OperationRowImpl builds. The object is serializable
	 * only when T is.
	 */
	private T result;

	public JobStatus getStatus() {
		return status;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
