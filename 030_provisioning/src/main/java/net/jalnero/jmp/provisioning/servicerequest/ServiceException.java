package net.jalnero.jmp.provisioning.servicerequest;

import net.jalnero.jmp.exception.JMPException;

/**
 * Base of the checked exceptions of the provisioning services.
 */
public class ServiceException extends JMPException {
    private static final long serialVersionUID = 2419630554213384522L;

    /**
     * Keeps the cause, so the underlying failure stays in the stack trace.
     */
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String message) {
        super(message);
    }
}
