package net.jalnero.jmp.tracer;

import org.apache.log4j.Logger;

/**
 * Per-thread tracer: the trace of the current thread lives in a thread local from start to end,
 * and its record (name, call path and method, async id, duration) is logged at debug level when
 * it ends. Setters outside a trace are ignored.
 */
public final class ThreadTracer implements ITracerHandler {

    private static final Logger logger = Logger.getLogger(ThreadTracer.class);
    /**
     * One instance serves every thread; each thread's trace is kept apart in the thread local.
     */
    private static final ThreadTracer INSTANCE = new ThreadTracer();

    private static final class Trace {
        private final String name;
        /**
         * Taken when the trace is made, so the duration runs from tryStartTracer.
         */
        private final long start = System.currentTimeMillis();
        private String callPath;
        private String callMethod;
        private String asyncId;

        private Trace(String name) {
            this.name = name;
        }
    }

    private final ThreadLocal<Trace> current = new ThreadLocal<Trace>();

    private ThreadTracer() {
    }

    public static ThreadTracer getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean tryStartTracer(String name) {
        // A nested start returns false, so only the outermost caller ends the trace and an inner
        // tryEndTracer(false) does nothing.
        if (current.get() != null) {
            return false;
        }
        current.set(new Trace(name));
        return true;
    }

    @Override
    public void tryEndTracer(boolean started) {
        if (!started) {
            return;
        }
        Trace t = current.get();
        // Removed before logging and even when debug is off, so a reused thread never carries the
        // trace into its next task.
        current.remove();
        // t is null when ended with true but no trace is open. Started at 1000 and ended at 1250
        // logs "took 250 ms"; an unset call path or method prints as null.
        if (t != null && logger.isDebugEnabled()) {
            logger.debug(t.name + " " + t.callPath + "." + t.callMethod
                    + (t.asyncId != null ? " async " + t.asyncId : "")
                    + " took " + (System.currentTimeMillis() - t.start) + " ms");
        }
    }

    @Override
    public void setCallPath(String callPath) {
        Trace t = current.get();
        if (t != null) {
            t.callPath = callPath;
        }
    }

    @Override
    public void setCallMethod(String callMethod) {
        Trace t = current.get();
        if (t != null) {
            t.callMethod = callMethod;
        }
    }

    @Override
    public void setAsyncId(String asyncId) {
        Trace t = current.get();
        if (t != null) {
            t.asyncId = asyncId;
        }
    }
}
