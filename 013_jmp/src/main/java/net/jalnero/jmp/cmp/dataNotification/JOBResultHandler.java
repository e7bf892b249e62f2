package net.jalnero.jmp.cmp.dataNotification;

import java.io.Serializable;

/**
 * Implementers of this interface return the result data to be posted for a job.
 *
 */
public interface JOBResultHandler {
	/**
	 * 
	 * @param jobId
	 * @param rpcReply the payload
	 */
	public String getResultDataToPost(int jobId, Serializable rpcReply);
}
