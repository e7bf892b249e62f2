/*
 * Declares the database operations: listing, looking up, creating, recording and deleting database
 * backups, and starting an audit-log archive or purge. The two job-starting methods take a
 * ScheduleContext and return a JobInfoTO. The lookups and deletion take an ApiContextInterface and
 * may throw JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public abstract interface DatabaseManager extends JobManagerCallerInterface3{
	public PagingResult<DatabaseBackupMO> getDatabaseBackupList(ApiContextInterface ctx) throws JMPException;
	public DatabaseBackupMO getDatabaseBackupByName(String backupName, ApiContextInterface ctx) throws JMPException;
	public JobInfoTO createDatabaseBackup(DatabaseBackupMO dbBackup, ScheduleContext sc);
	public String addBackupEntry(DatabaseBackupMO dbBackup) throws JMPException;
	public void deleteDatabaseBackup(DatabaseBackupMO dbBackup, ApiContextInterface ctx) throws JMPException;
	public JobInfoTO archivePurgeAuditlog(AuditlogArchivePurgeMO archivePurge, ScheduleContext sc);
}
