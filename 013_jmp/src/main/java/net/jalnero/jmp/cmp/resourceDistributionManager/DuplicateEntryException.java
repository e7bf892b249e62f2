/*
 * JMPException subtype declared by the add-node scheduling and validation methods; it carries only
 * an optional message.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DuplicateEntryException extends JMPException implements Serializable {
	public DuplicateEntryException() {
	}

	public DuplicateEntryException(String msg) {
		super(msg);
	}
}
