package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * This class provides the Simple class used to store the job status
 * information.
 * 
 * This class is not a DB persistent object.
 */
public class AuditTemplateJobStatusMO extends AbstractManagedObject implements
		Serializable {

	private static final long serialVersionUID = -7449936008522950491L;

	/**
	 * The ID given here is the only source of the MOID, so it fixes the object's identity for its
	 * whole life.
	 */
	public AuditTemplateJobStatusMO(int JobStatsId) {
		this.auditJobStatsId = JobStatsId;
	}

	// Implement the virtual method MOID get in
	// AbstractManagedObject.
	@Override
	public void setMOID(String MOID) {
	}

	/**
	 * A method implemented to return the job status ID.
	 * 
	 * @return MOID
	 */
	@Override
	public String getMOID() {
		// For example, an ID of 42 gives the MOID "42".
		return Integer.toString(auditJobStatsId);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return this.total;
	}

	/**
	 * Set the completed count
	 * 
	 */
	public void setCompletedCount(int cfCount) {
		this.cfCount = cfCount;
	}

	public int getCompletedCount() {
		return this.cfCount;
	}
	
	public int getInSyncCount() {
		return inSyncCount;
	}

	public void setInSyncCount(int inSyncCount) {
		this.inSyncCount = inSyncCount;
	}

	public int getOutOfSyncCount() {
		return outOfSyncCount;
	}

	public void setOutOfSyncCount(int failedConfigCount) {
		this.outOfSyncCount = failedConfigCount;
	}

	/**
	 * Uses HTML line breaks, so the text is meant for an HTML view; the completed count is left
	 * out.
	 */
	public String toString() {
		String resStr = "Total requests: " + total + "<br>";
		resStr += "InSync count : " + inSyncCount + "<br>";
		resStr += "OutOfSync count : " + outOfSyncCount + "<br>";
		return resStr;
	}

	private int auditJobStatsId;
	/**
	 * All counts start at zero until the job sets them.
	 */
	private int total = 0;
	private int cfCount = 0;
	private int inSyncCount = 0;
	private int outOfSyncCount = 0;

}
