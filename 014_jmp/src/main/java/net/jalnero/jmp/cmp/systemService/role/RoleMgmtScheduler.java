/*
 * Contract for starting role export and import jobs through the job manager; each run method takes
 * a ScheduleContext and returns a JobInfoTO for the started job. Two cleanup methods take job
 * instance reference ids together with archive info and return a list of ids.
 */
package net.jalnero.jmp.cmp.systemService.role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.security.Role;

/**
 * Scheduler interface for role export/import jobs.
 */
public interface RoleMgmtScheduler extends JobManagerCallerInterface3 {
	//Role export/import job methods
	public JobInfoTO runExportRoles(Collection<String> roleNames, ScheduleContext sc);
	public List<Integer> cleanUpJobInstanceReference(List<Integer> jobInstanceRefIds, ArchiveInfoMO archiveInfoRef);
	public List<Integer> cleanUpReferencesInExportRoles(List<Integer> jobInstancesRefIds, ArchiveInfoMO archiveInfoRef);
	/**
	 * Takes the concrete ArrayList type, so callers holding another List implementation must copy
	 * into an ArrayList first.
	 */
	public JobInfoTO runImportRoles(ArrayList<Role> validRoles, ScheduleContext sc);
}
