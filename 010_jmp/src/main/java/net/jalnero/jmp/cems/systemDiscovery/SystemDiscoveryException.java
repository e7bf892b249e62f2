/*
 * Discovery failure carrying a message and the underlying Throwable. The cause is kept in its own
 * field, and getCause returns that field.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import net.jalnero.jmp.exception.JMPException;

public class SystemDiscoveryException extends JMPException {

	/**
	 * Stored here because the superclass is only given the message.
	 */
	private final Throwable cause;

    public SystemDiscoveryException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public SystemDiscoveryException(Throwable t){
        // A null Throwable gives both a null message and a null cause.
        this(t != null ? t.getMessage() : null, t);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
    
}
