/*
 * A JMPException subtype, built with or without a message, that signals input that was rejected.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

public class InvalidInputException extends JMPException implements Serializable {

	public InvalidInputException() {
		super();
	}

	public InvalidInputException(String msg) {
		super(msg);
	}

}
