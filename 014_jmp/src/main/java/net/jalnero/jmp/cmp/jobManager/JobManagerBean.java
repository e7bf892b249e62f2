/*
 * Persists jobs and their runs in JobManagerDBUnit and moves each run through the JobState values.
 * scheduleJob writes a Job and its first JobInstance. If the start is in the future it arms an EJB
 * timer; otherwise it returns a JobStartData whose message the caller hands to
 * sendJobInstanceMessage, which picks the queue from the method's nodePolicy. onTimeout starts due
 * runs in the same way, and each run of a repeating schedule first records its successor with a
 * timer of its own. Progress and results come back through updateJobInstanceProgress,
 * setJobInstanceResult and internalUpdateParentProgressAsynchronous, which roll finished children
 * up into their parent by parentId. Arguments, schedules, contexts and results are stored as
 * serialized bytes through encode and decode.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.jpa.Job;
import net.jalnero.jmp.cmp.jobManager.jpa.JobInstance;
import net.jalnero.jmp.cmp.jobManager.jpa.JobMethod;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.load.LoadStatFilter;
import net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

import org.apache.log4j.Logger;

/**
 * The job manager: records each job (Job) and each of its runs (JobInstance), starts a run at
 * once or by an EJB timer at the schedule's time, dispatches it on the job queue its method's
 * nodePolicy names (JobRunner runs it), and keeps its state, progress, result, parent and child
 * runs and cancellation.
 */
@Stateless(name = "cmp.JobManagerEJB")
@Remote(JobManager.class)
@Local(JobManagerLocal.class)
public class JobManagerBean implements JobManager, JobManagerLocal {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(JobManagerBean.class);
    /**
     * States of a run that has been dispatched but not ended. SCHEDULED and DONE are left out.
     */
    private static final List<JobState> ACTIVE = Arrays.asList(JobState.QUEUED, JobState.STARTING, JobState.INPROGRESS, JobState.CANCELLING);
    /**
     * The same as ACTIVE, plus runs still waiting on a timer.
     */
    private static final List<JobState> PENDING_OR_ACTIVE = Arrays.asList(JobState.SCHEDULED, JobState.QUEUED, JobState.STARTING, JobState.INPROGRESS, JobState.CANCELLING);

    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /**
     * Supplies the caller principal when no user is known, and is passed to InfoSender to send
     * start messages.
     */
    @Resource
    private SessionContext sessionCtx;

    /**
     * Each timer carries its instance id as an Integer info. onTimeout and cancelTimer rely on
     * that.
     */
    @Resource
    private TimerService timerService;

    // ---------------------------------------------------------------- scheduling

    public JobInfoTO scheduleJob(JobTO jTO, ScheduleTO sTO) {
        // A null context becomes an empty InternalScheduleContext, so the job gets no parent and
        // only its own names.
        return scheduleJob(jTO, sTO, null);
    }

    /**
     * The Job must be flushed to get an id before the run can be named and its context encoded.
     * The returned JobStartData is not sent here; scheduleJobs and onTimeout send its message, and
     * any other caller has to do the same.
     */
    public JobInfoTO scheduleJob(JobTO jTO, ScheduleTO sTO, ApiContextInterface context) {
        InternalScheduleContext ctx = internalContext(context);
        JobInstance parent = parentOf(ctx);
        Job job = new Job();
        job.setServiceName(jTO.getServiceName());
        job.setOperation(jTO.getOperation());
        // The transfer object's own value wins over the context's. The same pattern applies to the
        // user and to both details-action fields.
        job.setGuiName(jTO.getGuiName() != null ? jTO.getGuiName() : ctx.getGuiName());
        job.setIconFileName(ctx.getIconFileName());
        job.setXactType(ctx.getXactType());
        // The user is the explicit one, else the parent run's owner, else the auth context's
        // username, else the caller principal.
        job.setUserName(jTO.getUser() != null ? jTO.getUser() : userName(ctx, parent));
        job.setDetailsActionURL(jTO.getDetailsActionURL() != null ? jTO.getDetailsActionURL() : ctx.getDetailsActionURL());
        job.setDetailsActionType(jTO.getDetailsActionType() != null ? jTO.getDetailsActionType() : ctx.getDetailsActionType());
        job.setJobParamsActionURL(jTO.getJobParamsActionURL());
        job.setJobParamsSummary(jTO.getJobParamsDetails());
        job.setEnabled(jTO.isEnabled());
        // A byte[] argument is stored as given. Anything else is serialized, and a failure
        // surfaces as JobManagerRuntimeException.
        job.setArguments(jTO.getArguments() instanceof byte[] ? (byte[]) jTO.getArguments() : encode(jTO.getArguments()));
        job.setSchedule(encode(sTO));
        em.persist(job);

        JobInstance inst = new JobInstance();
        inst.setJob(job);
        inst.setJobStatus(JobStatus.UNDETERMINED);
        inst.setDetailsActionURL(job.getDetailsActionURL());
        inst.setJobParamsActionURL(jTO.getJobParamsActionURL());
        inst.setJobParamsSummary(jTO.getJobParamsDetails());
        // A job without an operation runs nothing itself, so its own run counts as ended from the
        // start. Only its children keep it open in rollUp.
        inst.setOwnRunEnded(jTO.getOperation() == null);
        if (parent != null) {
            inst.setParentId(parent.getId());
            // A child is hidden if the context asks for it, if its parent is a split parent
            // without an operation, or if it was scheduled as a sub job.
            inst.setHidden(ctx.isHidden() || parent.getJob().getOperation() == null || ctx.getContextType() == InternalScheduleContext.ContextType.SUB_JOB);
            // This share weights the child's progress when rollUp computes the parent's
            // percentage.
            inst.setUpperPercent(ctx.getUpperPercent());
            inst.setCallbackBean(ctx.getCallbackBean());
            inst.setCallbackMethod(ctx.getCallbackMethod());
        }
        // Only repeating schedules get a schedule string shown on the run.
        if (sTO != null && sTO.getRepeatInterval() != null) {
            inst.setScheduleString(sTO.toScheduleString(null));
        }
        Date start = sTO == null ? null : sTO.getStartTime();
        // Only a start strictly in the future waits for a timer. A start one minute ago is QUEUED
        // at once but keeps that past time as its scheduled start.
        boolean later = start != null && start.getTime() > System.currentTimeMillis();
        setState(inst, later ? JobState.SCHEDULED : JobState.QUEUED);
        inst.setScheduledStartTimestamp(start != null ? start : new Date());
        em.persist(inst);
        // The flush makes the identity id available for the name and the run context.
        em.flush();
        String name = ctx.getName() != null && ctx.getName().length() > 0 ? ctx.getName() : job.getGuiName();
        // For example, with a name "Backup" and id 17, the result is "Backup", or "Backup 17" when
        // the context asks to append the id. Without any name the run is called "17".
        inst.setName(name == null || ctx.getAppendIdToCustomName() ? (name == null ? "" : name + " ") + inst.getId() : name);

        // The run context is a copy of the caller's context, stamped with this run's id.
        InternalScheduleContext runCtx = runContext(ctx, inst.getId(), sTO);
        inst.setContext(encode(runCtx));
        // Nothing is dispatched now. onTimeout starts the run when the timer fires.
        if (later) {
            timerService.createTimer(start, Integer.valueOf(inst.getId()));
            return toInfo(inst);
        }
        // The next repetition is recorded before this run is started or marked in progress.
        scheduleNextRun(inst, runCtx);
        // A job without an operation gets no message. It goes straight to INPROGRESS and waits for
        // its children.
        if (jTO.getOperation() == null) {
            setState(inst, JobState.INPROGRESS);
            inst.setStartTimestamp(new Date());
            return toInfo(inst);
        }
        return startData(inst, runCtx);
    }

