/*
 * Runs one Step per item of a job and records each item's name with either "deleted" or its
 * exception message. The joined text is then stored as the job instance's result. A failing item
 * is logged and counted but does not stop the rest. The job ends SUCCESS only when no item failed,
 * which includes an empty collection.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/** The repository jobs (deleting scripts or bundles): one step per item, the job's result lists each item's outcome. */
final class RepositoryJobs {

    private static final Logger logger = Logger.getLogger(RepositoryJobs.class);

    interface Step<T> {
        String name(T item);

        void run(T item, ScheduleContext sctx) throws Exception;
    }

    private RepositoryJobs() {
    }

    static <T> void runEach(Collection<T> items, ScheduleContext sctx, Step<T> step) {
        // The context must be an InternalScheduleContext, or this cast throws before any item
        // runs.
        int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
        StringBuilder details = new StringBuilder();
        int failed = 0;
        for (T item : items) {
            try {
                step.run(item, sctx);
                // name is called only after run returns, so an item is reported deleted only when
                // its step finished without throwing.
                details.append(step.name(item)).append(": deleted\n");
            } catch (Exception e) {
                logger.error(step.name(item) + " not deleted: " + e.getMessage());
                details.append(step.name(item)).append(": ").append(e.getMessage()).append("\n");
                failed++;
            }
        }
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        try {
            // The same details text goes in twice, the second time trimmed of its trailing
            // newline.
            jobMgr.setJobInstanceResult(jobId, details.toString(), failed == 0 ? JobStatus.SUCCESS : JobStatus.FAILURE,
                    details.toString().trim(), null);
        } catch (Exception e) {
            // A failure to record the result is only logged, so runEach does not throw from this
            // call.
            logger.error("Could not record the result of job " + jobId, e);
        }
    }
}
