/*
 * Exception type for a failed pre-validation in the delivery engine, built with or without a
 * message.
 */
package net.jalnero.jmp.provisioning.activation.exception;

@SuppressWarnings("serial")
public class PreValidationException extends DeliveryEngineException {

    private static final long serialVersionUID = 1L;

    public PreValidationException  (String msg) {
        super(msg);
    }
    
    public PreValidationException(){
        super();
    }
}
