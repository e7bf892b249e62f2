package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.cmp.dataNotification.JOBResultHandler;

/**
 * A job-result manager that describes its results: the data posted for a job, and the fail
 * reason of one result row.
 */
public interface JobResultDescriptionMgr extends JOBResultHandler {

	/**
	 * The id is that of one result row, not of a job.
	 */
	String getFailReasonById(int id);
}