    /**
     * Schedules every job with the same schedule and context and sends the message of each one
     * that starts at once. The returned info is that of the context's own run, not of any new one,
     * and is null if that run is unknown.
     */
    public JobInfoTO scheduleJobs(ArrayList<JobTO> jobs, ScheduleTO sTO, ApiContextInterface context) {
        JobInfoTO parent = getJobInstance(internalContext(context).getJobInstanceId());
        for (JobTO job : jobs) {
            JobInfoTO info = scheduleJob(job, sTO, context);
            if (info instanceof JobStartData && ((JobStartData) info).msg != null) {
                sendJobInstanceMessage(info.getId(), (JobDispatchMessage) ((JobStartData) info).msg);
            }
        }
        return parent;
    }

    /** An EJB timer of a scheduled run expired: the run is started. */
    @Timeout
    public void onTimeout(Timer timer) {
        // The info is the Integer that scheduleJob, scheduleNextRun or
        // rescheduleJobInstanceFromPrevalidator stored.
        int id = (Integer) timer.getInfo();
        JobInfoTO info = internalOnTimeout(id, null);
        if (info instanceof JobStartData && ((JobStartData) info).msg != null) {
            sendJobInstanceMessage(id, (JobDispatchMessage) ((JobStartData) info).msg);
        }
    }

