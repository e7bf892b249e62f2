/*
 * Declares starting report generation under a schedule and the follow-up step after it, both
 * returning job info, and cleanup of job instance references in a report.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface ReportGenerationManager extends JobManagerCallerInterface3 {
    JobInfoTO generateReport(ReportMO report, ScheduleContext scheduleCtx) throws JMPException;

    JobInfoTO postGenerateReport(ReportMO report, ScheduleContext scheduleCtx);

    List<Integer> cleanUpJobInstanceRefInReports(List<Integer> jobInstanceIds, ReportMO report);
}
