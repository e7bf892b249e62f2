/*
 * Reports a mail failure as text, or as a wrapped throwable plus the server involved.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

public class SpaceMailException extends Exception implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is kept in its own field rather than passed to super, so getCause and getMessage
     * return null for this form.
     */
    public SpaceMailException(Throwable e, SmtpServerTO server)
    {
        this.wrappedException = e;
        this.server = server;
    }
    
    public SpaceMailException(String message)
    {
        super(message);
    }

    private Throwable wrappedException;
    private SmtpServerTO server;
    
    public Throwable getWrappedException() {
        return wrappedException;
    }

    public SmtpServerTO getServer() {
        return server;
    }
}
