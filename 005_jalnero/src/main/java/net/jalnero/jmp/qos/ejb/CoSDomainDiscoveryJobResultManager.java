/*
 * Declares operations that save, read, count, update and delete CoS domain discovery results
 * grouped by an int job id, with paged reads that can filter by status. Most writes take an
 * ApiContext, and none of the reads do.
 */
package net.jalnero.jmp.qos.ejb;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;

public interface CoSDomainDiscoveryJobResultManager {

	/**
	 * Overloaded with a variant that counts only results in one given status.
	 */
	int getJobResultCount(int jobId);

	int getJobResultCount(int jobId,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status);

	/**
	 * The paged reads are the only methods here declaring throws Exception, and their overloads
	 * take no status, one status or three statuses.
	 */
	PagingResult<CoSDomainDiscoveryResult> getJobResults(
			PagingContext pagingContext, int jobId) throws Exception;

	/**
	 * Deletes by a collection of Integer values without a context, while the overload at the end
	 * deletes by job id with a context.
	 */
	void deleteJobResults(Collection<Integer> idsList);	
	  
	int countJobResultStatus(int jobId,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status);

	void saveJobResults(Collection<CoSDomainDiscoveryResult> results,
			int jobId, ApiContext context);

	/**
	 * Unpaged read of a job's results, returned as a plain collection.
	 */
	Collection<CoSDomainDiscoveryResult> getJobResults(int jobId);

	PagingResult<CoSDomainDiscoveryResult> getJobResults(
			PagingContext pagingContext, int jobId,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status1,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status2,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status3) throws Exception;
	
	PagingResult<CoSDomainDiscoveryResult> getJobResults(
			PagingContext pagingContext, int jobId,
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status) throws Exception;
	
	public void updateJobResults(Collection<CoSDomainDiscoveryResult> results, ApiContext context);

	void updateJobResult(CoSDomainDiscoveryResult result, ApiContext context);
	
	CoSDomainDiscoveryResult getJobResult(int jobId);

	/**
	 * Like getJobResult above, but it also selects by a Long device id.
	 */
	CoSDomainDiscoveryResult getJobResult(int jobId, Long deviceId);

	void saveJobResult(CoSDomainDiscoveryResult result, int jobId, ApiContext context);

	void deleteJobResults(int jobId, ApiContext context);
}
