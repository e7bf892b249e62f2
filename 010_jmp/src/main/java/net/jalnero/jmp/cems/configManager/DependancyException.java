package net.jalnero.jmp.cems.configManager;

/**
 * A parameter definition refers to other parameters in a way that cannot be evaluated.
 */
public class DependancyException extends Exception {
	/**
	 * Fixed explicitly; change it only when serialized instances must stop being readable.
	 */
	private static final long serialVersionUID = 1L;

	public DependancyException(String message) {
		super(message);
	}
}
