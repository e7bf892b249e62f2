package net.jalnero.jmp.cems.systemDiscovery;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;

/**
 * Drives discovery rules as jobs and manages their results, statistics, UI data and progress.
 */
public interface SystemDiscoveryManager extends JobManagerCallerInterface3
{
	/**
	 * drive system discover rule
	 */
	public JobInfoTO executeSystemDiscoveryRule(SystemDiscoveryRule systemDiscoveryRule, ScheduleContext scheduleContext);

    /**
     * start the probe
     * @param systemDiscoveryRule is the discovery rule overwrite the current discovery rule
     * @param existedDiscoveryResults is the discovery results that don't need to be probed
     * @param scheduleContext schedule context
     */
    public JobInfoTO doProbe(SystemDiscoveryRule systemDiscoveryRule, Collection<SystemDiscoveryResult> existedDiscoveryResults, ScheduleContext scheduleContext);

	/**
	 * process the discovery results and add juniper's devices to JMP
	 * @param systemDiscoveryRule is the discovery rule overwrite the current discovery rule
	 * @param scheduleContext schedule context
	 * @return the job info
	 */
	public JobInfoTO processDiscoveries(SystemDiscoveryRule systemDiscoveryRule, ScheduleContext scheduleContext);

	/**
	 * get paging jobResult
	 * organized by jobId and pagingContext
	 * @return PagingResult
	 * @throws Exception 
	 */
	public PagingResult<SystemDiscoveryResult> getSystemDiscoveryJobResults(PagingContext pagingContext, int jobId)
			throws Exception;

	/**
	 * get paging jobResult
	 * organized by jobId and status and pagingContext
	 * @return PagingResult
	 * @throws Exception 
	 */
	public PagingResult<SystemDiscoveryResult> getSystemDiscoveryJobResults(PagingContext pagingContext,
			int jobId,
			SystemDiscoveryResult.SystemDiscoveryStatusEnum systemDiscoveryStatusEnum) throws Exception;
	
	/**
	 * delete SystemDiscoveryjobResults 
	 * organized by List<Integer> ids
	 * @param ids
	 * @param archiveInfo
	 * @return List<Integer> -The failed jobId list
	 */
	public List<Integer> deleteSystemDiscoveryJobResultsByJobIDs(List<Integer> ids, ArchiveInfoMO archiveInfo);

	/**
	 * delete SystemDiscoveryjobResults 
	 * organized by jobId
	 * @param jobId
	 */

	public void deleteSystemDiscoveryJobResults(int jobId);
	/**
	 * convert targets to ip list.
	 * 
	 * @param targets
	 * @return
	 */
	public Collection<IpHostnamePair> convertTargetsToIPList(Collection<DiscoveryTarget> targets);

	/**
	 * get the stats for A system discovery job log
	 * @param apiContext
	 * @param jobId
	 * @return SystemDiscoveryStats
	 * @throws SystemDiscoveryException
	 */
	public SystemDiscoveryStats getSystemDiscoveryStats(ApiContext apiContext, int jobId) throws SystemDiscoveryException;
	
	public void saveDiscoveryUIData(int jobId, String userName);

	public DiscoveryUIDO readDiscoveryUIData();
	
	public void migrationUIDataTo12Dot1();

    public ActionLogMO getActionLog(String action, String instanceName, Object[] params, Object systemDiscoveryRule);

    /**
     * Progress is given as a percentage for the given request id.
     */
    public int getProgressPct(String requestId, ApiContext apiContext);

    public void sendProgressPctNotification(String requestId, int progressPercent);
}
