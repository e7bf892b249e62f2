/*
 * Serializable description of a job method with public fields and defaults for the details action,
 * prevalidation interval, one-time flag and node policy, plus helpers that decide whether two
 * descriptions differ.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobMethodData implements Serializable
{
	public String methodName = null;
	public String name = null;
	public String iconFileName = null;
	public String detailsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder", detailsActionType = "form";
	public String prevalidateMethod = "";
	public long prevalidateRescheduleIntervalInMillis = 1000 * 60; // 1 min in millis
	public boolean oneTimeOnly = true;
	public String nodePolicy = "clustered";
	/**
	 * This is a nullable Boolean, so null is a third state distinct from true and false, and
	 * hasChanged treats it as such.
	 */
	public Boolean isUpdateAsynchronous;
    
	public boolean hasGuiNameChanged(JobMethodData jmd)
	{
	    // Null is read as "", so a null name and an empty name compare as unchanged.
	    String what = name == null ? "" : name;
	    String other = jmd.name == null ? "" : jmd.name;
	    return ! what.equals(other);
	}
	
	/**
	 * Returns true at the first difference found, checking the GUI name only when includeName is
	 * set, then oneTimeOnly, node policy and isUpdateAsynchronous; methodName, iconFileName, the
	 * details action and the prevalidation fields are not compared.
	 */
	public boolean hasChanged(JobMethodData jmd, boolean includeName)
	{
	    if ( includeName && hasGuiNameChanged(jmd) ) return true;
	    
	    if ( oneTimeOnly != jmd.oneTimeOnly ) return true;
	    
	    // A null or empty node policy is normalized to "clustered" on both sides, so null compared
	    // with "clustered" is not reported as a change.
	    String what = nodePolicy;
	    if ( what == null || what.equals("") )
	        what = "clustered";
	    String other = jmd.nodePolicy;
        if ( other == null || other.equals("") )
            other = "clustered";
	    if ( ! what.equals(other) )
	        return true;
	    
        // The two values are compared with != on Boolean, so a null on one side and a value on the
        // other counts as a change.
        if ( jmd.isUpdateAsynchronous != isUpdateAsynchronous )
            return true;
        	    
	    return false;
	}
}
