/*
 * Signals a service request failure as a ServiceException; the cause-only constructor reuses the
 * cause's message, or passes null when the cause itself is null.
 */
package net.jalnero.jmp.provisioning.servicerequest;

public class ServiceRequestException extends ServiceException {
    private static final long serialVersionUID = -8576938732252898883L;

    public ServiceRequestException(Throwable cause) {
        this((cause != null) ? cause.getMessage() : null, cause);
    }

    public ServiceRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceRequestException(String message) {
        super(message);
    }
}
