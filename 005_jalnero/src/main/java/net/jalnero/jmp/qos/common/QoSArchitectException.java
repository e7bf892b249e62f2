/*
 * QoS error type built on JMPException, carrying a message and optionally the underlying cause.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.exception.JMPException;

public class QoSArchitectException extends JMPException {
    public QoSArchitectException(String message, Throwable t) {
        super(message, t);
    }

    public QoSArchitectException(String message) {
        super(message);
    }
}
