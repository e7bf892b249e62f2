/*
 * Contract for storing and reading the per-device outcomes of a device delete job, keyed by job
 * instance id: saving results or entities, listing all or one page of results, counting by status,
 * updating one result and deleting the rows of several jobs.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.DeleteDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity;

public interface DeleteJobResultManager {
    void saveJobResults(Collection<DeleteDeviceResult> DeleteDeviceResultList, int jobId);

    PagingResult<DeleteDeviceResult> getJobResults(PagingContext pc, int jobId) throws Exception;

    Collection<DeleteDeviceResult> getJobResults(int jobId);

    int getJobResultCount(int jobId, DeleteDeviceResult.DeleteDeviceStatusEnum status);

    void updateJobResult(DeleteDeviceResult deviceResultEnt, ApiContext ctx) throws Exception;

    void saveJobResultEntities(Collection<DeleteJobResultEntity> DeleteResultList);

    List<Integer> cleanUpJobResults(List<Integer> jobInstanceIds);

}
