/*
 * Declares the same job result operations for DeploymentInstanceCreationTaskResult objects, plus a
 * bulk delete keyed by job ids.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.rapiddeployment.job.DeploymentInstanceCreationTaskResult;

public interface DeploymentInstanceCreationTaskResultManager {

    /**
     * Declared without the public modifier, which changes nothing in an interface, since its
     * methods are public anyway.
     */
    void saveJobResults(Collection<DeploymentInstanceCreationTaskResult> jobResults, int jobId);

    PagingResult<DeploymentInstanceCreationTaskResult> getJobResults(PagingContext pagingContext, int jobId) throws Exception;

    Collection<DeploymentInstanceCreationTaskResult> getJobResults(int jobId);

    int getJobResultCount(int jobId, DeploymentInstanceCreationTaskResult.TaskStatusEnum taskStatus);

    void updateJobResult(DeploymentInstanceCreationTaskResult jobResult, ApiContext apiContext) throws Exception;

    /**
     * Takes a list of job ids and returns a List<Integer> rather than void.
     */
    List<Integer> deleteJobResults(List<Integer> jobIds);
}
