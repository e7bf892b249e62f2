/*
 * Exception type for a failed decommission in the delivery engine, built with or without a
 * message; it adds no state.
 */
package net.jalnero.jmp.provisioning.activation.exception;

@SuppressWarnings("serial")
public class DecommissionFailureException extends DeliveryEngineException {

    private static final long serialVersionUID = -5520094582305424372L;

    public DecommissionFailureException (String msg) {
        super(msg);
    }

    public DecommissionFailureException () {
        super();
    }
}
