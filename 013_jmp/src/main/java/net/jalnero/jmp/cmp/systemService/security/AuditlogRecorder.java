/*
 * Declares the audit-log service. It writes audit messages, job messages and user-session events,
 * and reads records back by page, record id, job id or time range. It also returns activity lists
 * per day or per period and reports per-job progress percentages. Records travel as AuditlogTO,
 * and the interface extends Serializable so implementations can be held in serialized state.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface AuditlogRecorder extends Serializable
{
    public void recordAuditLogMessage(AuditlogTO messageHolder, ApiContextInterface ctx);
    public void recordAuditLogJobMessage(AuditlogTO messageHolder, ApiContextInterface ctx);
    public void recordUserSession(String userName, String userIpAddr, String activity, Boolean successful, Boolean isBakendMsg, ApiContextInterface ctx);
    /**
     * Takes the same inputs as the overload above plus a correlation tag, the value AuditlogTO
     * keeps in its correlationTag field.
     */
    public void recordUserSession(String userName, String userIpAddr, String activity, Boolean successful, Boolean isBakendMsg, ApiContextInterface ctx,String correlationTag);
    public PagingResult<AuditlogTO> getAllAuditLogs(PagingContext context) throws NotFoundException;
    public AuditlogTO getAuditLogRecord(int recordId) throws NotFoundException;
    public String getModifiedObjectDetail(int modifiedObjectId);
    public List getResultsOfTheDay(ApiContext context) throws Exception;
    public List getTasksOfTheDay(ApiContext context) throws Exception;
    public List getUsers(ApiContext context) throws Exception;
    public List getUsersOfTheDay (ApiContext context) throws Exception;
    public AuditlogTO getAuditLogByJobId(int jobId) throws Exception;
    public String getJobIdByRecId(int recId) throws Exception;
    /**
     * The period queries share one parameter shape: a long start time, an int hour and a String
     * range. The users variant with paging adds an int activity type.
     */
    public List getTasksOfThePeriod (ApiContext context, long startTime, int hour, String range) throws Exception;
    public List getUsersOfThePeriod (ApiContext context, long startTime, int hour, String range) throws Exception;
    public List getAppsOfThePeriod (ApiContext context, long startTime, int hour, String range) throws Exception;
    public List getWkspOfThePeriod (ApiContext context, long startTime, int hour, String range) throws Exception;
    public List getIpsOfThePeriodForTask (ApiContext context, long startTime, int hour, String range) throws Exception;
    public List getUsersOfThePeriodWithPaging (ApiContext context, long startTime, int hour, String range, int activityType) throws Exception;
    public PagingResult<AuditlogTO> getAuditLogsFilterByTimeRange(long startTime, long endTime) throws Exception;
    /**
     * Job ids arrive here as strings, while getAuditLogByJobId takes an int.
     * AuditlogTO.getJobIdString gives the string form, which is empty for job id 0.
     */
    public int getProgressPct (String jobId, ApiContext context);
    public void sendProgressPctNotification(String jobId, int percentage);
    public PagingResult<AuditlogTO> getAllAuditLogs(String jobId, PagingContext context) throws NotFoundException;
}
