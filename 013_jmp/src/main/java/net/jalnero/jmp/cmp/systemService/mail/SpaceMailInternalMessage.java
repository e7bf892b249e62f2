package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

/**
 *  Holder for message and the callback queue for the mail message to be
 *  sent asynchronously.
 */
public class SpaceMailInternalMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Public mutable fields with no constructor, so callers fill them in directly after creating
     * the object.
     */
    public SpaceMailMessage message;
    public String callbackQueue;
}
