package net.jalnero.jmp.cmp.jobManager;

import java.net.InetAddress;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.quartz.CronExpression;

/**
 * Runs a dispatched job: waits until the job manager has recorded the instance, marks it running on
 * this node, calls the bean's JobManagerCallerInterface3 execute method of the job's transaction
 * type (which hands on to the job method through InfoSender) and closes the instance when the
 * method has not recorded a result itself. Each step is its own call of the job manager, so each
 * commits on its own.
 */
public class JobRunner {
    private static final Logger logger = Logger.getLogger(JobRunner.class);
    /** the queue of jobs whose JobData nodePolicy names none */
    public static final String DEFAULT_QUEUE = "queue/JobDispatcherQueue";
    /**
     * Two minutes for the job manager's record of the instance to become visible and leave
     * SCHEDULED.
     */
    private static final long VISIBLE_WAIT_MILLIS = 120000L;
    /**
     * A cached pool starts a new thread whenever all are busy, so concurrent jobs are not capped
     * here. Daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "job-runner");
            t.setDaemon(true);
            return t;
        }
    });

    private JobRunner() {
    }

    /** Takes a dispatch message from a job queue and runs its job on a thread of its own. */
    public static void onMessage(Message message) {
        try {
            // A message that is not an ObjectMessage carrying a JobDispatchMessage is logged and
            // dropped.
            Object body = message instanceof ObjectMessage ? ((ObjectMessage) message).getObject() : null;
            if (!(body instanceof JobDispatchMessage)) {
                logger.error("Job queue message without a job: " + message);
                return;
            }
            final JobDispatchMessage msg = (JobDispatchMessage) body;
            // onMessage returns once the job is handed off. Its run and any failure happen on the
            // worker thread.
            WORKERS.execute(new Runnable() {
                public void run() {
                    try {
                        runJob(msg);
                    } catch (RuntimeException e) {
                        logger.error("Job instance " + ((InternalScheduleContext) msg.getContext()).getJobInstanceId() + " not run to its end", e);
                    }
                }
            });
        } catch (Exception e) {
            logger.error("Cannot read job message", e);
        }
    }

    /** Runs the call on another thread, outside the caller's transaction, and waits for it. */
    public static <T> T outsideTransaction(Callable<T> call) {
        try {
            // The call runs on a pool thread and so does not join a transaction bound to the
            // calling thread. The caller blocks until it ends.
            return WORKERS.submit(call).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new JobManagerRuntimeException(e.toString());
        } catch (ExecutionException e) {
            // A RuntimeException from the call is rethrown as is. A checked one is wrapped by its
            // text alone.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new JobManagerRuntimeException(e.getCause().toString());
        }
    }

    static void runJob(JobDispatchMessage msg) {
        InternalScheduleContext ctx = (InternalScheduleContext) msg.getContext();
        int id = ctx.getJobInstanceId();
        JobManager jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        // The dispatch can arrive before the instance's commit is visible or while it still reads
        // SCHEDULED.
        JobInfoTO info = waitForInstance(jm, id);
        if (info == null) {
            logger.error("Job instance " + id + " is not recorded; not run");
            return;
        }
        // A DONE instance is not run again, and nothing runs unless setNodeOfRunningJob returns
        // true. The parent's progress is still updated below in both cases.
        if (info.getJobState() != JobState.DONE && jm.setNodeOfRunningJob(id, nodeName(), JobState.INPROGRESS, true, null)) {
            try {
                JobManagerCallerInterface3 worker = caller(msg.getBeanJndiName());
                execute(worker, ctx, (byte[]) msg.getData(), msg.getOperation());
            } catch (Exception e) {
                logger.error("Job instance " + id + " (" + msg.getBeanJndiName() + "." + msg.getOperation() + ") failed", e);
                // Read again because the job method may already have recorded its own result. Only
                // an instance not yet DONE is marked FAILURE.
                info = jm.getJobInstance(id);
                if (info != null && info.getJobState() != JobState.DONE) {
                    jm.setJobInstanceResult(id, null, JobStatus.FAILURE, InfoSender.compressExceptionTrace(e), null);
                }
            }
        }
        // Five attempts, with waits of 200, 400, 600 and 800 ms between them. The fifth failure
        // reaches the worker's catch in onMessage, which logs it.
        for (int attempt = 1;; attempt++) {
            try {
                jm.internalUpdateParentProgressAsynchronous(id, null);
                return;
            } catch (RuntimeException e) {
                // a sibling's run updates the same parent at the same moment: the database gives up one of the two
                if (attempt == 5) {
                    throw e;
                }
                logger.info("Job instance " + id + ": retrying its end (" + e + ")");
                sleep(200L * attempt);
            }
        }
    }

