/*
 * A JMPException subtype, built with or without a message, that marks a forbidden operation.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

public class ForbiddenException extends JMPException implements Serializable {

	public ForbiddenException() {
		super();
	}

	public ForbiddenException(String msg) {
		super(msg);
	}

}
