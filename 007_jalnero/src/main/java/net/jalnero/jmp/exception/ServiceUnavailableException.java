/*
 * A JMPException subtype, built with or without a message, that signals an unavailable service.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

public class ServiceUnavailableException extends JMPException implements
		Serializable {

	public ServiceUnavailableException() {
		super();
	}

	public ServiceUnavailableException(String msg) {
		super(msg);
	}

}
