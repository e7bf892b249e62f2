/*
 * Runs a unit of work when its Observable is subscribed, on the subscribing thread. The static
 * ACTIVE map, keyed "group/command", is shared by all commands in the JVM and lets only one
 * command per key proceed at a time. A queued duplicate waits on the running command's done latch
 * and then tries again to claim the key. prepare performs prevalidation, memory estimation and
 * node choice before run is called, and the timing fields it fills feed getCommandMetrics.
 */
package net.jalnero.jmp.execution;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import net.jalnero.jmp.exception.JMPException;
import rx.Observable;
import rx.Subscriber;

/**
 * A command run through an Observable: on subscription it settles duplicates (one command per
 * group and key at a time), prevalidates (retrying while the result is QUEUED), estimates its
 * memory, waits for a node the node filter accepts, then runs and emits one ObservableResult.
 */
public abstract class JmpAbstractCommand<R> {

    /**
     * A command moves NOT_STARTED, then WAITING (only when queued behind a duplicate),
     * PREVALIDATING, RUNNING, COMPLETED. It becomes FAILED on rejection or on any throwable
     * outside run.
     */
    public enum JmpCommandState { NOT_STARTED, WAITING, PREVALIDATING, RUNNING, COMPLETED, FAILED }

    public enum JmpDuplicateCommandAction { REJECT, QUEUE }

    private static final long DEFAULT_RETRY_MILLIS = 10000L;
    private static final long NODE_POLL_MILLIS = 1000L;
    /**
     * The key owner puts the entry here and removes it itself. Commands without a command key
     * never enter the map.
     */
    private static final ConcurrentMap<String, JmpAbstractCommand<?>> ACTIVE = new ConcurrentHashMap<String, JmpAbstractCommand<?>>();
    /**
     * This cached pool is shared with JmpAsyncEjbCommand, which uses it for EJB calls; this class
     * uses it for memory estimates.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final JmpCommandSettings settings;
    private volatile JmpCommandState state = JmpCommandState.NOT_STARTED;
    /**
     * The latch is counted down when execute ends, which releases every duplicate queued on this
     * command.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * memoryEstimate starts at -1, so without an estimator any non-negative available memory
     * passes the node check.
     */
    private long waitMillis, prevalidationMillis, runMillis, memoryEstimate = -1;
    private int retries;

    protected JmpAbstractCommand(JmpCommandSettings settings) {
        this.settings = settings;
    }

    /** The work itself, on the node chosen. */
    protected abstract R run(NodeLoadSummary node) throws Exception;

    public JmpCommandState getState() {
        return state;
    }

    public Observable<ObservableResult<R>> toObservable() {
        return Observable.create(new Observable.OnSubscribe<ObservableResult<R>>() {
            public void call(Subscriber<? super ObservableResult<R>> subscriber) {
                execute(subscriber);
            }
        });
    }

    /**
     * For example, group "resync" and command "ne42" give "resync/ne42", and a null group gives
     * "/ne42". A null command key turns off duplicate handling.
     */
    private String key() {
        if (settings.commandKey == null) {
            return null;
        }
        return (settings.groupKey == null ? "" : settings.groupKey.name()) + "/" + settings.commandKey.name();
    }

    private void execute(Subscriber<? super ObservableResult<R>> subscriber) {
        String key = key();
        long start = System.currentTimeMillis();
        try {
            // putIfAbsent claims the key atomically. Several queued waiters can wake on the same
            // latch, but only one wins the next claim; the others wait again on the new owner.
            while (key != null) {
                JmpAbstractCommand<?> existing = ACTIVE.putIfAbsent(key, this);
                if (existing == null) {
                    break;
                }
                // Without a handler, any duplicate is rejected.
                JmpDuplicateCommandAction action = settings.duplicateHandler == null ? JmpDuplicateCommandAction.REJECT
                        : settings.duplicateHandler.call(existing.state);
                if (action != JmpDuplicateCommandAction.QUEUE) {
                    state = JmpCommandState.FAILED;
                    subscriber.onError(new JmpCommandDuplicateExecutionRejected("Command " + key + " is already "
                            + existing.state));
                    return;
                }
                state = JmpCommandState.WAITING;
                existing.done.await();
            }
            // This time includes any time spent queued behind duplicates.
            waitMillis = System.currentTimeMillis() - start;
            try {
                R result = null;
                Throwable error = null;
                NodeLoadSummary node = prepare();
                state = JmpCommandState.RUNNING;
                long runStart = System.currentTimeMillis();
                // A failure inside run is not sent to onError. It is delivered inside the
                // ObservableResult, and the state is still COMPLETED.
                try {
                    result = run(node);
                } catch (Throwable t) {
                    error = t;
                }
                runMillis = System.currentTimeMillis() - runStart;
                state = JmpCommandState.COMPLETED;
                subscriber.onNext(new ObservableResult<R>(result, error));
                subscriber.onCompleted();
            } finally {
                // The two-argument remove deletes the entry only while it still maps to this
                // command.
                if (key != null) {
                    ACTIVE.remove(key, this);
                }
                done.countDown();
            }
        } catch (Throwable t) {
            state = JmpCommandState.FAILED;
            done.countDown();
            subscriber.onError(t);
        }
    }

