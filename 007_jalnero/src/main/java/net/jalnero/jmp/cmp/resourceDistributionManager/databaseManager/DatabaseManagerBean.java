/*
 * Stateless session bean registered as DatabaseManagerBean and reachable through both a local and
 * a remote business interface; it extends JobWorker and declares no fields, so it keeps no state
 * of its own between calls. Every overridden operation ignores its arguments and throws
 * UnsupportedOperationException at once. So a caller of any backup, archive, purge, cleanup or
 * script method gets that runtime exception, never a JobInfoTO, list, name, boolean or
 * JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.exception.JMPException;

/**
 * The database manager: backups, and the archiving and purging of audit logs and jobs. The job cleanups of the
 * discovery and image beans only look it up, so it is there for them; none of its own members is called yet.
 */
@Stateless(name = "DatabaseManagerBean")
@Local({ DatabaseManagerLocal.class })
@Remote({ DatabaseManager.class })
public class DatabaseManagerBean extends JobWorker implements DatabaseManagerLocal {

    // UnsupportedOperationException is unchecked, so it passes through the declared JMPException
    // clause, and callers that catch only JMPException will not stop it.
    @Override
    public PagingResult<DatabaseBackupMO> getDatabaseBackupList(ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DatabaseBackupMO getDatabaseBackupByName(String moid, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO createDatabaseBackup(DatabaseBackupMO databaseBackup, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteDatabaseBackup(DatabaseBackupMO databaseBackup, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addBackupEntry(DatabaseBackupMO databaseBackup) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO archivePurgeAuditlog(AuditlogArchivePurgeMO archP, ScheduleContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO archivePurgeJobs(ArchiveInfoMO archInfo, ScheduleContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanUpJobInstanceReference(List<Integer> instance, ArchiveInfoMO archInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean executeNMAScript(ArchiveInfoMO info, String path, String nmaScriptName) {
        throw new UnsupportedOperationException();
    }
}
