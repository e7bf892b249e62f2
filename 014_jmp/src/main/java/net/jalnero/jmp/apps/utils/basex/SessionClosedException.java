package net.jalnero.jmp.apps.utils.basex;

/**
 * The BaseX session was used after it was closed.
 */
public class SessionClosedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * BaseXManager.executeQuery throws this when the session's context is null, meaning closeDB
     * has already run.
     */
    public SessionClosedException(String message) {
        super(message);
    }

    public SessionClosedException(String message, Throwable cause) {
        super(message, cause);
    }
}
