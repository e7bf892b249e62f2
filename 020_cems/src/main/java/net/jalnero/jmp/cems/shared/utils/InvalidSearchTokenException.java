package net.jalnero.jmp.cems.shared.utils;

/**
 * A search string that cannot be split into search tokens (for example an unclosed quote).
 */
public class InvalidSearchTokenException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every caller that splits a search string must handle it.
	 */
	public InvalidSearchTokenException(String message) {
		super(message);
	}
}