    /**
     * An interrupt cuts the wait short and keeps the thread's interrupt flag set.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static JobInfoTO waitForInstance(JobManager jm, int id) {
        long until = System.currentTimeMillis() + VISIBLE_WAIT_MILLIS;
        while (true) {
            JobInfoTO info = jm.getJobInstance(id);
            // On timeout this returns whatever was read last: null, or an instance still
            // SCHEDULED, which runJob then goes on to run.
            if ((info != null && info.getJobState() != JobState.SCHEDULED) || System.currentTimeMillis() > until) {
                return info;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Being interrupted is reported the same as an instance that was never recorded.
                return null;
            }
        }
    }

    /**
     * The view of the bean that runs its jobs: its ".caller" view when it has one, else the bean
     * (a callback bean is named with ".caller" already, InventoryManager.getBeanNameForJob).
     */
    static JobManagerCallerInterface3 caller(String beanName) {
        // For example, "Foo.caller" and "Foo" both try "Foo.caller" first, then fall back to
        // "Foo".
        String name = beanName.endsWith(".caller") ? beanName.substring(0, beanName.length() - ".caller".length()) : beanName;
        Object bean = JxServiceLocator.lookup(name + ".caller", false);
        if (!(bean instanceof JobManagerCallerInterface3)) {
            bean = JxServiceLocator.lookup(name);
        }
        if (!(bean instanceof JobManagerCallerInterface3)) {
            throw new JobManagerRuntimeException("No job bean " + beanName + " implementing JobManagerCallerInterface3");
        }
        return (JobManagerCallerInterface3) bean;
    }

    private static void execute(JobManagerCallerInterface3 worker, InternalScheduleContext ctx, byte[] args, String operation) throws Exception {
        // A null or unknown transaction type uses the plain execute method.
        String xact = ctx.getXactType() == null ? "" : ctx.getXactType();
        if (xact.equals("REQUIRES_NEW")) {
            worker.executeREQUIRES_NEW(ctx, args, operation);
        } else if (xact.equals("MANDATORY")) {
            worker.executeMANDATORY(ctx, args, operation);
        } else if (xact.equals("SUPPORTS")) {
            worker.executeSUPPORTS(ctx, args, operation);
        } else if (xact.equals("NOT_SUPPORTED")) {
            worker.executeNOT_SUPPORTED(ctx, args, operation);
        } else if (xact.equals("NEVER")) {
            worker.executeNEVER(ctx, args, operation);
        } else {
            worker.execute(ctx, args, operation);
        }
    }

    static String nodeName() {
        try {
            // The host name recorded as the node of a run. When it cannot be resolved, every such
            // node records "localhost".
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    /** The queue a job method's JobData nodePolicy names ("policy:queue/Name"), else the default one. */
    static String queueOf(String nodePolicy) {
        // Text after the first colon, for example "x:queue/ResyncJobDispatcherQueue" gives
        // "queue/ResyncJobDispatcherQueue". Null or no colon gives DEFAULT_QUEUE.
        int at = nodePolicy == null ? -1 : nodePolicy.indexOf(':');
        return at >= 0 ? nodePolicy.substring(at + 1) : DEFAULT_QUEUE;
    }

    /**
     * The next run of a repeating schedule after the run at last, or null when the schedule does not
     * repeat or is used up. The repeat interval is a count of the schedule's unit, a cron expression,
     * or "count:cron" (the cron gives the times).
     */
    public static Date nextRun(ScheduleTO s, Date last) {
        // 1 repetition left means the run at last was the final one. Any other value, negative
        // ones included, lets the schedule go on.
        if (s == null || s.getRepeatInterval() == null || s.getRepetitionsLeft() == 0 || s.getRepetitionsLeft() == 1) {
            return null;
        }
        String interval = s.getRepeatInterval();
        int colon = interval.indexOf(':');
        Date next;
        long count = -1;
        try {
            // "15" gives count 15. "3:0 0 * * * ?" gives count 3 with a cron expression. A bare
            // cron expression fails to parse, so count stays -1.
            count = Long.parseLong(colon > -1 ? interval.substring(0, colon) : interval);
        } catch (NumberFormatException e) {
            // a bare cron expression
        }
        // With a colon the cron part alone sets the time, and the count is not used here.
        if (colon > -1 || count == -1) {
            try {
                next = new CronExpression(colon > -1 ? interval.substring(colon + 1) : interval).getNextValidTimeAfter(last);
            } catch (ParseException e) {
                throw new JobManagerRuntimeException("Bad repeat interval " + interval + ": " + e.getMessage());
            }
        } else {
            // A bare count of 0, or one below -1, gives no next run. A literal "-1" is instead
            // read as a cron expression above.
            if (count <= 0) {
                return null;
            }
            // Default time zone, so calendar units follow local daylight saving. For example,
            // Minutes with count 15 and last at 10:00 gives 10:15. No unit means milliseconds.
            Calendar c = Calendar.getInstance();
            c.setTime(last);
            ScheduleUnit unit = s.getUnit() == null ? ScheduleUnit.Milliseconds : s.getUnit();
            c.add(unit.toCalendarUnit(), (int) count);
            next = c.getTime();
        }
        // A cron expression with no later time gives null. A run after the end time is dropped,
        // but one exactly at the end time is kept.
        return next == null || (s.getEndTime() != null && next.after(s.getEndTime())) ? null : next;
    }
}
