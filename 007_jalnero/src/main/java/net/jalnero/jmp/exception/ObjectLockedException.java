/*
 * A JMPException subtype, built with or without a message, that signals a locked object.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

public class ObjectLockedException extends JMPException implements Serializable {

	public ObjectLockedException() {

	}

	public ObjectLockedException(String msg) {
		super(msg);
	}

}
