package net.jalnero.jmp.cdcm.provisionManager;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * Session cache of profile provisioning results, keyed by job id.
 */
public interface CDCMProfileProvisionResultInterface {
    /**
     * Saves a collection of CDCMProfileProvisioningResult objects to the session cache.
     * 
     * @param devices
     *            the collection of CDCMProfileProvisioningResult objects
     * @param jobId
     *            the job id as key to the cache
     */
    public void saveJobResults(Collection<CDCMProfileProvisioningResult> devices, int jobId);

    /**
     * Gets CDCMProfileProvisioningResult objects from session cache based on job id.
     * 
     * @param pagingContext
     *            the paging context with filters and search parameters
     * @param jobId
     *            the job id as key to the cache
     * @return Paging result
     * @throws Exception
     */
    public PagingResult<CDCMProfileProvisioningResult> getJobResults(PagingContext pagingContext, int jobId)
	    throws Exception;

    /**
     * Get job results from cache for job id.
     * 
     * @param jobId
     *            the job id as key to the cache
     * @return job results
     */
    public Collection<CDCMProfileProvisioningResult> getJobResults(int jobId);

    /**
     * Counts the cached results for the job that have the given status.
     */
    public int getJobResultCount(int jobId, CDCMProfileProvisioningResult.ProvisioningStatusEnum statusFilter);

    public void updateJobResult(CDCMProfileProvisioningResult profileProvisioningResult, ApiContext apiContext)
	    throws Exception;

}
