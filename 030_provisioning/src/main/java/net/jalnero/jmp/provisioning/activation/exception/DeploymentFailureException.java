/*
 * Exception type for a failed deployment in the delivery engine, built with or without a message,
 * extending DeliveryEngineException.
 */
package net.jalnero.jmp.provisioning.activation.exception;

@SuppressWarnings("serial")
public class DeploymentFailureException extends DeliveryEngineException {

    private static final long serialVersionUID = 1L;
    String _srid = null;
    
    public DeploymentFailureException (String msg) {
        super(msg);
    }
    
    public DeploymentFailureException () {
        super();
    }
}
