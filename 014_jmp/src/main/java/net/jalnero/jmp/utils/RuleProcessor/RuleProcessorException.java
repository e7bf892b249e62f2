package net.jalnero.jmp.utils.RuleProcessor;

/**
 * A rule file or a document handed to the rule processor could not be read or evaluated.
 */
public class RuleProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	public RuleProcessorException(String message) {
		super(message);
	}

	/**
	 * The cause keeps the parser, reader or XPath exception.
	 */
	public RuleProcessorException(String message, Throwable cause) {
		super(message, cause);
	}
}
