package net.jalnero.jmp.tracer;

/**
 * Traces the work of the current thread: one trace runs from tryStartTracer to tryEndTracer and
 * records what is called and the id of any asynchronous message sent meanwhile.
 */
public interface ITracerHandler {

    /**
     * Starts a trace named name unless the thread is already traced; true when it started one.
     */
    boolean tryStartTracer(String name);

    /**
     * Ends the thread's trace when started is true (the value tryStartTracer returned).
     */
    void tryEndTracer(boolean started);

    /**
     * The setters record into the thread's current trace; ThreadTracer ignores them outside one.
     */
    void setCallPath(String callPath);

    void setCallMethod(String callMethod);

    void setAsyncId(String asyncId);
}
