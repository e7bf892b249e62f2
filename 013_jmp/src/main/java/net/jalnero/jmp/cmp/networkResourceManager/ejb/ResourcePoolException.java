/*
 * Signals resource-pool failures, passing either a message or a wrapped cause up to JMPException.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import net.jalnero.jmp.exception.JMPException;

public class ResourcePoolException extends JMPException {
    private static final long serialVersionUID = -4834929795649609920L;

    public ResourcePoolException() {
    }

    public ResourcePoolException(String message) {
        super(message);
    }

    public ResourcePoolException(Throwable t) {
        super(t);
    }

}
