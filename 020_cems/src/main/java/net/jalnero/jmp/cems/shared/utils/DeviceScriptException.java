package net.jalnero.jmp.cems.shared.utils;

import net.jalnero.jmp.exception.JMPException;

/**
 * A device script that cannot be stored as given (its content or name is refused).
 */
public class DeviceScriptException extends JMPException {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only the message; no cause or error code is kept.
	 */
	public DeviceScriptException(String message) {
		super(message);
	}
}
