/*
 * Update contract for job instance progress and results. Each call also carries an int and a long
 * after the usual arguments, followed by an ApiContextInterface.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

import net.jalnero.jmp.ApiContextInterface;

public interface JobManagerUpdateIntf
{
    void updateJobInstanceProgress(int id, double progress, boolean sendStatus,
    		int major, long minor, ApiContextInterface ctx);
    
    void setJobInstanceResult(int id, Serializable retVal, 
    		JobStatus status, String errorMessage, int val, long minor,
            ApiContextInterface context);
}
