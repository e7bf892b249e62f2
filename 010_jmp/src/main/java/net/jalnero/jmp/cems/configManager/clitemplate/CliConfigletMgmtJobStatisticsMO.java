/*
 * Counts the total requests of one configlet job and how many of them completed. It is keyed by
 * the job id given to the constructor, and its text form is HTML for display.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class CliConfigletMgmtJobStatisticsMO extends AbstractManagedObject implements
	    Serializable {

    private int cliConfigletJobStatsId;
    
	
	private int total = 0;

	private int completedTaskCount = 0;


	public CliConfigletMgmtJobStatisticsMO(int jobId)
	{
	    this.cliConfigletJobStatsId = jobId;
	}

	public void setMOID(String moId) {
	}

	/**
	 * The MOID is the constructor's job id as decimal text, so id 42 gives "42" regardless of what
	 * setMOID receives.
	 */
	public String getMOID() {
	      return Integer.toString(cliConfigletJobStatsId);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setCompletedTaskCount(int completedTaskCount) {
		this.completedTaskCount = completedTaskCount;
	}

	public int getCompletedTaskCount() {
		return completedTaskCount;
	}

	@Override
    public String toString() {
		// Builds HTML with line breaks. For example, total 5 with 3 completed gives "Total
		// requests: 5<br>Success count : 3<br>".
		return new StringBuilder().append("Total requests: ").append(total)
			.append("<br>").append("Success count : ").append(
				completedTaskCount).append("<br>").toString();
    }
}
