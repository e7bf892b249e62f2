package net.jalnero.jmp.cmp.templateManager;

import net.jalnero.jmp.exception.JMPException;

/**
 * A checked JMPException raised when an edit conflicts.
 */
public class ConflictWithEditException extends JMPException {

    /**
     * Fixed so that serialized forms of this exception stay compatible.
     */
    private static final long serialVersionUID = 6816029204843896896L;

    /**
     * Constructs an instance of <code>ConflictWithEditException</code> with
     * no detail message.
     */
    public ConflictWithEditException() {
        super();
    }

    /**
     * Constructs an instance of <code>ConflictWithEditException</code> with
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public ConflictWithEditException(final String msg) {
        super(msg);
    }
    
    /**
     * Constructs an instance of <code>ConflictWithEditException</code> with
     * specified cause.
     *
     * @param cause the cause of exception.
     */
    public ConflictWithEditException(final Throwable cause) {
        super(cause);
    }
}
