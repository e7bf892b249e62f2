/*
 * Archives and purges syslog messages on a schedule, using the given archive settings, and returns
 * job information for the run.
 */
package net.jalnero.jmp.cmp.syslogManager.syslog;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface SyslogManager extends JobManagerCallerInterface3 {
	JobInfoTO archiveAndPurgeSyslogMessages(ScheduleContext scheduler, SyslogArchiveBeanItf syslogArchive);
}