    private NodeLoadSummary prepare() throws Exception {
        state = JmpCommandState.PREVALIDATING;
        long start = System.currentTimeMillis();
        // A null result or SUCCESS proceeds. QUEUED is retried after the given retry time, or 10 s
        // when none is given; with maxRetry 2 there are at most three prevalidate calls. Any other
        // result, or QUEUED after the retries are used up, throws with the summary.
        while (settings.prevalidator != null) {
            JmpCommandPrevalidationResult validation = settings.prevalidator.prevalidate();
            JobPrevalidationResult result = validation == null ? null : validation.getJobPrevalidationResult();
            if (result == null || result.getResult() == JobPrevalidationResult.ResultEnum.SUCCESS) {
                break;
            }
            if (result.getResult() != JobPrevalidationResult.ResultEnum.QUEUED || retries >= settings.maxRetry) {
                throw new JMPException(result.getSummary());
            }
            retries++;
            Thread.sleep(result.getRetryTimeInMillis() > 0 ? result.getRetryTimeInMillis() : DEFAULT_RETRY_MILLIS);
        }
        prevalidationMillis = System.currentTimeMillis() - start;

        if (settings.memoryEstimator != null) {
            // The estimate runs on the pool so its wait can be bounded. A timeout of 0 waits
            // indefinitely, and a TimeoutException fails the command.
            Future<Long> estimate = EXECUTOR.submit(new java.util.concurrent.Callable<Long>() {
                public Long call() {
                    return settings.memoryEstimator.call();
                }
            });
            Long mem = settings.memoryEstimationTimeout > 0
                    ? estimate.get(settings.memoryEstimationTimeout, TimeUnit.MILLISECONDS) : estimate.get();
            memoryEstimate = mem == null ? 0 : mem;
        }

        // A nodeAvailabilityTimeout of 0 allows exactly one attempt.
        long deadline = System.currentTimeMillis() + settings.nodeAvailabilityTimeout;
        while (true) {
            List<NodeLoadSummary> nodes = new ArrayList<NodeLoadSummary>();
            NodeLoadSummary local = new NodeLoadSummary();
            local.setIpAddress(ServerInfo.getHostIP());
            Runtime rt = Runtime.getRuntime();
            // Available memory is the maximum heap minus the used heap. For example, max 4096 MB,
            // total 2048 and free 512 give used 1536 and available 2560.
            local.setAvailableMemory(rt.maxMemory() - (rt.totalMemory() - rt.freeMemory()));
            if (local.getAvailableMemory() >= memoryEstimate) {
                nodes.add(local);
            }
            // The candidate list holds at most this server. The filter may narrow it, and the
            // first accepted node is used.
            List<NodeLoadSummary> accepted = settings.nodeFilter == null ? nodes : settings.nodeFilter.filter(nodes);
            if (accepted != null && !accepted.isEmpty()) {
                return accepted.get(0);
            }
            if (System.currentTimeMillis() >= deadline) {
                throw new JMPException("No node available to run command " + key());
            }
            Thread.sleep(NODE_POLL_MILLIS);
        }
    }

    public String getCommandMetrics() {
        return "JmpCommand " + key() + ": state=" + state + " waited=" + waitMillis + "ms prevalidation="
                + prevalidationMillis + "ms retries=" + retries + " memoryEstimate=" + memoryEstimate + " run="
                + runMillis + "ms";
    }
}
