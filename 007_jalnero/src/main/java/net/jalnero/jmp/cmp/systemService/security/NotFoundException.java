package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * Thrown when a user, role, tag, audit record or other looked-up object cannot be found.
 */
public class NotFoundException extends JMPException implements Serializable
{
	/**
	 * Carries no message. The other forms hand the message and cause to JMPException.
	 */
	public NotFoundException() {
	}

	public NotFoundException(String x) {
		super(x);
	}

	public NotFoundException(String x, Throwable cause) {
		super(x, cause);
	}
}
