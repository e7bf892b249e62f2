/*
 * Serializable envelope that pairs a job instance id with a serializable body. The one-argument
 * constructor leaves the body null, and the two-argument constructor chains to it before setting
 * the body.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobMessage implements Serializable {

	protected int	jobInstanceId;
	protected Serializable	body;

	public JobMessage(int jid) {
		super();
		this.jobInstanceId = jid;
	}
	public JobMessage(int jid, Serializable body) {
		this(jid);
		this.body = body;
	} 
	
	public int getJobInstanceId() {
		return jobInstanceId;
	}
	public void setJobInstanceId(int jid) {
		this.jobInstanceId = jid;
	}
	
	public Serializable getBody() {
		return body;
	}
	
	public void setBody(Serializable body) {
		this.body = body;
	}
	
}
