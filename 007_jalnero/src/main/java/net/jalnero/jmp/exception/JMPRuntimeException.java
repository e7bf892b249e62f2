/*
 * An unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException.
 */
package net.jalnero.jmp.exception;

/**
 * Base unchecked exception, the runtime counterpart of JMPException.
 */
public class JMPRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JMPRuntimeException() {
        super();
    }

    public JMPRuntimeException(String message) {
        super(message);
    }

    public JMPRuntimeException(Throwable t) {
        super(t);
    }

    /**
     * Keeps both the message and the cause, so the cause's stack trace is printed below this one.
     */
    public JMPRuntimeException(String message, Throwable t) {
        super(message, t);
    }
}
