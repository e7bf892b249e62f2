/*
 * Looks up top-level runs of one job, chosen by the job's bean name and display name, limited to a
 * set of run states and sometimes to a time bound. Each run comes back as an Object[] of instance
 * id and the job's serialized arguments. The four public queries differ only in the states and
 * time condition they hand to the shared rows helper. That helper builds one JPQL query on the
 * injected entity manager, ordered by ascending id.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.jpa.JobInstance;

/**
 * Queries on the job manager's runs by job: the runs of a bean's job of a given name (the
 * JobData name), as rows of {instance id, the job's serialized arguments}.
 */
@Stateless(name = "cmp.JobManagerQueryEJB")
@Remote(JobManagerQueryIntf.class)
@Local(JobManagerQueryIntfLocal.class)
public class JobManagerQueryBean implements JobManagerQueryIntf, JobManagerQueryIntfLocal {
    /**
     * Runs already handed on or under way; SCHEDULED is left out, so a run still waiting for its
     * start time does not count as running.
     */
    private static final List<JobState> ACTIVE = Arrays.asList(JobState.QUEUED, JobState.STARTING, JobState.INPROGRESS, JobState.CANCELLING);
    /**
     * ACTIVE plus SCHEDULED, for callers that want runs waiting to start as well as runs under
     * way.
     */
    private static final List<JobState> PENDING_OR_ACTIVE = Arrays.asList(JobState.SCHEDULED, JobState.QUEUED, JobState.STARTING, JobState.INPROGRESS, JobState.CANCELLING);

    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /** Runs scheduled to start by the given time. */
    public List getScheduledFutureJobInstanceByGuiName(String guiName, String appName, Date afterDate) {
        // Inclusive bound: a start time equal to afterDate is returned; a run that has left
        // SCHEDULED drops out even if its time matches.
        return rows(guiName, appName, Arrays.asList(JobState.SCHEDULED), " AND i.scheduledStartTimestamp <= :time", afterDate);
    }

    /** Runs that ended since the given time. */
    public List getPastCompletedJobInstanceByGuiName(String guiName, String appName, Date afterDate) {
        // Also inclusive: an end time equal to afterDate counts; DONE runs qualify whatever their
        // status.
        return rows(guiName, appName, Arrays.asList(JobState.DONE), " AND i.endTimestamp >= :time", afterDate);
    }

    public List getRunningJobInstanceByGuiName(String guiName, String appName) {
        // Empty condition and null time, so :time is neither in the query nor bound.
        return rows(guiName, appName, ACTIVE, "", null);
    }

    public List getScheduledOrRunningJobInstanceByGuiName(String guiName, String appName) {
        return rows(guiName, appName, PENDING_OR_ACTIVE, "", null);
    }

    /** The callers name the job's bean first and its JobData name second. */
    private List<Object[]> rows(String beanName, String jobName, List<JobState> states, String timeCondition, Date time) {
        // The condition is spliced in as raw text before ORDER BY, so it must begin with a space
        // and AND and may use only :time. The clause parentId IS NULL keeps child runs out. The
        // first argument is matched against serviceName and the second against guiName.
        Query query = em.createQuery("SELECT i FROM JobInstance i WHERE i.job.serviceName = :serviceName AND i.job.guiName = :guiName"
                + " AND i.parentId IS NULL AND i.jobState IN (:states)" + timeCondition + " ORDER BY i.id")
                .setParameter("serviceName", beanName).setParameter("guiName", jobName).setParameter("states", states);
        // Bound only when a time is given, since an empty condition leaves no :time parameter and
        // binding an unknown parameter makes JPA throw.
        if (time != null) {
            query.setParameter("time", time);
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        // No matching runs gives an empty list, not null; the cast holds because the SELECT names
        // only JobInstance.
        for (Object o : query.getResultList()) {
            JobInstance inst = (JobInstance) o;
            // Example: run 42 gives {Integer 42, its Job's arguments}; a job stored without
            // arguments gives null in the second slot.
            rows.add(new Object[] {inst.getId(), inst.getJob().getArguments()});
        }
        return rows;
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public JobMethodFullData getJobMethodInfoFromDB(int jobId) {
        throw new UnsupportedOperationException();
    }

    public List<String> getCapabilities(List<Integer> jobMethodIds) {
        throw new UnsupportedOperationException();
    }

    public boolean areAllChildrenFinished(int id) {
        throw new UnsupportedOperationException();
    }

    public boolean areAllChildrenFinishedREQUIRES_NEW(int id) {
        throw new UnsupportedOperationException();
    }

    public boolean areAllIdsFinished(Collection<Integer> ids) {
        throw new UnsupportedOperationException();
    }

    public boolean areAllIdsFinishedREQUIRES_NEW(Collection<Integer> ids) {
        throw new UnsupportedOperationException();
    }

    public Collection<JobInfoTO> getFinishedImmediateChildren(int id, Date when) {
        throw new UnsupportedOperationException();
    }

    public Collection<JobInfoTO> getFinishedImmediateChildrenREQUIRES_NEW(int id, Date when) {
        throw new UnsupportedOperationException();
    }

    public Collection<JobInfoTO> getFinishedInstancesFromList(Collection<Integer> ids, Date when) {
        throw new UnsupportedOperationException();
    }

    public Collection<JobInfoTO> getFinishedInstancesFromListREQUIRES_NEW(Collection<Integer> ids, Date when) {
        throw new UnsupportedOperationException();
    }

    public List getRunningJobInstanceByGuiNameBefore(String guiName, String appName, Date afterDate) {
        throw new UnsupportedOperationException();
    }

    public Collection<Integer> getAllRetries(int initialJobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllRecurrences(int jobInstanceId, TimeZoneLocaleHelper tzLocale, PagingContext pCtx) {
        throw new UnsupportedOperationException();
    }
}
