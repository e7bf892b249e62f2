/*
 * Declares the remote contract for storing, reading, counting, updating and deleting per-device
 * reboot results, each tied to a job instance id. Reads come in a paged form that takes a
 * PagingContext and an unpaged form.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.reboot;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity;

public interface RebootJobResultManager {

	/**
	 * Takes transfer objects and attaches them to the given job id before storing.
	 */
	void saveJobResults(Collection<RebootDeviceResult> rebootDeviceResultList, int jobId);
	PagingResult<RebootDeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception;
	Collection<RebootDeviceResult> getJobResults(int jobId);
	int getJobResultCount(int jobID, RebootDeviceResult.RebootDeviceStatusEnum status);
	PagingResult<RebootDeviceResult> getJobResultsByStatus(PagingContext ctx, int jobInstanceId, RebootDeviceResult.RebootDeviceStatusEnum status,boolean nullStatus) throws Exception;
	void updateJobResult(RebootDeviceResult rebootResult, ApiContext ctx) throws Exception;
    /**
     * Stores ready-built entities as they are; no job id is added here.
     */
    void saveJobResultEntities(Collection<RebootDeviceJobResultEntity> rebootResultEntList);
    /**
     * Removes the stored results of several jobs in one call.
     */
    List<Integer> cleanUpJobResults(List<Integer> jobInstanceIds);
}
