/*
 * Declares how per-task results are saved and read back for a job, keyed by the job's integer id:
 * saving a batch, paged or full retrieval, a count by task status and an update of one result.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.rapiddeployment.job.DeployInstanceCreationTaskResult;

public interface DeployInstanceCreationTaskResultManager {

    public void saveJobResults(Collection<DeployInstanceCreationTaskResult> jobResults, int jobId);

    PagingResult<DeployInstanceCreationTaskResult> getJobResults(PagingContext pagingContext, int jobId) throws Exception;

    Collection<DeployInstanceCreationTaskResult> getJobResults(int jobId);

    /**
     * Takes a job id and one TaskStatusEnum value and returns an int count.
     */
    int getJobResultCount(int jobId, DeployInstanceCreationTaskResult.TaskStatusEnum taskStatus);

    void updateJobResult(DeployInstanceCreationTaskResult jobResult, ApiContext apiContext) throws Exception;
}
