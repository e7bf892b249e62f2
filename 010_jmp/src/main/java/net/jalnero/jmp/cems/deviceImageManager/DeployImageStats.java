/*
 * Holds per-job deploy counters, the total number of requests and the success count, under a MOID
 * fixed to the job id, and renders them as two text lines.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class DeployImageStats extends AbstractManagedObject implements
		Serializable {

	private int deployImageStatsId;
	private int total = 0;
	private int deployedCount = 0;

	/**
	 * The job id becomes the permanent MOID, e.g. new DeployImageStats(42).getMOID() returns "42".
	 */
	public DeployImageStats(int JobId) {
		deployImageStatsId = JobId;
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.AbstractManagedObject#setMOID(java.lang.String)
	 */
	public void setMOID(String MOID) {
		// the MOID is derived from the job id and cannot be changed
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.AbstractManagedObject#getMOID()
	 */
	public String getMOID() {
		return Integer.toString(deployImageStatsId);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setDeployedCount(int deployedCount) {
		this.deployedCount = deployedCount;
	}

	public int getDeployedCount() {
		return deployedCount;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each line ends in <br>, e.g. total 5 and count 3 give "Total number of requests:
		// 5<br>Success count : 3<br>"; the two counts are not checked against each other.
		buf.append("Total number of requests: ").append(total).append("<br>");
		buf.append("Success count : ").append(deployedCount).append("<br>");

		return buf.toString();
	}

}