    /**
     * Acts only on a SCHEDULED run. A run that is unknown returns null. A run already cancelled,
     * started or done is returned as it is, without being started.
     */
    public JobInfoTO internalOnTimeout(int jobInstanceId, ApiContext context) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null || inst.getJobState() != JobState.SCHEDULED) {
            return inst == null ? null : toInfo(inst);
        }
        // The context was encoded with this run's id when the run was scheduled.
        InternalScheduleContext runCtx = (InternalScheduleContext) decode(inst.getContext());
        scheduleNextRun(inst, runCtx);
        if (inst.getJob().getOperation() == null) {
            // the parent of split jobs runs nothing itself: its children have timers of their own
            setState(inst, JobState.INPROGRESS);
            inst.setStartTimestamp(new Date());
            return toInfo(inst);
        }
        // The run is QUEUED here. The caller sends the message that startData builds.
        setState(inst, JobState.QUEUED);
        return startData(inst, runCtx);
    }

    /** Records the next run of a repeating job, to start by its own timer. */
    private void scheduleNextRun(JobInstance inst, InternalScheduleContext runCtx) {
        // JobRunner.nextRun derives the next date from the schedule and this run's scheduled
        // start. A null date ends the chain.
        ScheduleTO schedule = (ScheduleTO) decode(inst.getJob().getSchedule());
        Date next = JobRunner.nextRun(schedule, inst.getScheduledStartTimestamp());
        if (next == null) {
            return;
        }
        // The counter lives on the Job, which all its runs share. A value of 3 becomes 2; a value
        // of 0 or less is left alone, and nextRun alone decides whether the chain continues.
        if (schedule.getRepetitionsLeft() > 0) {
            schedule.setRepetitionsLeft(schedule.getRepetitionsLeft() - 1);
            inst.getJob().setSchedule(encode(schedule));
        }
        // The successor copies the name, URLs and schedule string, but gets no parentId,
        // upperPercent or callback.
        JobInstance nextInst = new JobInstance();
        nextInst.setJob(inst.getJob());
        nextInst.setName(inst.getName());
        nextInst.setJobStatus(JobStatus.UNDETERMINED);
        nextInst.setDetailsActionURL(inst.getDetailsActionURL());
        nextInst.setJobParamsActionURL(inst.getJobParamsActionURL());
        nextInst.setJobParamsSummary(inst.getJobParamsSummary());
        nextInst.setScheduleString(inst.getScheduleString());
        nextInst.setScheduledStartTimestamp(next);
        setState(nextInst, JobState.SCHEDULED);
        em.persist(nextInst);
        // The flush gives the successor an id, which is needed for its context and its timer info.
        em.flush();
        nextInst.setContext(encode(runContext(runCtx, nextInst.getId(), schedule)));
        timerService.createTimer(next, Integer.valueOf(nextInst.getId()));
    }

    /**
     * Returns null for an unknown run, a schedule with no start time, or a finished run. jsc must
     * be an InternalScheduleContext, or the cast throws. Otherwise the run becomes SCHEDULED again
     * at the new time, with a new timer.
     */
    public JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, ScheduleContext jsc) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        Date start = jsc.getSchedule() == null ? null : jsc.getSchedule().getStartTime();
        if (inst == null || start == null || inst.getJobState() == JobState.DONE) {
            return null;
        }
        InternalScheduleContext runCtx = (InternalScheduleContext) jsc;
        runCtx.setRunNow(false);
        inst.setContext(encode(runCtx));
        inst.setScheduledStartTimestamp(start);
        setState(inst, JobState.SCHEDULED);
        timerService.createTimer(start, Integer.valueOf(jobInstanceId));
        return toInfo(inst);
    }

    /**
     * The node policy comes from the first persisted JobMethod row for this bean and operation. If
     * there is none, it comes from JobRunner's method data. JobRunner.queueOf maps the policy to a
     * queue.
     */
    public void sendJobInstanceMessage(int jobInstanceId, JobDispatchMessage message) {
        String nodePolicy = null;
        List<?> methods = em.createNamedQuery("JobMethod.byBeanAndMethod").setParameter("beanName", message.getBeanJndiName())
                .setParameter("methodName", message.getOperation()).getResultList();
        if (!methods.isEmpty()) {
            nodePolicy = ((JobMethod) methods.get(0)).getNodePolicy();
        } else {
            nodePolicy = JobRunner.caller(message.getBeanJndiName()).getMethodData(message.getOperation()).nodePolicy;
        }
        InfoSender.sendStartMessage(sessionCtx, JobRunner.queueOf(nodePolicy), message);
    }

    /**
     * Claims the run for the node named by cookie. It fails for an unknown or finished run, and
     * for a run that already has a node unless relocation is forced. The first claim also sets the
     * start time.
     */
    public boolean setNodeOfRunningJob(int jobInstanceId, String cookie, JobState jobState, boolean forceRelocation, ApiContext apiContext) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null || inst.getJobState() == JobState.DONE || (!forceRelocation && inst.getNode() != null)) {
            return false;
        }
        inst.setNode(cookie);
        setState(inst, jobState);
        if (inst.getStartTimestamp() == null) {
            inst.setStartTimestamp(new Date());
        }
        return true;
    }

    // ---------------------------------------------------------------- progress and results

    @Deprecated
    public void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent) {
        // Passes no context to the full overload.
        updateJobInstanceProgress(jobInstanceId, progress, updateParent, null);
    }

    /**
     * The update runs as a business call through the container proxy from self(), wrapped in
     * JobRunner.outsideTransaction. A plain this-call would bypass the container.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void updateJobInstanceProgressREQUIRES_NEW(final int jobInstanceId, final double progress, final boolean updateParent) {
        JobRunner.outsideTransaction(new Callable<Object>() {
            public Object call() {
                self().updateJobInstanceProgress(jobInstanceId, progress, updateParent, null);
                return null;
            }
        });
    }

    /**
     * Finished runs ignore progress. A QUEUED or STARTING run is moved to INPROGRESS by its first
     * progress report.
     */
    public void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent, ApiContextInterface context) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null) {
            logger.warn("Progress of unknown job instance " + jobInstanceId);
            return;
        }
        if (inst.getJobState() == JobState.DONE) {
            return;
        }
        // Progress is clamped to 0..100, so 120 is stored as 100 and -5 as 0.
        inst.setPercentComplete(Math.max(0, Math.min(100, progress)));
        if (inst.getJobState() == JobState.QUEUED || inst.getJobState() == JobState.STARTING) {
            setState(inst, JobState.INPROGRESS);
        }
    }

    /**
     * The job's own method has returned (JobRunner, after its transaction): the run ends unless
     * children still run, and its parent follows, or calls the children's callback method. Parents
     * are updated here only, in this short transaction, not from within a job's own transaction
     * (which would hold the parent's row while its siblings wait). The job's row and then its parent's are read
     * locked, before any other read: a sibling that ends at the same moment waits until this transaction has
     * committed and then sees this job ended (else both of them, or neither, would call the children's callback).
     */
    public JobInfoTO internalUpdateParentProgressAsynchronous(int jobInstanceId, ApiContextInterface context) {
        // This lock is taken before any other read, as the method comment requires.
        JobInstance inst = em.find(JobInstance.class, jobInstanceId, LockModeType.PESSIMISTIC_WRITE);
        if (inst == null) {
            return null;
        }
        // The parent is locked second, always in the order child, then parent.
        JobInstance parent = inst.getParentId() == null ? null
                : em.find(JobInstance.class, inst.getParentId(), LockModeType.PESSIMISTIC_WRITE);
        // Marking the own run ended lets rollUp finish this run once its children are done too.
        inst.setOwnRunEnded(true);
        rollUp(inst);
        if (parent != null) {
            // The parent may end, or dispatch its callback, now that this child has ended.
            rollUp(parent);
        }
        return toInfo(inst);
    }

    public void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus) {
        setJobInstanceResult(jobInstanceId, result, jobStatus, null, null);
    }

    public void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, ApiContextInterface context) {
        setJobInstanceResult(jobInstanceId, result, jobStatus, null, context);
    }

    /**
     * Stores the result and ends the run, but leaves the parent alone;
     * internalUpdateParentProgressAsynchronous rolls it up afterwards. A run that is CANCELLING
     * ends CANCELLED whatever status is given.
     */
    public void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null) {
            logger.warn("Result of unknown job instance " + jobInstanceId);
            return;
        }
        inst.setResult(encode(result));
        if (jobMsg != null) {
            inst.setDetails(jobMsg);
        }
        inst.setOwnRunEnded(true);
        finish(inst, inst.getJobState() == JobState.CANCELLING ? JobStatus.CANCELLED : jobStatus);
    }

    /**
     * Ends a run: 100 percent, end time set, and a start time equal to the end time if the run
     * never started.
     */
    private void finish(JobInstance inst, JobStatus status) {
        setState(inst, JobState.DONE);
        inst.setJobStatus(status);
        // This must follow setJobStatus. setState computed moState from the old status, and this
        // line replaces it with the new one.
        inst.setMoState(status.toString());
        inst.setPercentComplete(100);
        inst.setEndTimestamp(new Date());
        if (inst.getStartTimestamp() == null) {
            inst.setStartTimestamp(inst.getEndTimestamp());
        }
    }

    /**
     * A parent's progress is its children's mean, up to the share (upperPercent) they were given.
     * When its own run and all children have ended, the children's callback method (if any) runs
     * on the parent with the parent's arguments, once; otherwise the parent ends.
     */
    private void rollUp(JobInstance parent) {
        // A finished parent is never reopened. A null parent is possible when a parentId points at
        // no row.
        if (parent == null || parent.getJobState() == JobState.DONE) {
            return;
        }
        List<JobInstance> children = children(parent.getId());
        int done = 0;
        double sum = 0;
        boolean failed = false;
        boolean succeeded = false;
        JobInstance callback = null;
        for (JobInstance child : children) {
            // A child's weight is its percentage times its share. For example, two children with a
            // share of 100 each, at 50 and 100 percent, sum to 150, so the parent shows 75.
            sum += child.getPercentComplete() * child.getUpperPercent() / 100;
            if (child.getJobState() == JobState.DONE) {
                done++;
                // The final status is SUCCESS if no child failed, INCOMPLETE if the children were
                // mixed, and FAILURE if none succeeded. For example, 2 successes and 1 failure
                // give INCOMPLETE. With no children at all the result is SUCCESS.
                failed |= child.getJobStatus() != JobStatus.SUCCESS;
                succeeded |= child.getJobStatus() == JobStatus.SUCCESS;
            }
            // If several children name a callback, the last one in query order wins.
            if (child.getCallbackMethod() != null) {
                callback = child;
            }
        }
        // With no children the parent's own percentage stays as it is, which avoids dividing by
        // zero.
        if (!children.isEmpty()) {
            parent.setPercentComplete(sum / children.size());
        }
        if (!parent.isOwnRunEnded() || done < children.size()) {
            return;
        }
        // This runs the first time all children are done. The callback is dispatched on the parent
        // with the parent's context and arguments. Clearing ownRunEnded means the callback's own
        // end, reported through internalUpdateParentProgressAsynchronous, brings the parent back
        // here. The flag keeps the callback from being dispatched twice.
        if (callback != null && !parent.isCallbackDispatched() && parent.getJobState() != JobState.CANCELLING) {
            parent.setCallbackDispatched(true);
            parent.setOwnRunEnded(false);
            sendJobInstanceMessage(parent.getId(), new JobDispatchMessage((InternalScheduleContext) decode(parent.getContext()),
                    parent.getJob().getArguments(), callback.getCallbackBean(), callback.getCallbackMethod()));
            return;
        }
        // rollUp no longer finishes this parent; it waits for setJobInstanceResult.
        if (callback != null && parent.isCallbackDispatched() && parent.getJobState() != JobState.CANCELLING) {
            return; // the children's callback records the parent's result, perhaps later (a discovery's devices added)
        }
        finish(parent, parent.getJobState() == JobState.CANCELLING ? JobStatus.CANCELLED
                : !failed ? JobStatus.SUCCESS : succeeded ? JobStatus.INCOMPLETE : JobStatus.FAILURE);
        // Finishing this run may complete its own parent, so the roll-up continues up the chain.
        if (parent.getParentId() != null) {
            rollUp(em.find(JobInstance.class, parent.getParentId()));
        }
    }

    // ---------------------------------------------------------------- cancelling

    public void cancelJobInstance(int jobInstanceId, ApiContext context) {
        // Children are cancelled first, depth first. A run whose own job is still executing is
        // only marked CANCELLING; the job sees this through isJobCancelled, and
        // setJobInstanceResult then records CANCELLED. Queued or scheduled runs end at once.
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null || inst.getJobState() == JobState.DONE) {
            return;
        }
        for (JobInstance child : children(jobInstanceId)) {
            cancelJobInstance(child.getId(), context);
        }
        if ((inst.getJobState() == JobState.INPROGRESS || inst.getJobState() == JobState.STARTING) && !inst.isOwnRunEnded()) {
            setState(inst, JobState.CANCELLING);
            return;
        }
        // A SCHEDULED run's timer must go, or it would still fire. internalOnTimeout would then
        // skip the run because it is no longer SCHEDULED.
        cancelTimer(jobInstanceId);
        inst.setOwnRunEnded(true);
        finish(inst, JobStatus.CANCELLED);
    }

    /**
     * Any state other than SCHEDULED is left unchanged. A scheduled run's successor is only
     * created when it starts, so cancelling it ends the repetition chain.
     */
    public void cancelJobInstanceSchedule(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst != null && inst.getJobState() == JobState.SCHEDULED) {
            cancelTimer(jobInstanceId);
            inst.setOwnRunEnded(true);
            finish(inst, JobStatus.CANCELLED);
        }
    }

    /**
     * Scans every timer of this bean and cancels those whose Integer info equals the id.
     */
    private void cancelTimer(int jobInstanceId) {
        for (Object t : timerService.getTimers()) {
            Timer timer = (Timer) t;
            if (Integer.valueOf(jobInstanceId).equals(timer.getInfo())) {
                timer.cancel();
            }
        }
    }

    /**
     * Read in a transaction of its own: a job asks from within its own (long) transaction, which
     * would neither see a cancel committed since it began nor should hold a lock on its run.
     */
    public boolean isJobCancelled(final int jobInstanceId) {
        // The read goes through the container proxy from self(), inside
        // JobRunner.outsideTransaction.
        JobInfoTO info = JobRunner.outsideTransaction(new Callable<JobInfoTO>() {
            public JobInfoTO call() {
                return self().getJobInstance(jobInstanceId);
            }
        });
        // A run counts as cancelled while it is CANCELLING or once it ended CANCELLED. An unknown
        // id counts as not cancelled.
        return info != null && (info.getJobState() == JobState.CANCELLING || info.getJobStatus() == JobStatus.CANCELLED);
    }

    // ---------------------------------------------------------------- reading

    public JobInfoTO getJobInstance(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null ? null : toInfo(inst);
    }

    public String getJobStateById(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null ? null : inst.getJobState().name();
    }

    public String getJobOwnerName(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null ? null : inst.getJob().getUserName();
    }

    public Serializable getJobArguments(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        // Returns the arguments as the Job row holds them, as serialized bytes or the caller's
        // byte[], without decoding. Compare getJobResult, which decodes.
        return inst == null ? null : inst.getJob().getArguments();
    }

    public ScheduleTO getJobInstanceSchedule(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        // Null if the job was scheduled without a schedule.
        return inst == null ? null : (ScheduleTO) decode(inst.getJob().getSchedule());
    }

    public Serializable getJobResult(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null ? null : (Serializable) decode(inst.getResult());
    }

    public Object getJobInstanceResultByJobId(int jobId) {
        return getJobResult(jobId);
    }

    public JobInfoTO getParentJobInstance(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null || inst.getParentId() == null ? null : getJobInstance(inst.getParentId());
    }

    /**
     * Follows parentId links up to a run with no parent. If a link points at a missing row, the
     * result is null.
     */
    public JobInfoTO getRootJobInstance(int jobInstanceId) {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        while (inst != null && inst.getParentId() != null) {
            inst = em.find(JobInstance.class, inst.getParentId());
        }
        return inst == null ? null : toInfo(inst);
    }

    public List<JobInfoTO> getImmediateChildrenJobInstances(int parentId) {
        List<JobInfoTO> infos = new ArrayList<JobInfoTO>();
        for (JobInstance child : children(parentId)) {
            infos.add(toInfo(child));
        }
        return infos;
    }

    /**
     * Returns the first SCHEDULED run of the same job with a higher id, in the order that
     * JobInstance.ofJob returns them.
     */
    public JobInfoTO getNextScheduledJobInstance(int jobInstanceId) throws Exception {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null) {
            return null;
        }
        for (Object o : em.createNamedQuery("JobInstance.ofJob").setParameter("jobId", inst.getJob().getId()).getResultList()) {
            JobInstance next = (JobInstance) o;
            if (next.getId() > jobInstanceId && next.getJobState() == JobState.SCHEDULED) {
                return toInfo(next);
            }
        }
        return null;
    }

    public MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, ApiContext context) throws Exception {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        return inst == null ? null : toMO(inst);
    }

    public MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) throws Exception {
        JobInstance inst = em.find(JobInstance.class, jobInstanceId);
        if (inst == null) {
            return null;
        }
        ScheduleTO schedule = (ScheduleTO) decode(inst.getJob().getSchedule());
        return new MonitorableTaskInstanceManagedObject(toInfo(inst), toJobTO(inst), schedule == null ? new ScheduleTO() : schedule, tzLocale);
    }

    public MonitorableTaskInstanceManagedObject getFullJobInstanceREST(int jobInstanceId, ApiContext context) throws Exception {
        return getFullJobInstance(jobInstanceId, context);
    }

    /**
     * Paging applies only when the page size is between 1 and Integer.MAX_VALUE - 1. For example,
     * page 2 with size 25 starts at row 50, and a negative page is read as page 0. The total
     * always comes from countVisible.
     */
    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstances(PagingContext pCtx) throws Exception {
        PagingResult<MonitorableTaskInstanceManagedObject> page = new PagingResult<MonitorableTaskInstanceManagedObject>();
        Query query = em.createNamedQuery("JobInstance.visible");
        if (pCtx != null && pCtx.getPageSize() > 0 && pCtx.getPageSize() < Integer.MAX_VALUE) {
            query.setFirstResult(Math.max(0, pCtx.getPageNumber()) * pCtx.getPageSize()).setMaxResults(pCtx.getPageSize());
        }
        for (Object o : query.getResultList()) {
            page.add(toMO((JobInstance) o));
        }
        if (pCtx != null) {
            pCtx.setTotalRecords(((Number) em.createNamedQuery("JobInstance.countVisible").getSingleResult()).intValue());
            page.setPagingContext(pCtx);
        }
        return page;
    }

    @Deprecated
    public JobInfoTO getLatestJobInstanceByOperation(String appName, String serviceName) throws Exception {
        // appName binds to the bean name and serviceName to the operation. Which row counts as
        // latest depends on the order of JobInstance.byJob.
        List<?> found = em.createNamedQuery("JobInstance.byJob").setParameter("serviceName", appName)
                .setParameter("operation", serviceName).setMaxResults(1).getResultList();
        return found.isEmpty() ? null : toInfo((JobInstance) found.get(0));
    }

    public MonitorableTaskInstanceManagedObject getLatestJobInstanceByOperation(String appName, String serviceName, ApiContext context) throws Exception {
        JobInfoTO info = getLatestJobInstanceByOperation(appName, serviceName);
        return info == null ? null : getFullJobInstance(info.getId(), context);
    }

    public List getScheduledOrRunningJobInstanceByService(String appName, String serviceName) {
        return infos(instancesInStates(appName, serviceName, PENDING_OR_ACTIVE));
    }

    public List getRunningJobInstanceByService(String appName, String serviceName) {
        return infos(instancesInStates(appName, serviceName, ACTIVE));
    }

    /**
     * Keeps active runs that started strictly before the given date. Runs with no start time are
     * dropped.
     */
    public List getRunningJobInstanceByServiceBefore(String appName, String serviceName, Date afterDate) {
        List<JobInstance> started = new ArrayList<JobInstance>();
        for (JobInstance inst : instancesInStates(appName, serviceName, ACTIVE)) {
            if (inst.getStartTimestamp() != null && inst.getStartTimestamp().before(afterDate)) {
                started.add(inst);
            }
        }
        return infos(started);
    }

    /** The results of the finished runs of a job method, oldest first: rows of {instance id, result}. */
    public List getJobInstanceResultsByService(String appName, String serviceName) {
        return results(appName, serviceName, null, null);
    }

    public List getJobInstanceResultsByService(String appName, String serviceName, PagingContext pCtx) {
        return results(appName, serviceName, null, pCtx);
    }

    public List getJobInstanceResultsByService(String appName, String serviceName, Date afterDate) {
        return results(appName, serviceName, afterDate, null);
    }

    /**
     * Returns root runs only, in DONE state, optionally with an end time at or after the given
     * date, ordered by id. Paging starts at page times size whenever the size is positive.
     */
    private List<Object[]> results(String beanName, String method, Date after, PagingContext pCtx) {
        Query query = em.createQuery("SELECT i FROM JobInstance i WHERE i.job.serviceName = :serviceName AND i.job.operation = :operation"
                + " AND i.parentId IS NULL AND i.jobState = :done" + (after == null ? "" : " AND i.endTimestamp >= :after") + " ORDER BY i.id")
                .setParameter("serviceName", beanName).setParameter("operation", method).setParameter("done", JobState.DONE);
        if (after != null) {
            query.setParameter("after", after);
        }
        if (pCtx != null && pCtx.getPageSize() > 0) {
            query.setFirstResult(Math.max(0, pCtx.getPageNumber()) * pCtx.getPageSize()).setMaxResults(pCtx.getPageSize());
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Object o : query.getResultList()) {
            JobInstance inst = (JobInstance) o;
            rows.add(new Object[] {inst.getId(), decode(inst.getResult())});
        }
        return rows;
    }

    /**
     * Counts the DONE runs that JobInstance.byJobInStates returns.
     */
    public int getJobInstanceResultsCountByService(String appName, String serviceName) {
        return instancesInStates(appName, serviceName, Arrays.asList(JobState.DONE)).size();
    }

    /** Rows of {job name, count, status} of the finished runs of the bean in the given status. */
    public List getJobStatistics(ApiContext context, String appName, String serviceName) throws Exception {
        // appName must be a JobStatus constant name such as "SUCCESS", or valueOf throws
        // IllegalArgumentException. serviceName is matched against the bean name.
        return em.createQuery("SELECT i.job.guiName, COUNT(i), i.jobStatus FROM JobInstance i WHERE i.job.serviceName = :serviceName"
                + " AND i.jobStatus = :status AND i.jobState = :done GROUP BY i.job.guiName, i.jobStatus")
                .setParameter("serviceName", serviceName).setParameter("status", JobStatus.valueOf(appName))
                .setParameter("done", JobState.DONE).getResultList();
    }

    public List getParentJobChangeListeners(int moID) {
        return em.createNamedQuery(RESTNotificationEntity.GET_ENTRY_FOR_JOBID).setParameter("jobId", moID).getResultList();
    }

    public int clearRESTNotificationDataForJobId(int JobInstanceID) {
        // Returns the number of notification rows deleted.
        return em.createNamedQuery(RESTNotificationEntity.DELETE_ENTRY_FOR_JOBID).setParameter("jobId", JobInstanceID).executeUpdate();
    }

    /** Runs of the application's jobs that were due while it was not deployed end with the message. */
    public boolean afterAppChange(String classNamePrefix, String version, ApiContext context) {
        // Finds the bean names of the application's job methods. Every SCHEDULED run of those
        // beans whose start time has passed ends as FAILURE, with the given version text as its
        // details. Returns true if any run was ended this way.
        boolean changed = false;
        List<?> apps = em.createQuery("SELECT m.beanName FROM JobMethod m WHERE m.appName = :appName").setParameter("appName", classNamePrefix).getResultList();
        for (Object o : em.createQuery("SELECT i FROM JobInstance i WHERE i.jobState = :scheduled").setParameter("scheduled", JobState.SCHEDULED).getResultList()) {
            JobInstance inst = (JobInstance) o;
            if (apps.contains(inst.getJob().getServiceName()) && inst.getScheduledStartTimestamp().getTime() < System.currentTimeMillis()) {
                inst.setDetails(version);
                inst.setOwnRunEnded(true);
                finish(inst, JobStatus.FAILURE);
                changed = true;
            }
        }
        return changed;
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public void cancelJobInstanceREST(int restId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void changeUserNameByRootId(Integer rootId, Integer userId, String userName, ApiContextInterface context) {
        throw new UnsupportedOperationException();
    }

    public List getAllActiveJobInstanceIdsForNode(String cookie, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstances(TimeZoneLocaleHelper tzLocale, PagingContext pCtx) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesByGuiName(String guiName) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesForReport(PagingContext pCtx) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesREST(PagingContext pCtx) {
        throw new UnsupportedOperationException();
    }

    public Boolean getAllJobsByUser(int userId) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<MonitorableTaskInstanceManagedObject> getAllJobsamstuByGuiNameAndMostate(String guiName, String moState) {
        throw new UnsupportedOperationException();
    }

    public double getEstimatedMemoryScaleFactor(String appName, String serviceName) {
        throw new UnsupportedOperationException();
    }

    public List getFinishedFutureJobInstanceByApp(String appName, Date afterDate) {
        throw new UnsupportedOperationException();
    }

    public MonitorableTaskInstanceManagedObject getFullParentJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public MonitorableTaskInstanceManagedObject getFullRootJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List getJobChangeListeners(ManagedObjectInfo moi) {
        throw new UnsupportedOperationException();
    }

    public String getJobDataVersion() {
        throw new UnsupportedOperationException();
    }

    public int getJobIdFromJobInstanceId(int jobInstanceId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public int[] getJobInstanceIds() {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO getJobInstanceREQUIRES_NEW(int jobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO[] getJobInstancesByState(JobState state) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO[] getJobInstancesByStatus(JobStatus status) {
        throw new UnsupportedOperationException();
    }

    public JobResource getJobResource(int jobInstanceId, LoadStatFilter lsf) {
        throw new UnsupportedOperationException();
    }

    public java.io.Serializable getJobResult(int jobInstanceId, ClassLoader loader) {
        throw new UnsupportedOperationException();
    }

    public java.io.Serializable getJobResultREQUIRES_NEW(int jobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO getLatestJobInstanceByOperationV1(String appName, String serviceName, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List getMOStateStatistics(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String moType) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO getNextPendingJobInstance(int jobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO getNextPendingJobInstanceForDeployedApps(ArrayList<String> as) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO getNextScheduledJobInstanceForDeployedApps(ArrayList<String> as) {
        throw new UnsupportedOperationException();
    }

    public List getParentJobIdsNeedingAsyncRefresh(boolean processAllParents, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List getPastCompletedJobInstanceByService(String appName, String serviceName, Date afterDate) {
        throw new UnsupportedOperationException();
    }

    public AppInventoryReportData getReportData(ReportTypeDefinition reportRowDef, ApiContext appContext) {
        throw new UnsupportedOperationException();
    }

    public List getScheduledFutureJobInstanceByService(String appName, String serviceName, Date afterDate) {
        throw new UnsupportedOperationException();
    }

    public List getTaskCountStatistics(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List getTaskExecutionTimeStatistics(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void initJobManager(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public boolean isJobData1_0() {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    public void lockJobManager(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void migratePre1_3ReturnValues(String appName) {
        throw new UnsupportedOperationException();
    }

    public void migratePre1_3UserNames() {
        throw new UnsupportedOperationException();
    }

    public boolean onAppChange(String appName, String newAppVersion, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public boolean onAppUninstall(String appName, String newAppVersion, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void onSystemRestart(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void onSystemRestart_1_1(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void onUpgradeTo1_3(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> purgeBackupJobInstance(List<Integer> jobId) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> purgeSnapshotJobInstance(List<Integer> jobId) {
        throw new UnsupportedOperationException();
    }

    public void reassignJobsByIds(List<Integer> jobIds, Integer newUserId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO rescheduleJobInstance(int jobInstanceId, ScheduleContext sc) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, String errorMsg, String additionalMsg, ScheduleContext jsc) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> scheduledJobsList(List<Integer> scheduledJobs, String appName) {
        throw new UnsupportedOperationException();
    }

    public void sendJobInstanceMessage(JobDispatchMessage msg, JobResource resource) {
        throw new UnsupportedOperationException();
    }

    public void setBackupJobInstance(int jobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, java.io.Serializable result, JobStatus jobStatus) {
        throw new UnsupportedOperationException();
    }

    public void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, java.io.Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context) {
        throw new UnsupportedOperationException();
    }

    public void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, java.io.Serializable result, JobStatus jobStatus, ApiContextInterface context) {
        throw new UnsupportedOperationException();
    }

    public void setSnapshotJobInstance(int jobInstanceId) {
        throw new UnsupportedOperationException();
    }

    public void subscribeMyselfToJobGadget(int jobInstanceId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void unlockJobManager(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void unsubscribeAllMyselfFromJobGadget(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void unsubscribeMyselfFromJobGadget(int jobInstanceId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public MonitorableTaskInstanceManagedObject updateJobInstance(int jobId, MonitorableTaskInstanceManagedObject mtiMO, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public boolean waitForJobsToDrain(int timeout, int pollInterval) {
        throw new UnsupportedOperationException();
    }

    // ---------------------------------------------------------------- helpers

    private List<JobInstance> instancesInStates(String beanName, String method, List<JobState> states) {
        // Matches on bean name, operation and any of the given states.
        return em.createNamedQuery("JobInstance.byJobInStates").setParameter("serviceName", beanName)
                .setParameter("operation", method).setParameter("states", states).getResultList();
    }

    /**
     * The order of the children is the named query's order, which decides which callback rollUp
     * picks.
     */
    private List<JobInstance> children(int parentId) {
        return em.createNamedQuery("JobInstance.children").setParameter("parentId", parentId).getResultList();
    }

    private List<JobInfoTO> infos(List<JobInstance> instances) {
        List<JobInfoTO> infos = new ArrayList<JobInfoTO>();
        for (JobInstance inst : instances) {
            infos.add(toInfo(inst));
        }
        return infos;
    }

    /**
     * moState mirrors the state. The exception is DONE with a known status, which shows the status
     * instead; DONE with SUCCESS shows SUCCESS.
     */
    private static void setState(JobInstance inst, JobState state) {
        inst.setJobState(state);
        inst.setMoState(state == JobState.DONE && inst.getJobStatus() != null ? inst.getJobStatus().toString() : state.toString());
    }

    /** The parent run of a sub job, or of the splits of a split job (whose parent has no method). */
    private JobInstance parentOf(InternalScheduleContext ctx) {
        // There is no parent if there is no current run id or for a NEXT_ROOT_JOB. An existing run
        // becomes the parent only for a SUB_JOB context or when it has no operation. Otherwise a
        // job scheduled from inside another run is a root job.
        if (ctx.getJobInstanceId() <= 0 || ctx.getContextType() == InternalScheduleContext.ContextType.NEXT_ROOT_JOB) {
            return null;
        }
        JobInstance parent = em.find(JobInstance.class, ctx.getJobInstanceId());
        if (parent != null && (ctx.getContextType() == InternalScheduleContext.ContextType.SUB_JOB || parent.getJob().getOperation() == null)) {
            return parent;
        }
        return null;
    }

    private static InternalScheduleContext internalContext(ApiContextInterface context) {
        if (context instanceof InternalScheduleContext) {
            return (InternalScheduleContext) context;
        }
        // A null or plain context yields an empty InternalScheduleContext.
        return context instanceof ScheduleContext ? new InternalScheduleContext((ScheduleContext) context) : new InternalScheduleContext();
    }

    /** The context the job method gets: the caller's, as a callback of this run. */
    private static InternalScheduleContext runContext(InternalScheduleContext ctx, int jobInstanceId, ScheduleTO schedule) {
        // The serialize-and-deserialize round trip gives a copy, so the caller's context object is
        // not changed.
        InternalScheduleContext run = (InternalScheduleContext) decode(encode(ctx));
        run.setJobInstanceId(jobInstanceId);
        run.setIsCaller(false);
        run.setSchedule(schedule);
        run.setContextType(InternalScheduleContext.ContextType.FIRST_ROOT_JOB);
        return run;
    }

    private JobStartData startData(JobInstance inst, InternalScheduleContext runCtx) {
        JobStartData data = new JobStartData();
        fill(data, inst);
        // The message names the Job's stored bean and operation, with its stored arguments.
        data.msg = new JobDispatchMessage(runCtx, inst.getJob().getArguments(), inst.getJob().getServiceName(), inst.getJob().getOperation());
        return data;
    }

    private String userName(InternalScheduleContext ctx, JobInstance parent) {
        if (parent != null) {
            return parent.getJob().getUserName();
        }
        if (ctx.getAuthCtx() != null && ctx.getAuthCtx().getUsername() != null) {
            return ctx.getAuthCtx().getUsername();
        }
        // This is the last fallback, used when there is neither a parent nor an auth context
        // username.
        return sessionCtx.getCallerPrincipal() == null ? null : sessionCtx.getCallerPrincipal().getName();
    }

    private static JobInfoTO toInfo(JobInstance inst) {
        JobInfoTO info = new JobInfoTO();
        fill(info, inst);
        return info;
    }

    /**
     * Shared by toInfo and startData, so that a JobStartData carries the same fields as a
     * JobInfoTO.
     */
    private static void fill(JobInfoTO info, JobInstance inst) {
        info.setId(inst.getId());
        info.setTaskName(inst.getName());
        info.setJobState(inst.getJobState());
        info.setJobStatus(inst.getJobStatus());
        info.setPercentComplete(inst.getPercentComplete());
        info.setStartTime(inst.getStartTimestamp());
        info.setEndTime(inst.getEndTimestamp());
        info.setScheduledStartTime(inst.getScheduledStartTimestamp());
        info.setDetails(inst.getDetails());
        info.setMoState(inst.getMoState());
        info.setRetryGroupId(inst.getRetryGroupId());
        info.setRetryOfId(inst.getRetryOfId());
    }

    private static MonitorableTaskInstanceManagedObject toMO(JobInstance inst) {
        MonitorableTaskInstanceManagedObject mo = new MonitorableTaskInstanceManagedObject(toInfo(inst), toJobTO(inst));
        mo.setScheduleString(inst.getScheduleString());
        return mo;
    }

    /**
     * The URLs and the parameter summary come from the run, not from the Job, so they reflect what
     * each run recorded.
     */
    private static JobTO toJobTO(JobInstance inst) {
        Job job = inst.getJob();
        JobTO jTO = new JobTO(job.getServiceName(), job.getArguments(), job.getOperation());
        jTO.setId(job.getId());
        jTO.setGuiName(job.getGuiName());
        jTO.setUser(job.getUserName());
        jTO.setIsEnabled(job.isEnabled());
        jTO.setDetailsActionURL(inst.getDetailsActionURL());
        jTO.setDetailsActionType(job.getDetailsActionType());
        jTO.setJobParamsActionURL(inst.getJobParamsActionURL());
        jTO.setJobParamsDetails(inst.getJobParamsSummary());
        jTO.setImageName(job.getIconFileName());
        return jTO;
    }

    private static byte[] encode(Object o) {
        if (o == null) {
            return null;
        }
        try {
            // The value is wrapped in a one-element Object array before InfoSender serializes it.
            return InfoSender.serialize(new Object[] {o}, -1, -1);
        } catch (IOException e) {
            // An IOException becomes an unchecked JobManagerRuntimeException naming the class that
            // could not be stored.
            throw new JobManagerRuntimeException("Cannot store " + o.getClass().getName() + ": " + e);
        }
    }

    private static Object decode(byte[] data) {
        try {
            // Null bytes give null. Any failure to read the bytes becomes a
            // JobManagerRuntimeException.
            return data == null ? null : InfoSender.decodeSerializedObject(data);
        } catch (Exception e) {
            throw new JobManagerRuntimeException("Cannot read stored job data: " + e);
        }
    }

    private static JobManager self() {
        // The JNDI name matches the @Stateless name, so calls go through the container rather than
        // straight to this instance.
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
}
