/*
 * Exception declared by template creation; each constructor hands its message or cause straight to
 * JMPException, and the no-argument one sets neither.
 */
package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class MissingRequiredFieldException extends JMPException implements Serializable {
	
	public MissingRequiredFieldException() {}
	public MissingRequiredFieldException(String msg) {
		super(msg);
	}
	
	public MissingRequiredFieldException(Throwable t) {
		super(t);
	}
	
}
