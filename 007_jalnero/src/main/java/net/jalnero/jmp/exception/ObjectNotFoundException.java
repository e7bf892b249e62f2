package net.jalnero.jmp.exception;

import java.io.Serializable;

import javax.persistence.EntityNotFoundException;

/**
 * Raised when a requested object does not exist.
 */
public class ObjectNotFoundException extends JMPException implements
		Serializable {

	public ObjectNotFoundException() {

	}

	public ObjectNotFoundException(String msg) {
		super(msg);
	}

	/**
	 * This is a method that returns a new exception, not a constructor; if the cause
	 * chain is less than two levels deep, the exception is wrapped as is.
	 */
	public JMPException ObjectNotFoundException(EntityNotFoundException e) {
		String cause = (e.getCause() != null && e.getCause().getCause() != null)
				? e.getCause().getCause().toString() : null;
		if ((null != cause) && (cause.contains("not found"))) {
			// Text after the first "key" becomes the message tail; without "key", list[1] is out
			// of bounds.
			String[] list = cause.split("key");
			return new JMPException("Object not found for $" + list[1], e);
		}

		return new JMPException(e);
	}

}
