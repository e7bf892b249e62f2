/*
 * JMPException subtype declared by validateNewNode next to DuplicateEntryException; it carries
 * only an optional message.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DuplicateIpException extends JMPException implements Serializable {
	public DuplicateIpException() {
	}

	public DuplicateIpException(String msg) {
		super(msg);
	}
}
