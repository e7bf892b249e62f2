package net.jalnero.jmp.cems.configManager.configviewer;

import net.jalnero.jmp.cems.configManager.DependancyException;

/**
 * A parameter refers to one it may not use (a wider scope, or a password field).
 */
public class InvalidDependancyException extends DependancyException {
	/**
	 * Kept at 1 so serialized instances stay readable while the class keeps its fields.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidDependancyException(String message) {
		super(message);
	}
}
