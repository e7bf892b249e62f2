/*
 * Status values passed with job results. alphaSort lists them alphabetically by name, and
 * getSortedList returns a fixed-size list view backed by that array.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.query.AlphaSortIntf;

public enum JobStatus implements AlphaSortIntf<JobStatus>
{
	UNDETERMINED,
	INCOMPLETE,
	FAILURE,
	SUCCESS,
	CANCELLED,
    DEPRECATED;
	
    public static JobStatus[] alphaSort = {CANCELLED, DEPRECATED, FAILURE, INCOMPLETE, SUCCESS, UNDETERMINED};
	
	public static List<JobStatus> getSortedList()
	{
	    return Arrays.asList(alphaSort);
	}	
}
