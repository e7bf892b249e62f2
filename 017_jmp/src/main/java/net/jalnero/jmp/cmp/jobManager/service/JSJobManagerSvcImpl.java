/*
 * Serves the job-management REST resource by reading jobs from the job manager EJB and reshaping
 * them into the REST DTOs. Each request looks the EJB up again through jobs(), and the single-job
 * operations first go through job(id) so that an unknown id stops at found() before anything else
 * runs. Listing takes its paging from the request's UriContext. Progress combines the job with its
 * immediate children. Cancelling passes the request's ApiContext to the manager and then writes an
 * audit line.
 */
package net.jalnero.jmp.cmp.jobManager.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.JobStateChoice;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.JobStatusChoice;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.Jobs;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.Jobs.Job;
import net.jalnero.jmp.cmp.notification.JobLink;
import net.jalnero.jmp.cmp.notification.PercentageComplete;
import net.jalnero.jmp.cmp.notification.ProgressUpdate;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The job-management REST service: the job instances of cmp.JobManagerEJB, one job, its progress (with its
 * sub-jobs' progress) and its cancelling.
 */
@Path("/space/job-management")
@XmlRootElement(name = "job-management")
public class JSJobManagerSvcImpl extends RestServiceRoot implements JSJobManagerSvc {
    /**
     * Ends in a slash so that a job id can be appended directly, as in JOB_URI + 7 giving
     * "/api/space/job-management/jobs/7".
     */
    private static final String JOB_URI = "/api/space/job-management/jobs/";


    @XmlAttribute(name = "jobs")
    public String getJobs() {
        // Drops that trailing slash to give the collection URI "/api/space/job-management/jobs".
        return JOB_URI.substring(0, JOB_URI.length() - 1);
    }

    private JobManager jobs() {
        // No reference is kept in this class, so every call to jobs() performs a fresh lookup.
        return locateEJB(JobManager.class, "cmp.JobManagerEJB", "JobManager");
    }

    private JobInfoTO job(int id) {
        // getJobById, getProgressUpdateByJobId and cancelJob all start here, so each of them
        // passes the job instance through found() before using it.
        return found(jobs().getJobInstance(id), "Job " + id);
    }

    @Override
    public JSJobManagerSvc getRoot() {
        return this;
    }

    @Override
    public Jobs getAllJobs() {
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        // Without a UriContext or paging context, a fresh PagingContext is passed to the manager
        // instead.
        PagingContext paging = uriContext == null || uriContext.getPagingCtxt() == null ? new PagingContext() : uriContext.getPagingCtxt();
        List<MonitorableTaskInstanceManagedObject> instances;
        try {
            instances = jobs().getAllJobInstances(paging);
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        Collection<Job> list = new ArrayList<Job>();
        for (MonitorableTaskInstanceManagedObject mo : instances) {
            Job job = new Job();
            job.setId(mo.getId());
            job.setName(mo.getTaskName());
            job.setStatus(status(mo.getJobStatus()));
            // The state is mapped by enum constant name, so each JobState name must also exist in
            // JobStateChoice, or valueOf throws IllegalArgumentException.
            job.setState(mo.getJobState() == null ? null : JobStateChoice.valueOf(mo.getJobState().name()));
            // Here a job counts as recurring when it has a non-empty repeat cron, whereas
            // getJobById decides this from the schedule's repeat interval.
            job.setRecurring(mo.getRepeatCron() != null && !mo.getRepeatCron().isEmpty());
            list.add(job);
        }
        Jobs all = new Jobs();
        all.setJobs(list);
        // Whichever is larger is reported, so the total never falls below the number of rows
        // returned; for example, totalRecords 0 with 5 jobs gives 5.
        all.setTotalSize(Math.max(paging.getTotalRecords(), list.size()));
        return all;
    }

    private static JobStatusChoice status(JobStatus status) {
        // Both null and DEPRECATED map to no status, and every other JobStatus name must exist in
        // JobStatusChoice.
        return status == null || status == JobStatus.DEPRECATED ? null : JobStatusChoice.valueOf(status.name());
    }

    @Override
    public Job getJobById(int id) {
        JobInfoTO info = job(id);
        Job job = new Job();
        job.setId(info.getId());
        job.setName(info.getTaskName());
        // Only the single-job view carries a URI; list entries are sent without one.
        job.setUri(JOB_URI + info.getId());
        job.setStatus(status(info.getJobStatus()));
        job.setState(info.getJobState() == null ? null : JobStateChoice.valueOf(info.getJobState().name()));
        // The schedule is fetched separately by the same id, and a missing schedule means the job
        // is not recurring.
        ScheduleTO schedule = jobs().getJobInstanceSchedule(id);
        job.setRecurring(schedule != null && schedule.getRepeatInterval() != null);
        return job;
    }

    /** The job's progress: its own percentage, state and status, and those of its sub-jobs when it has any. */
    @Override
    public ProgressUpdate getProgressUpdateByJobId(int id) {
        JobInfoTO info = job(id);
        ProgressUpdate update = new ProgressUpdate();
        List<JobInfoTO> children = jobs().getImmediateChildrenJobInstances(id);
        // With at least one child the update becomes "parallel-progress" with one entry per child;
        // for example, children at 40% RUNNING and 100% FAILURE give two entries, and only the
        // second one carries an error.
        if (children != null && !children.isEmpty()) {
            List<PercentageComplete> subTasks = new ArrayList<PercentageComplete>();
            for (JobInfoTO child : children) {
                PercentageComplete sub = new PercentageComplete();
                sub.setType("percentage-complete");
                sub.setState(child.getJobState() == null ? null : child.getJobState().name());
                sub.setStatus(child.getJobStatus() == null ? null : child.getJobStatus().name());
                sub.setPercentage(child.getPercentComplete());
                if (child.getJobStatus() == JobStatus.FAILURE) {
                    sub.setError(child.getDetails());
                }
                subTasks.add(sub);
            }
            update.setType("parallel-progress");
            update.setPercentComplete(subTasks);
        } else {
            update.setType("percentage-complete");
            // With no children the job's own details are reported as the error, but only when its
            // status is FAILURE.
            if (info.getJobStatus() == JobStatus.FAILURE) {
                update.setError(info.getDetails());
            }
        }
        // These fields are set in both branches, so a parent always reports its own percentage
        // alongside its children's.
        update.setParentTaskPercentageComplete(info.getPercentComplete());
        update.setTaskId(info.getId());
        update.setJob(new JobLink(info.getId()));
        update.setJobName(info.getTaskName());
        update.setStatus(info.getJobStatus() == null ? null : info.getJobStatus().name());
        update.setState(info.getJobState() == null ? null : info.getJobState().name());
        return update;
    }

    @Override
    public void cancelJob(int id) {
        // Called only so that an unknown id goes through found() before the cancel request is
        // made; the result itself is not used.
        job(id);
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        ApiContext api = uriContext == null ? null : uriContext.getApicontext();
        try {
            // The request's ApiContext is used when present, otherwise a fresh one.
            jobs().cancelJobInstance(id, api != null ? api : new ApiContext());
        } catch (Exception e) {
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        // The audit line is added only after the cancel call has returned.
        addDescriptionToAuditLog("Cancel job " + id);
    }
}
