/*
 * Inventory error that keeps its cause in its own field and returns it from getCause, while only
 * the message goes to the superclass.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.exception.JMPException;

/**
 * Thrown when an error is encountered when accessing/updating/modifying the inventory 
 *
 */
public class NetworkInventoryException extends JMPException 
{

  private static final long serialVersionUID = -4362245240566664073L;
	private final Throwable cause;

    public NetworkInventoryException(String msg, Throwable t) {
        super(msg);
        this.cause = t;
    }

    public NetworkInventoryException(Throwable t) {
        // Uses the cause's message as its own, or null when the cause is null.
        this(t != null ? t.getMessage() : null, t);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

	
}
