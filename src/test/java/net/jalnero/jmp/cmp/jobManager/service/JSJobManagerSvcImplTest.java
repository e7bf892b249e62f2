/*
 * Serves JSJobManagerSvcImpl through the REST test support, with a JobManager bean registered
 * under cmp.JobManagerEJB whose methods answer from fixed jobs by method name. The single test
 * reads the job list, the progress of job 5 together with its failed sub-job, the progress of job
 * 7 whose state and status are null, and expects 404 for job 99.
 */
package net.jalnero.jmp.cmp.jobManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs with links to each, one job's progress with its sub-jobs, and a job that is not there. */
public class JSJobManagerSvcImplTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSJobManagerSvcImpl.class);
        // Job 5 is in progress at 40 percent and its child 6 is done with a failure; the child's
        // details are the text the progress check later looks for.
        final JobInfoTO parent = job(5, JobState.INPROGRESS, JobStatus.UNDETERMINED, 40), child = job(6, JobState.DONE, JobStatus.FAILURE, 100);
        child.setDetails("device r2 unreachable");
        Map<String, Answer> jobs = new HashMap<String, Answer>();
        // The list holds one managed object with id 5, which the response must turn into a link
        // ending in /jobs/5.
        jobs.put("getAllJobInstances", new Answer() {
            public Object answer(Object[] a) {
                MonitorableTaskInstanceManagedObject mo = new MonitorableTaskInstanceManagedObject();
                mo.setId(5);
                mo.setTaskName("Resync Devices");
                mo.setJobState(JobState.INPROGRESS);
                mo.setJobStatus(JobStatus.UNDETERMINED);
                PagingResult<MonitorableTaskInstanceManagedObject> all = new PagingResult<MonitorableTaskInstanceManagedObject>();
                all.add(mo);
                return all;
            }
        });
        jobs.put("getJobInstance", new Answer() {
            public Object answer(Object[] a) {
                // Only ids 5 and 7 are known: 7 has null state and status and 0 percent, and any
                // other id gives null, which the last request turns into a 404.
                return a[0].equals(5) ? parent : a[0].equals(7) ? job(7, null, null, 0) : null;
            }
        });
        jobs.put("getImmediateChildrenJobInstances", new Answer() {
            public Object answer(Object[] a) {
                // Every parent gets the same single child, whatever id is asked for.
                return Arrays.asList(child);
            }
        });
        bean("cmp.JobManagerEJB", JobManager.class, jobs);
    }

    /**
     * Fills the fields the XML responses show; every job gets the same task name.
     */
    private static JobInfoTO job(int id, JobState state, JobStatus status, double percent) {
        JobInfoTO job = new JobInfoTO();
        job.setId(id);
        job.setTaskName("Resync Devices");
        job.setJobState(state);
        job.setJobStatus(status);
        job.setPercentComplete(percent);
        return job;
    }

    @Test
    public void jobsAndTheProgressOfOne() throws Exception {
        // The Accept type chooses the XML form of the job collection.
        MockHttpResponse all = send(MockHttpRequest.get("/api/space/job-management/jobs").accept(JSJobManagerSvc.JOB_MANAGEMENT_JOBS_XML));
        String answer = all.getContentAsString();
        assertEquals(answer, 200, all.getStatus());
        assertTrue(answer, answer.contains("href=\"/api/space/job-management/jobs/5\""));
        assertTrue(answer, answer.contains("<status>UNDETERMINED</status>"));

        MockHttpResponse progress = send(MockHttpRequest.get("/api/space/job-management/jobs/5/progress-update")
                .accept(JSJobManagerSvc.JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_XML));
        String update = progress.getContentAsString();
        assertEquals(update, 200, progress.getStatus());
        // 40.0 is the parent's percent as a double, while the detail text comes only from the
        // child, so the update must include the sub-jobs.
        assertTrue(update, update.contains("40.0") && update.contains("device r2 unreachable"));

        MockHttpResponse unset = send(MockHttpRequest.get("/api/space/job-management/jobs/7/progress-update")
                .accept(JSJobManagerSvc.JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_XML));
        // A job with null state and status must still be answered with 200 and not fail while
        // rendering.
        assertEquals(unset.getContentAsString(), 200, unset.getStatus());

        // Id 99 makes getJobInstance return null.
        assertEquals(404, send(MockHttpRequest.get("/api/space/job-management/jobs/99").accept(JSJobManagerSvc.JOB_MANAGEMENT_JOB_XML)).getStatus());
    }
}
