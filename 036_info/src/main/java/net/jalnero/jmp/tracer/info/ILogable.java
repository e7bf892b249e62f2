package net.jalnero.jmp.tracer.info;

/**
 * interface of Object which able to show information to log report.
 */
public interface ILogable {
    /**
     * log information in human readable string
     */
    public String toLog();

    /**
     * dump raw mem object
     */
    public Object dump();
}
