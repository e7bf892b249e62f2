/*
 * Exception for RMA failures that keeps its own cause field, because the parent is built from the
 * message alone and getCause returns that field.
 */
package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.exception.JMPException;

/**
 * This class represents a RMA exception.
 */
public class RMAException extends JMPException {
    private final Throwable cause;

    public RMAException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public RMAException(Throwable t) {
        // Takes the message from t, or null when t is null, and keeps t as the cause.
        this((t != null ? t.getMessage() : null), t);
    }

    public RMAException(String message) {
        this(message, null);
    }

    public Throwable getCause() {
        return cause;
    }
}
