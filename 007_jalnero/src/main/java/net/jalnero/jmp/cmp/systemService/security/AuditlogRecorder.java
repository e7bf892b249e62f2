/*
 * Declares how audit log entries are written and queried. Writes take an AuditlogTO or plain
 * values plus the caller's context, with variants for batches of read records, job entries, one
 * consolidated entry per job target, and session log-on or log-off. Reads page through stored
 * entries (optionally by name), fetch one by record id or job id, filter by time range, and build
 * raw lists of tasks, users, applications, workspaces and IP addresses for a day or a period. Job
 * progress is read as a percentage by job key and also sent out as a notification. Implementations
 * must also meet ReportDataManagerInterface and be Serializable.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;

public interface AuditlogRecorder extends Serializable, ReportDataManagerInterface {

    void recordAuditLogMessage(AuditlogTO auditLogTO, ApiContextInterface ctx);
    /**
     * Takes the same input as recordAuditLogMessage but hands back an int to the caller.
     */
    int recordAndGetAuditLogMessage(AuditlogTO auditLogTO, ApiContextInterface ctx);
    /**
     * Receives a whole collection at once, unlike the single-entry writers above.
     */
    void recordAuditLogGetMessage(Collection<AuditlogTO> auditLogTOArray, ApiContextInterface ctx);
    void recordAuditLogJobMessage(AuditlogTO auditLogTO, ApiContextInterface ctx);
    /**
     * One audit entry for the job, naming the modified object and whether its part succeeded.
     */
    void recordConsolidateAuditLogMessage(ModifiedObjectTO target, int jobInstanceId, String userName, boolean success);
    /* Log the start/end of a browser session.
     * @param loginFlag - true means log-on, false means log-out.
     * @param explicitFlag - if true, then the user has explicitly clicked on the log-out link.
     * 						 else the user has just closed the browser windows.
     */
    
    void recordUserSession(String userName, String userIpAddr, String sessionId, Boolean loginFlag, Boolean explicitFlag, ApiContextInterface ctx);
    /**
     * Same as the overload above, plus a correlationTag, the value AuditlogTO can carry to tie
     * related entries together.
     */
    void recordUserSession(String userName, String userIpAddr, String sessionId, Boolean loginFlag, Boolean explicitFlag, ApiContextInterface ctx, String correlationTag);
    PagingResult<AuditlogTO> getAllAuditLogs(PagingContext pagingContext) throws NotFoundException;
    AuditlogTO getAuditLogRecord(int entityId) throws NotFoundException;
    String getModifiedObjectDetail(int entityId);
    /**
     * The "of the day" queries take only a context and return untyped lists.
     */
    public List getResultsOfTheDay(ApiContext ctx)  throws Exception;
    public List getTasksOfTheDay(ApiContext ctx)  throws Exception;
    public List<String> getUsersInPaging(ApiContext ctx) throws Exception ;
    public List getUsers(ApiContext ctx) throws Exception ;
    public List getUsersOfTheDay(ApiContext ctx)  throws Exception;
    public AuditlogTO getAuditLogByJobId(int jobID)  throws Exception;
    public String getJobIdByRecId(int recId) throws Exception;
    /**
     * Period queries start at timeStamp, span durationInDays days and narrow results with a filter
     * string.
     */
    public List getTasksOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays,String filter)  throws Exception;
    public List getUsersOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays,String filter)  throws Exception;
    public List getAppsOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays,String filter)  throws Exception;
    public List getWkspOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays,String filter)  throws Exception;
    public List getIpsOfThePeriodForTask(ApiContext ctx, long timeStamp, int durationInDays,String filter)  throws Exception;
    /**
     * Adds a page number to the period user query; the result is still an untyped list.
     */
    public List getUsersOfThePeriodWithPaging(ApiContext ctx, long timeStamp, int durationInDays,String filter,int CurrentPage)  throws Exception;
    PagingResult<AuditlogTO> getAuditLogsFilterByTimeRange(long startTime, long endTime) throws Exception;
    /**
     * Reads progress for a job key; the method below pushes a new percentage for the same key.
     */
    public int getProgressPct(String jobKey, ApiContext ctx);
    public void sendProgressPctNotification(String jobKey, int progressPct);
    /**
     * Same paging as getAllAuditLogs(PagingContext) but first narrowed by a name filter.
     */
    public PagingResult<AuditlogTO> getAllAuditLogs(String nameFilter, PagingContext pagingContext) throws NotFoundException ;
}
