package net.jalnero.jmp.cems.rapidDeployment.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.rapidDeployment.job.DeploymentInstanceCreationTaskResult;

/**
 * {@link DeploymentInstanceCreationTaskResult} transactions interface.
 */
public interface DeploymentInstanceCreationTaskResultInterface {
    
    /**
     * Save job results collection into Deployment Instance job resultset
     * @param jobResults
     * @param deploymentInstanceId 
     */
    void saveJobResults(Collection<DeploymentInstanceCreationTaskResult> jobResults, int deploymentInstanceId);
    
    /**
     * Gets a list of {@link DeploymentInstanceCreationTaskResult}
     * @return list of {@link DeploymentInstanceCreationTaskResult}
     */
    PagingResult<DeploymentInstanceCreationTaskResult>  getJobResults(PagingContext pagingContext, int deploymentInstanceId) throws Exception;
    
    /**
     * Gets a list of {@link DeploymentInstanceCreationTaskResult}
     * @param instanceId
     * @return list of {@link DeploymentInstanceCreationTaskResult}
     */
    Collection<DeploymentInstanceCreationTaskResult> getJobResults(int instanceId);
    
    /**
     * Gets a total count of {@link DeploymentInstanceCreationTaskResult} for a job
     * @param deploymentInstanceId
     * @param jobStatus
     * @return total count of {@link DeploymentInstanceCreationTaskResult}
     */
    int getJobResultCount(int deploymentInstanceId, DeploymentInstanceCreationTaskResult.TaskStatusEnum jobStatus);
    
    /**
     * Updates a {@link DeploymentInstanceCreationTaskResult}
     * @param jobResult job result to update
     * @param apiContext
     * @throws Exception
     */
    void updateJobResult(DeploymentInstanceCreationTaskResult jobResult, ApiContext apiContext) throws Exception;
    
    /**
     * Delete a list of {@link DeploymentInstanceCreationTaskResult}
     * @param jobResultIds
     */
    List<Integer> deleteJobResults(List<Integer> jobResultIds);
}
