package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * A JMPException subtype with no state; each constructor only forwards to the parent, with or
 * without a message.
 */
public class FoundActiveSessionException extends JMPException
    implements Serializable {
    public FoundActiveSessionException() {
        super();
    }
    public FoundActiveSessionException(String message) {
        super(message);
    }
}
