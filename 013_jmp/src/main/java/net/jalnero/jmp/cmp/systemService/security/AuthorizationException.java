/*
 * A JMPException subtype with no state; both constructors just pass through to the parent.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class AuthorizationException extends JMPException implements Serializable {
    public AuthorizationException() {
        super();
    }
    public AuthorizationException(String message) {
        super(message);
    }
}
