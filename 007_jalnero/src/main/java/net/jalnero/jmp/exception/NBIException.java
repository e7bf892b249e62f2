package net.jalnero.jmp.exception;

import java.io.Serializable;

/**
 * Raised by a northbound (REST) call, with the HTTP status to answer it with.
 */
public class NBIException extends JMPException implements Serializable {

	/**
	 * Stored as given and never checked; getStatus gives the numeric HTTP code.
	 */
	private final ResponseCode responseCode;

	public NBIException(ResponseCode responseCode, String msg) {
		super(msg);
		this.responseCode = responseCode;
	}

	public ResponseCode getResponseCode() {
		return responseCode;
	}
}
