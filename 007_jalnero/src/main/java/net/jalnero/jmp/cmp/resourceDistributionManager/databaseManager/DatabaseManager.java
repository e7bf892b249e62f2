/*
 * Defines database upkeep: listing, fetching, creating and deleting backups, recording a backup
 * entry, archiving or purging audit logs and jobs, and running a named NMA script. Backup creation
 * and both archive operations take a ScheduleContext and return JobInfoTO, and the interface
 * extends JobManagerCallerInterface3.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface DatabaseManager extends JobManagerCallerInterface3 {

	public PagingResult<DatabaseBackupMO> getDatabaseBackupList(
			ApiContextInterface apiContext) throws JMPException;
	
	/**
	 * Takes a moid string rather than a plain name; DatabaseBackupMO.getNameFromMoid maps a
	 * "name:id" moid to its name.
	 */
	public DatabaseBackupMO getDatabaseBackupByName(String moid, ApiContextInterface apiContext) throws JMPException;

	public JobInfoTO createDatabaseBackup(DatabaseBackupMO databaseBackup, ScheduleContext scheduleContext);

	public void deleteDatabaseBackup(DatabaseBackupMO databaseBackup, ApiContextInterface apiContext) throws JMPException;

	public String addBackupEntry(DatabaseBackupMO databaseBackup) throws JMPException ;

	public JobInfoTO archivePurgeAuditlog(AuditlogArchivePurgeMO archP,
			ScheduleContext context);

	public JobInfoTO archivePurgeJobs(ArchiveInfoMO archInfo,
			ScheduleContext context);

	public List<Integer> cleanUpJobInstanceReference( List<Integer> instance, ArchiveInfoMO archInfo);
	
	boolean executeNMAScript(ArchiveInfoMO info, String path,
			String nmaScriptName);

}
