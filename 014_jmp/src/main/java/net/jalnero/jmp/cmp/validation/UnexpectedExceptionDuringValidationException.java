/*
 * Unchecked exception with the three standard constructor forms: no arguments, a wrapped cause, or
 * a message; it adds no state of its own.
 */
package net.jalnero.jmp.cmp.validation;

@SuppressWarnings("serial")
public class UnexpectedExceptionDuringValidationException extends
        RuntimeException {

    public UnexpectedExceptionDuringValidationException() {
        super();
    }

    public UnexpectedExceptionDuringValidationException(Throwable t) {
        super(t);
    }

    public UnexpectedExceptionDuringValidationException(String message) {
        super(message);
    }
}
