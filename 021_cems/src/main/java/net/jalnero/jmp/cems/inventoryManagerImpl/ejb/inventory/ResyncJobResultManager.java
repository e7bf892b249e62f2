/*
 * Contract for per-device resync job results: saving results or entities, batch and single updates
 * under an ApiContext, full or paged reads by job id, paged reads filtered by status and a
 * fromSpace flag, counts by status, cleanup by job instance ids, and a fail-reason lookup by
 * hostname.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity;

public interface ResyncJobResultManager {
	public void saveJobResults(Collection<ResyncDeviceResult> resyncResultList, int jobId);
	/**
	 * Batch update for one job; declared to throw ConfigurationException rather than a general
	 * Exception.
	 */
	public void updateJobResults(Collection<ResyncDeviceResult> resyncResult, int jobId,ApiContext ctx) throws ConfigurationException;
	public PagingResult<ResyncDeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception;
	/**
	 * Paged read narrowed to one device status, with the fromSpace flag as an extra selector.
	 */
	public PagingResult<ResyncDeviceResult> getJobResultsByStatus(PagingContext ctx, int jobId, ResyncDeviceResult.ResyncDeviceStatusEnum status, boolean fromSpace) throws Exception;
	public Collection<ResyncDeviceResult> getJobResults(int jobId);
	public int getJobResultCount(int jobId, ResyncDeviceResult.ResyncDeviceStatusEnum status);
	public void updateJobResult(ResyncDeviceResult resyncResult, ApiContext ctx) throws Exception;
	public void saveJobResultEntities(Collection<ResyncJobResultEntity> RMAResultEntList);
	/**
	 * Takes job instance ids and returns a list of integers.
	 */
	public List<Integer> cleanUpResyncJobResults(List<Integer> jobInstanceIds);
	/**
	 * Looks up by hostname alone, with no job id.
	 */
	public ResyncDeviceResult getJobResultsResyncFailReason(String hostname);
}
