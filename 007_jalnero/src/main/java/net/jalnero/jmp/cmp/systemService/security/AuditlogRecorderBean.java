/*
 * Turns audit messages into stored AuditlogEntity rows through the private record step, which
 * fills missing fields, persists the row and writes one log line. recordAndGetAuditLogMessage
 * flushes so the caller gets the generated id. recordConsolidateAuditLogMessage copies a job's
 * first record into a per-object record. recordUserSession derives activity, description and
 * result from the session id and two flags.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.security.Principal;
import java.util.Collection;
import java.util.List;
import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import org.apache.log4j.Logger;

/**
 * Stateless bean that records the audit log in the SecurityDBUnit table: the messages of tasks and jobs, one record
 * per object a job modified, and the logins, failed logins and session ends of the users. A record without a user
 * is given the caller's name and address.
 */
@Stateless(name = "cmp.sm.AuditlogRecorderEJB")
@Local({ AuditlogRecorderLocal.class })
@Remote({ AuditlogRecorder.class })
public class AuditlogRecorderBean implements AuditlogRecorderLocal
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(AuditlogRecorderBean.class);
    /** separates the entries of the modified-object strings of one record */
    private static final String TOKEN = "\n";

    // Injected entity manager of the SecurityDBUnit unit, in which record persists each audit row.
    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    // Gives the caller principal that record uses to fill a missing user name and address.
    @Resource
    private SessionContext context;

    // Copies the transfer object into a new entity field by field and fills gaps: a missing user
    // name takes the caller's name, a missing address takes a JmpPrincipal caller's remote
    // address, a non-positive time takes the current time, and missing modified-object text is
    // built from the target list. It returns the persisted entity so callers can flush and read
    // its id.
    private AuditlogEntity record(AuditlogTO t)
    {
        AuditlogEntity e = new AuditlogEntity();
        Principal caller = context.getCallerPrincipal();
        // Example: a null user name with a caller named admin stores admin; a given name is kept
        // even when there is a caller, and with no principal a null name stays null.
        e.userName = t.getUserName() != null || caller == null ? t.getUserName() : caller.getName();
        // The address falls back only for a JmpPrincipal caller; any other principal leaves the
        // given value, null included.
        e.userIpAddr = t.getUserIpAddr() != null || !(caller instanceof JmpPrincipal) ? t.getUserIpAddr() : ((JmpPrincipal) caller).getRemoteAddr();
        e.activity = t.getActivity();
        e.description = t.getDescription();
        e.execResult = t.getExecResult();
        // A timestamp of 0, as recordConsolidateAuditLogMessage sets, becomes the time of
        // recording in milliseconds.
        e.timeStamp = t.getTimeStamp() > 0 ? t.getTimeStamp() : System.currentTimeMillis();
        e.correlationTag = t.getCorrelationTag();
        e.applicationName = t.getApplicationName();
        e.workSpaceName = t.getWorkSpaceName();
        e.taskName = t.getTaskName();
        e.jobId = t.getJobId();
        e.modifiedObjects = t.getModifiedObjects();
        e.modifiedObjectDetail = t.getModifiedObjectDetail();
        // Given modified-object text wins; the target list is joined only when none was set.
        // Example: targets A with detail x and B with detail y give names A and B on two lines and
        // details x and y on two lines; an empty list gives two empty strings instead of null.
        if (e.modifiedObjects == null && t.getTargetList() != null)
        {
            StringBuilder names = new StringBuilder();
            StringBuilder details = new StringBuilder();
            for (ModifiedObjectTO m : t.getTargetList())
            {
                // The newline goes only before the second and later entries, so there is none at
                // either end; a null name or detail appends the text null.
                names.append(names.length() > 0 ? TOKEN : "").append(m.getModifiedObjectName());
                details.append(details.length() > 0 ? TOKEN : "").append(m.getModifiedObjectDetail());
            }
            e.modifiedObjects = names.toString();
            e.modifiedObjectDetail = details.toString();
        }
        // With a generated key, the id may stay unset until the persistence context flushes.
        em.persist(e);
        // One info line per stored record, built from the stored values after the fallbacks.
        logger.info("Audit: " + e.userName + "@" + e.userIpAddr + " " + e.activity + " " + e.execResult + " " + e.description);
        return e;
    }
    public void recordAuditLogMessage(AuditlogTO auditLogTO, ApiContextInterface ctx)
    {
        record(auditLogTO);
    }

    // Flushing forces the insert now, so the generated id is set on the entity before it is
    // returned.
    public int recordAndGetAuditLogMessage(AuditlogTO auditLogTO, ApiContextInterface ctx)
    {
        AuditlogEntity e = record(auditLogTO);
        em.flush();
        return e.id;
    }

    public void recordAuditLogJobMessage(AuditlogTO auditLogTO, ApiContextInterface ctx)
    {
        record(auditLogTO);
    }

    public void recordConsolidateAuditLogMessage(ModifiedObjectTO target, int jobInstanceId, String userName, boolean success)
    {
        // the job's first record gives the activity and task; this one names the object and its result
        List<AuditlogEntity> job = em.createQuery("select e from AuditlogEntity e where e.jobId = ?1 order by e.id", AuditlogEntity.class)
                .setParameter(1, jobInstanceId).setMaxResults(1).getResultList();
        // When the job has no record yet, the new record starts empty, so activity, task,
        // application and workspace stay null.
        AuditlogTO t = job.isEmpty() ? new AuditlogTO() : job.get(0).toAuditlog();
        // record never reads the id; the zero time makes record stamp the current time instead of
        // keeping the first record's.
        t.setId(0);
        t.setTimeStamp(0);
        t.setUserName(userName);
        t.setJobId(jobInstanceId);
        // The flag picks one of AuditlogTO's two status constants for this object's result.
        t.setExecResult(success ? AuditlogTO.STATUS_SUCCESS : AuditlogTO.STATUS_FAILURE);
        // The single object's name and detail are stored as given when the name is not null; only
        // a null name lets record fall back to a target list.
        t.setModifiedObjects(target.getModifiedObjectName());
        t.setModifiedObjectDetail(target.getModifiedObjectDetail());
        record(t);
    }

    public void recordUserSession(String userName, String userIpAddr, String sessionId, Boolean loginFlag, Boolean explicitFlag, ApiContextInterface ctx)
    {
        // Same as the full form with no correlation tag.
        recordUserSession(userName, userIpAddr, sessionId, loginFlag, explicitFlag, ctx, null);
    }

    public void recordUserSession(String userName, String userIpAddr, String sessionId, Boolean loginFlag, Boolean explicitFlag,
            ApiContextInterface ctx, String correlationTag)
    {
        // the session id "-1" marks a login that failed; a session that ended without an explicit log-out is closed
        boolean failed = "-1".equals(sessionId);
        AuditlogTO t = new AuditlogTO();
        t.setUserName(userName);
        t.setUserIpAddr(userIpAddr);
        t.setCorrelationTag(correlationTag);
        // Cases, with session 42: -1 gives User Login, Login failed, failure; login and explicit
        // give User Login and Logged in, session 42; an explicit log-out gives User Logout and
        // Logged out, session 42; a non-explicit end gives User Logout and Session 42 ended,
        // whatever loginFlag is.
        t.setActivity(failed || loginFlag && explicitFlag ? "User Login" : "User Logout");
        // Outside the failed case, both Boolean flags are unboxed here and on the line above, so a
        // null flag throws NullPointerException; with session id -1 neither flag is read.
        t.setDescription(failed ? "Login failed" : !explicitFlag ? "Session " + sessionId + " ended" : loginFlag ? "Logged in, session "
                + sessionId : "Logged out, session " + sessionId);
        // Only the failed login is a failure; every other case records success.
        t.setExecResult(failed ? AuditlogTO.STATUS_FAILURE : AuditlogTO.STATUS_SUCCESS);
        record(t);
    }

    public PagingResult<AuditlogTO> getAllAuditLogs(String nameFilter, PagingContext pagingContext) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<AuditlogTO> getAllAuditLogs(PagingContext pagingContext) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public List getAppsOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays, String filter) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public AuditlogTO getAuditLogByJobId(int jobID) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public AuditlogTO getAuditLogRecord(int entityId) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<AuditlogTO> getAuditLogsFilterByTimeRange(long startTime, long endTime) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getIpsOfThePeriodForTask(ApiContext ctx, long timeStamp, int durationInDays, String filter) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public String getJobIdByRecId(int recId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public String getModifiedObjectDetail(int entityId)
    {
        throw new UnsupportedOperationException();
    }

    public int getProgressPct(String jobKey, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public AppInventoryReportData getReportData(ReportTypeDefinition reportRowDef, ApiContext appContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getResultsOfTheDay(ApiContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getTasksOfTheDay(ApiContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getTasksOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays, String filter) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getUsers(ApiContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List<String> getUsersInPaging(ApiContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getUsersOfTheDay(ApiContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getUsersOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays, String filter) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getUsersOfThePeriodWithPaging(ApiContext ctx, long timeStamp, int durationInDays, String filter, int CurrentPage) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List getWkspOfThePeriod(ApiContext ctx, long timeStamp, int durationInDays, String filter) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public void recordAuditLogGetMessage(Collection<AuditlogTO> auditLogTOArray, ApiContextInterface ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void sendProgressPctNotification(String jobKey, int progressPct)
    {
        throw new UnsupportedOperationException();
    }
}
