/*
 * Declares the remote EJB contract for deployment instances: create, update and delete them,
 * record the job id tied to one, run their creation tasks as a scheduled job, look them up by id,
 * by name or by page, and clean up job references. Because it extends JobManagerCallerInterface3,
 * any implementation must also provide that interface's job-manager operations.
 */
package net.jalnero.jmp.cems.rapidDeployment.ejb;

import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.rapidDeployment.managedObject.DeploymentInstanceMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.exception.JMPException;

@Remote
public interface RapidDeploymentRemote extends JobManagerCallerInterface3 {

    void createDeploymentInstance(DeploymentInstanceMO deploymentInstanceMO, ApiContextInterface apiContext);
        
    void updateDeploymentInstanceEntity(DeploymentInstanceMO deploymentInstanceMO, ApiContextInterface apiContext);
        
    /**
     * Links a job id to a deployment instance, found by its int id rather than by a
     * DeploymentInstanceMO.
     */
    void updateJobID(String jobID, int deploymentInstanceId, ApiContextInterface apiContext);

    /**
     * Starts the creation tasks with the given ScheduleContext and returns a JobInfoTO describing
     * the job it sets up.
     */
    JobInfoTO executeDeploymentInstanceCreationTasks(
	    DeploymentInstanceMO deploymentInstanceMO, ScheduleContext scheduleContext);

    /**
     * Gets a list of the {@link DeploymentInstanceMO}
     *
     * @return list of {@link DeploymentInstanceMO}
     */
    PagingResult<DeploymentInstanceMO> getDeploymentInstances(PagingContext pagingContext)
            throws JMPException;

    /**
     * Overloaded with the String-name lookup below; both declare JMPException.
     */
    DeploymentInstanceMO findDeploymentInstance(int deploymentInstanceId) throws JMPException;
    
    void deleteDeploymentInstance(
	    DeploymentInstanceMO deploymentInstanceMO,ApiContextInterface apiContext) throws JMPException;
    
    /**
     * Name-based lookup; unlike findConnectionProfile(String) on the connection-profile interface,
     * this one declares JMPException.
     */
    DeploymentInstanceMO findDeploymentInstance(String name) throws JMPException;

    
    // Cleans up job instance references for the given archive information
    List<Integer> cleanupJobInstanceReference(List <Integer> jobInstanceId,ArchiveInfoMO archiveInfoMO);
    

    
}
