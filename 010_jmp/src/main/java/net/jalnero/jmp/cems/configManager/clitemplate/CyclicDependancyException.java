package net.jalnero.jmp.cems.configManager.clitemplate;

import net.jalnero.jmp.cems.configManager.DependancyException;

/**
 * Parameters refer to each other in a cycle, or to a parameter that does not exist.
 */
public class CyclicDependancyException extends DependancyException {
	private static final long serialVersionUID = 1L;

	/**
	 * A catch of DependancyException also takes this one; only the message is carried.
	 */
	public CyclicDependancyException(String message) {
		super(message);
	}
}
