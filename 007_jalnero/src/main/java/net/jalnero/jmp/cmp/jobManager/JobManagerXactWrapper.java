/*
 * Repeats nine progress and result signatures of JobManager exactly: three
 * updateJobInstanceProgress methods and six setJobInstanceResult methods, in plain and
 * REQUIRES_NEW pairs. Because the parameter lists match one for one, an implementation can forward
 * each call to the JobManager method of the same name without adapting any argument.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

import net.jalnero.jmp.ApiContextInterface;

public interface JobManagerXactWrapper {
    void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent);
    void updateJobInstanceProgressREQUIRES_NEW(int jobInstanceId, double progress, boolean updateParent);
    void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent, ApiContextInterface context);
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus);
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, ApiContextInterface context);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus, ApiContextInterface context);
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context);
}
