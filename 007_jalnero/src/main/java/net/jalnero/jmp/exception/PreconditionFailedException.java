/*
 * A JMPException subtype, built with or without a message, that signals a failed precondition.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

public class PreconditionFailedException extends JMPException implements
		Serializable {

	public PreconditionFailedException() {
		super();
	}

	public PreconditionFailedException(String msg) {
		super(msg);
	}

}
