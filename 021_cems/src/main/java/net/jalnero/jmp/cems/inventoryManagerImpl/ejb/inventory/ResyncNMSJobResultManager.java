/*
 * Declares the operations for storing, reading, counting, updating and deleting per-device NMS
 * resync results keyed by job id, with paged and unpaged reads and a status filter.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.ResyncNMSDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncNMSJobResultEntity;

public interface ResyncNMSJobResultManager
{
    void saveJobResults(
            Collection<ResyncNMSDeviceResult> resyncDeviceResultList,
            int jobId);

    PagingResult<ResyncNMSDeviceResult> getJobResults(PagingContext ctx,
            int jobId) throws Exception;

    PagingResult<ResyncNMSDeviceResult> getJobResultsByStatus(
            PagingContext ctx, int jobId,
            ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum status, boolean nullStatus)
                    throws Exception;

    Collection<ResyncNMSDeviceResult> getJobResults(int jobId);

    int getJobResultCount(int jobId,
            ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum status);

    void updateJobResult(ResyncNMSDeviceResult resyncDeviceResult,
            ApiContext ctx) throws Exception;

    /**
     * Unlike the other operations, which exchange ResyncNMSDeviceResult objects, this one takes
     * JPA entities directly.
     */
    void saveJobResultEntities(
            Collection<ResyncNMSJobResultEntity> resyncResultEntList);

    /**
     * Takes a list of job ids and returns a list of Integer ids.
     */
    List<Integer> cleanUpResyncJobResults(List<Integer> jobIds);
}
