/*
 * Records and reads back the per-task results of a deploy-instance-creation job, one
 * DeployInstanceCreationTaskResultEntity row per task, keyed by the job instance id. Saving writes
 * a new row for each result in a REQUIRED transaction. Reading rebuilds result objects from the
 * stored task name. Counting and updating work on rows that an earlier save has written. The read
 * methods use SUPPORTS, so they join a caller's transaction if one exists.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceCreationTaskResultEntity;
import net.jalnero.jmp.cems.rapiddeployment.ejb.DeployInstanceCreationTaskResultManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.DeployInstanceCreationTaskResultManagerRemote;
import net.jalnero.jmp.cems.rapiddeployment.job.DeployInstanceCreationTaskResult;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;

@Stateless(name = "DeployInstanceCreationTaskResultManagerEJB")
@Local(DeployInstanceCreationTaskResultManager.class)
@Remote(DeployInstanceCreationTaskResultManagerRemote.class)
public class DeployInstanceCreationTaskResultManagerBean implements DeployInstanceCreationTaskResultManager {

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    public PagingResult<DeployInstanceCreationTaskResult> getJobResults(PagingContext ctx, int jobId) throws Exception {
        return null;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<DeployInstanceCreationTaskResult> getJobResults(int jobId) {
        ArrayList<DeployInstanceCreationTaskResult> resultList = new ArrayList<DeployInstanceCreationTaskResult>();

        Query q = em.createNamedQuery(
                "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceCreationTaskResultEntity.getResultsByJobId");
        q.setParameter("jobInstanceId", jobId);

        List<DeployInstanceCreationTaskResultEntity> resultEntList = q.getResultList();
        for (DeployInstanceCreationTaskResultEntity resultEnt : resultEntList) {
            // The task name that saveJobResults wrote from getTaskType().toString() is the key
            // used here to recreate the matching result object. Only the id, status and details
            // are copied back; the job id is not.
            DeployInstanceCreationTaskResult result = DeployInstanceCreationTaskResult.getInstance(resultEnt.getTaskName());
            result.setId(resultEnt.getId());
            result.setStatus(resultEnt.getStatus());
            result.setDetails(resultEnt.getDetails());
            resultList.add(result);
        }

        return resultList;
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, DeployInstanceCreationTaskResult.TaskStatusEnum status) {
        Query q = em.createNamedQuery(
        "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceCreationTaskResultEntity.getResultsByStatus");
        // Both parameters narrow the count to one job and one status.
        q.setParameter("status", status);
        q.setParameter("jobInstanceId", jobId);

        // The named query yields a Long count, which is narrowed to int; for example, three
        // matching rows return 3.
        return ((Long)q.getSingleResult()).intValue();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResults(Collection<DeployInstanceCreationTaskResult> resultList, int jobId) {
        for (DeployInstanceCreationTaskResult result : resultList) {
            // Each result becomes a new row under the given job id. The result's own id is not
            // copied, so the ids come from the persisted entities, and saving the same collection
            // twice writes duplicate rows.
            DeployInstanceCreationTaskResultEntity resultEntity = new DeployInstanceCreationTaskResultEntity();
            resultEntity.setJobInstanceId(jobId);
            resultEntity.setTaskName(result.getTaskType().toString());
            resultEntity.setStatus(result.getStatus());
            resultEntity.setDetails(result.getDetails());
            em.persist(resultEntity);
        }
        // Flushing pushes the inserts to the database before the method returns, so database
        // errors surface here instead of at commit.
        em.flush();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult(DeployInstanceCreationTaskResult result, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // The result's id must be the id of a stored row, such as one returned by getJobResults.
        // Only the status and details change; the task name and job id keep their stored values.
        DeployInstanceCreationTaskResultEntity resultEntity =
        em.find(DeployInstanceCreationTaskResultEntity.class, result.getId());
        resultEntity.setStatus(result.getStatus());
        resultEntity.setDetails(result.getDetails());
        qm.merge(resultEntity, ctx);
    }
}
