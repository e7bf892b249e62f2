/*
 * JMPException subtype with a no-argument constructor and a message constructor, each delegating
 * to the superclass.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NotCleanException extends JMPException implements Serializable {
	
	public NotCleanException() {
		super();
	}
	public NotCleanException(String msg) {
		super(msg);
	}
}
