/*
 * A message-only JMPException marked as an EJB application exception, so the container hands it to
 * clients unwrapped.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

import javax.ejb.ApplicationException;

@ApplicationException
public class JMPNoResultException extends JMPException implements Serializable {

	public JMPNoResultException() {
		super();
	}

	public JMPNoResultException(String msg) {
		super(msg);
	}

}
