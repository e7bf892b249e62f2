/*
 * Remote contract for storing, paging, counting, updating and deleting per-device RMA job results
 * keyed by job instance id; RMAJobResultManagerBean implements it.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.RMADeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity;

public interface RMAJobResultManager {
	public void saveJobResults(Collection<RMADeviceResult> RMAResultList, int jobId);
	public PagingResult<RMADeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception;
	public Collection<RMADeviceResult> getJobResults(int jobId);
	public int getJobResultCount(int jobId, RMADeviceResult.RMADeviceStatusEnum status);
	public void updateJobResult(RMADeviceResult rmaResult, ApiContext ctx) throws Exception;
	/**
	 * Persists already-built entities; the bean's saveJobResults calls it through the container so
	 * the writes run in their own transaction.
	 */
	public void saveJobResultEntities(Collection<RMAJobResultEntity> RMAResultEntList);
	public List<Integer> deleteJobResults(List<Integer> jobInstanceIds);
}
