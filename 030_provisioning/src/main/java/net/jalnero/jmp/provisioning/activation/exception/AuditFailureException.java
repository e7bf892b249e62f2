/*
 * Exception type for a failed audit in the delivery engine, built with or without a message.
 */
package net.jalnero.jmp.provisioning.activation.exception;

@SuppressWarnings("serial")
public class AuditFailureException extends DeliveryEngineException {

    private static final long serialVersionUID = 1L;

    public AuditFailureException (String msg) {
        super(msg);
    }
    
   public AuditFailureException () {
       super(); 
   }
}
