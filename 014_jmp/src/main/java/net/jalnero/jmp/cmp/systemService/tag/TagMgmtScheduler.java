/*
 * Declares a caller of the job manager that starts tag-export jobs and clears the id references
 * that are tied to an archive record.
 */
package net.jalnero.jmp.cmp.systemService.tag;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

public interface TagMgmtScheduler extends JobManagerCallerInterface3 {


    /**
     * Takes domain identifiers, a schedule context and an integer-keyed map of export entries, and
     * returns the JobInfoTO for the resulting job.
     */
    JobInfoTO runExportTags(Collection<String> domainIAs, ScheduleContext scheduleContext, Map<Integer, String> exportListMap);

    /**
     * Both clean-up methods take a list of ids together with an ArchiveInfoMO and return a list of
     * integers.
     */
    List<Integer> cleanUpJobInstanceReference(List<Integer> idList, ArchiveInfoMO arc);

    List<Integer> cleanUpReferencesInExportTags(List<Integer> idList, ArchiveInfoMO arc);
}
