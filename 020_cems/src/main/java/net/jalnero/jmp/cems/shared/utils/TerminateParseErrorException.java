package net.jalnero.jmp.cems.shared.utils;

import org.apache.velocity.exception.ParseErrorException;

/**
 * A distinct subtype so callers can tell a template's own terminate directive from an ordinary
 * Velocity parse error.
 */
public class TerminateParseErrorException extends ParseErrorException {
	private static final long serialVersionUID = 1L;

		/**
		 * Constructor that takes a message, set once instantiated.
		 * @param exceptionMessage
		 */
		public TerminateParseErrorException(String exceptionMessage) {
			super(exceptionMessage);
		}
}
