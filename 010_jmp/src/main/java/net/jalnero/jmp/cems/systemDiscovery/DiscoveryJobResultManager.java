package net.jalnero.jmp.cems.systemDiscovery;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * Stores, pages, counts and deletes discovery results, keyed by the workflow execution order
 * number.
 */
public interface DiscoveryJobResultManager
{
    /**
     * Save discovered result without give any context
     * 
     * @param systemDiscoveryResults
     * @param workFlowExcutionOrderNum
     */
    public void saveJobResults(Collection<SystemDiscoveryResult> systemDiscoveryResults, int workFlowExcutionOrderNum);

    /**
     * save SystemDiscoveryResult
     * 
     * @param systemDiscoveryResults
     * @param workFlowExcutionOrder
     * @param apiContext
     */
    public void saveJobResults(Collection<SystemDiscoveryResult> systemDiscoveryResults, int workFlowExcutionOrder, ApiContext apiContext);

    /**
     * save jobResult
     * 
     * @param jobResult
     * @param workFlowExcutionOrderNum
     * @param apiContext
     */
    public void saveJobResult(SystemDiscoveryResult jobResult, int workFlowExcutionOrderNum, ApiContext apiContext);

    /**
     * get paging jobResult
     * organized by pagingContext
     * @return PagingResult
     * @throws Exception 
     */
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext pagingContext, int workFlowExcutionOrderNum)
            throws Exception;

    /**
     * get paging jobResult
     * organized by status and pagingContext
     * @return PagingResult
     * @throws Exception 
     */
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext pagingContext,
            int workFlowExcutionOrderNum,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status) throws Exception;

    /**
     * get paging jobResult
     * organized by status and pagingContext
     * @return PagingResult
     * @throws Exception 
     */
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext pagingContext,
            int workFlowExcutionOrderNum,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status1,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status2,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status3) throws Exception;

    /**
     * get jobResults
     * organized by status
     * @return Collection<SystemDiscoveryResult>
     * @throws Exception 
     */
    public Collection<SystemDiscoveryResult> getJobResults(int workFlowExcutionOrderNum,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status) throws Exception;

    /**
     * get jobResults
     * organized by status
     * @return Collection<SystemDiscoveryResult>
     * @throws Exception 
     */
    public Collection<SystemDiscoveryResult> getJobResults(int workFlowExcutionOrderNum, SystemDiscoveryResult.SystemDiscoveryStatusEnum status1,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status2,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status3) throws Exception;

    /**
     * get jobResults
     * @param workFlowExcutionOrderNum
     * @return
     */
    public Collection<SystemDiscoveryResult> getJobResults(int workFlowExcutionOrderNum);

    /**
     * get single jobResult
     * @param workFlowExcutionOrderNum
     * @return
     */
    public SystemDiscoveryResult getJobResult(
            int workFlowExcutionOrderNum);

    /**
     * delete jobResults
     * @param workFlowExcutionOrderNums
     */
    public void deleteJobResults(Collection<Integer> workFlowExcutionOrderNums);
    
    /**
     * Counts every result of the execution, whatever its status.
     */
    public int getJobResultCount(int workFlowExcutionOrderNum);
    
    public int getJobResultCount(int workFlowExcutionOrderNum, SystemDiscoveryResult.SystemDiscoveryStatusEnum status);

    /**
     * delete discovery result for an account
     * 
     * @param accountID
     * @param apiContext
     */
    public void deleteJobResults(int accountID, ApiContext apiContext);

    /**
     * update jobResult
     * organized by SystemDiscoveryResult
     * @param jobResult
     * @param apiContext
     * @throws Exception 
     */
    public void updateJobResult(SystemDiscoveryResult jobResult, ApiContext apiContext) throws Exception;

    public void updateJobResults(Collection<SystemDiscoveryResult> jobResults, ApiContext apiContext);
    
    /**
     * delete discovery UI data
     *
     * @param jobId
     */
    public void deleteDiscoveryUIDataJobResult(Integer jobId);
    
    /**
     * All existing system discover rules need to migration old Credential List to xml format
     * @throws Exception 
     */
    public void migrationTo131() throws Exception;
}
