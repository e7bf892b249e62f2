package net.jalnero.jmp.cems.shared.utils;

/**
 * A device series or family that no supported device family matches.
 */
public class UnknownDeviceFamilyException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked; the message is the only detail, and no cause is kept.
	 */
	public UnknownDeviceFamilyException(String message) {
		super(message);
	}
}
