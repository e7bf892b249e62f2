/*
 * Counts the requests in a script management job and how many of them succeeded. It is keyed by
 * the job id given to the constructor, and that id also serves as its MOID.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class ScriptMgmtJobStatisticsMO extends AbstractManagedObject implements Serializable {

	private int scriptJobStatsId;
	private int total = 0;
	private int completedTaskCount = 0;

	public ScriptMgmtJobStatisticsMO(int jobId) {
		this.scriptJobStatsId = jobId;
	}

	// The MOID is derived from the job id and cannot be set
	public void setMOID(String MOID) {

	}

	/**
	 * Derives the MOID from the job id as decimal text, so job 42 gives "42"; setMOID ignores its
	 * argument.
	 */
	public String getMOID() {
		return Integer.toString(this.scriptJobStatsId);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return this.total;
	}

	public void setCompletedTaskCount(int completedTaskCount) {
		this.completedTaskCount = completedTaskCount;
	}

	public int getCompletedTaskCount() {
		return this.completedTaskCount;
	}

	/**
	 * Produces two HTML-style lines. For example, total 10 and completed 7 give "Total requests:
	 * 10<br>Success count : 7<br>". Both counts start at 0, and nothing checks that completed
	 * stays within total.
	 */
	@Override
	public String toString() {
		StringBuilder log = new StringBuilder();
		log.append("Total requests: " + this.total + "<br>").append("Success count : " + this.completedTaskCount + "<br>");
		return log.toString();
	}
}
