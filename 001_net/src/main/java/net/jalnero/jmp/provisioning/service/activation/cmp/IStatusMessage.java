package net.jalnero.jmp.provisioning.service.activation.cmp;

/**
 * The IStatusMessage interface.
 *
 */
public interface IStatusMessage {
    /**
     * Checks if is success.
     *
     * @return true, if is success
     */
    boolean isSuccess();

    /**
     * Gets the error message.
     *
     * @return the error message
     */
    String getErrorMessage();
}
