/*
 * Unchecked exception with an optional message.
 */
package net.jalnero.jmp.cmp.jobManager;

public class JobManagerRuntimeException extends RuntimeException {

    public JobManagerRuntimeException() { }
    public JobManagerRuntimeException(String s) { super(s); }

}
