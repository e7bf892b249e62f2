package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Details of one multihomed group that are returned from import.
 *
 */
public class ImportMHGResult extends JobResultObj
{
	private static final long serialVersionUID = 3180222880039543091L;
	/**
	 * toString returns the capitalised display name, for example "Skipped", rather than the
	 * constant name.
	 */
	public enum ImportStatus {
		SKIPPED("Skipped"),
		FAILED("Failed"),
		SUCCESSFUL("Successful");
		
		private final String name;

		private ImportStatus(String name) {
			this.name = name;
		}

		public String toString() {
			return this.name;
		}
	};
	
	/** The mhg database ID */
	private int mhgID;

	/** The mhg name */
	private String mhgName;

	/** Detailed status string (eg failure reason) */
	private String details;
	
	/** Overall status of the mhg */
	private ImportStatus status;
	

	/**
	 * Gets the mhg database ID
	 * @return
	 */
	public int getMHGID()
	{
		return mhgID;
	}

	/**
	 * Sets the mhg database ID
	 * @param id
	 */
	public void setMHGID(int id)
	{
		// This ID is not checked; the default of 0 remains when no ID has been set.
		this.mhgID = id;
	}

	/**
	 * Gets the mhg name
	 * @return
	 */
	public String getMHGName()
	{
		return mhgName;
	}

	/**
	 * Sets the mhg name
	 * @param name
	 */
	public void setMHGName(String name)
	{
		this.mhgName = name;
	}

	/**
	 * Gets the multihomed group's details
	 * @return
	 */
	public String getDetails()
	{
		return details;
	}

	/**
	 * Sets the multihomed group's details
	 * @param msg
	 */
	public void setDetails(String msg)
	{
		this.details = msg;
	}

	/**
	 * Gets the multihomed group's status
	 * @return
	 */
	public ImportStatus getStatus()
	{
		return status;
	}

	/**
	 * Sets the multihomed group's status
	 * @param status
	 */
	public void setStatus(ImportStatus status)
	{
		this.status = status;
	}
}
