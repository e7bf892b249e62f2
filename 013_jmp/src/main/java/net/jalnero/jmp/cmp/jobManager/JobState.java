/*
 * Lifecycle states of a job instance. alphaSort gives a fixed display order, and getSortedList
 * returns a fixed-size list backed by that public array, so a write to either one shows in both.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.query.AlphaSortIntf;

public enum JobState implements AlphaSortIntf<JobState>
{
	SCHEDULED,
	QUEUED,
	STARTING,
	INPROGRESS,
	DONE,
	CANCELLING,
	DISABLED;
	
    public static JobState[] alphaSort = {CANCELLING, DISABLED, DONE, INPROGRESS, SCHEDULED, STARTING, QUEUED};
	
	public static List<JobState> getSortedList()
	{
	    return Arrays.asList(alphaSort);
	}
}
