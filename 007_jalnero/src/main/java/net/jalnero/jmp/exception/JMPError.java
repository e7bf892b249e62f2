/*
 * An Error subclass, so it is unchecked and not meant to be caught. Each constructor passes its
 * message or cause straight to Error.
 */
package net.jalnero.jmp.exception;

public class JMPError extends Error {
	private static final long serialVersionUID = 1L;

	public JMPError() {
	}

	public JMPError(String errmsg) {
		super(errmsg);
	}

	public JMPError(String errmsg, Throwable e) {
		super(errmsg, e);
	}

	public JMPError(Throwable e) {
		super(e);
	}
}
