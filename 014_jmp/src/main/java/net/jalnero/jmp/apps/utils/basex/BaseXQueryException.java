package net.jalnero.jmp.apps.utils.basex;

/**
 * A query that BaseX could not run.
 */
public class BaseXQueryException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaseXQueryException(String message) {
        super(message);
    }

    /**
     * BaseXManager.executeQuery passes BaseX's message together with the BaseXException as cause.
     */
    public BaseXQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
