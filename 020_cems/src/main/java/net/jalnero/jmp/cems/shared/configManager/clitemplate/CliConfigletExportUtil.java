/*
 * Reports on a job-manager job whose id is given as a string. Both methods look up the job manager
 * service, parse the id, fetch the job instance and branch on SUCCESS, FAILURE or any other
 * status. A missing service or any exception, such as a non-numeric id, ends in FAILED or an empty
 * string.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class CliConfigletExportUtil {

	public static final int DONE = 1;
	public static final int EXPIRED = 2;
	public static final int FAILED = 3;

	public static int getJobStatus(String jobIdString) {
		JobManager jobManager = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB");
		if (jobManager != null) {
			try {
				int jobId = Integer.parseInt(jobIdString);
				JobInfoTO jobInfo = jobManager.getJobInstance(jobId);
				if (jobInfo.getJobStatus() == JobStatus.SUCCESS) {
					return DONE;
				} else if (jobInfo.getJobStatus() == JobStatus.FAILURE) {
					return FAILED;
				} else { // in-progress status
					// Progress is returned negated so it cannot clash with DONE (1) or FAILED (3):
					// 40 percent yields -40, but 0 percent yields 0.
					return -(int) jobInfo.getPercentComplete();
				}
			} catch (Exception e) {
				// treated as a failed job below
			}
		}
		return FAILED;
	}
	
	public static String getJobDetails(String jobIdString) {
		JobManager jobManager = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
		if (jobManager != null) {
			try {
				int jobId = Integer.parseInt(jobIdString);
				JobInfoTO jobInfo = jobManager.getJobInstance(jobId);
				if (jobInfo.getJobStatus() == JobStatus.SUCCESS) {
					return "success";
				} else if (jobInfo.getJobStatus() == JobStatus.FAILURE) {
					return jobInfo.getDetails();
				} else { // in-progress status
					return "";
				}
			} catch (Exception e) {
				// no details available; empty result below
			}
		}
		return "";
	}


}
