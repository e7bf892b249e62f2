/*
 * Exception declared by template creation and template application creation; its constructors pass
 * a message or a cause on to JMPException.
 */
package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DuplicateKeyException extends JMPException implements Serializable {
	
	public DuplicateKeyException() {}
	public DuplicateKeyException(String msg) {
		super(msg);
	}
	
	public DuplicateKeyException(Throwable t) {
		super(t);
	}
	
}
