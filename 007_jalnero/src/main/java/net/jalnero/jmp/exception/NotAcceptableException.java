package net.jalnero.jmp.exception;

import java.io.Serializable;

/**
 * Raised when a request cannot be served for the object in its current state.
 */
public class NotAcceptableException extends JMPException implements
		Serializable {

	/**
	 * Raised without a message; the other constructor carries the reason.
	 */
	public NotAcceptableException() {
		super();
	}

	public NotAcceptableException(String msg) {
		super(msg);
	}

}
