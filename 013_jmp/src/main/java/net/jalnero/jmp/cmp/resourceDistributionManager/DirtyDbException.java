/*
 * JMPException subtype with an empty and a message-carrying constructor; it adds no fields or
 * behaviour.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DirtyDbException extends JMPException implements Serializable {
	
	public DirtyDbException() {
	}

	public DirtyDbException(String msg) {
		super(msg);
	}
}
