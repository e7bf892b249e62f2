package net.jalnero.jmp.cdcm.provisionManager;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * Caches job results in the session, keyed by job id.
 */
public interface CDCMPortProfileProvisioningResultInterface {
    /**
     * Saves a collection of CDCMPortProfileProvisioningResult objects to the session cache.
     * 
     * @param devices
     *            the collection of CDCMPortProfileProvisioningResult objects
     * @param jobId
     *            the job id as key to the cache
     */
    public void saveJobResults(Collection<CDCMPortProfileProvisioningResult> devices, int jobId);

    /**
     * Gets CDCMPortProfileProvisioningResult objects from session cache based on job id.
     * 
     * @param pagingContext
     *            the paging context with filters and search parameters
     * @param jobId
     *            the job id as key to the cache
     * @return Paging result
     * @throws Exception
     */
    public PagingResult<CDCMPortProfileProvisioningResult> getJobResults(PagingContext pagingContext, int jobId)
	    throws Exception;

    /**
     * Get job results from cache for job id.
     * 
     * @param jobId
     *            the job id as key to the cache
     * @return job results
     */
    public Collection<CDCMPortProfileProvisioningResult> getJobResults(int jobId);

    /**
     * Counts the cached results for the job that have the given status.
     */
    public int getJobResultCount(int jobId,
	    CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum statusFilter);

    public void updateJobResult(CDCMPortProfileProvisioningResult portProfileProvisioningResult, ApiContext apiContext)
	    throws Exception;

}
