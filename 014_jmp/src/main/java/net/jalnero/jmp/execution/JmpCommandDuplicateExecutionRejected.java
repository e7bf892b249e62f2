package net.jalnero.jmp.execution;

/**
 * Raised to a command's subscriber when its duplicate handler rejected it.
 */
public class JmpCommandDuplicateExecutionRejected extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * This is unchecked and reaches the subscriber through onError.
     */
    public JmpCommandDuplicateExecutionRejected(String message) {
        super(message);
    }
}
