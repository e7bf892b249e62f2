/*
 * Exception that records the managed object which failed validation and names its simple class in
 * the message.
 */
package net.jalnero.jmp.cmp.validation;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.exception.JMPException;

public class ManagedObjectValidationException extends JMPException 
                                              implements Serializable
{
    /**
     * Keeps the failing object; it stays null when the no-argument constructor is used.
     */
    AbstractManagedObject _amo = null;
    
    public ManagedObjectValidationException(AbstractManagedObject amo) {
        // amo must not be null, because getClass is called on it here.
        super("Validation Failure for " + amo.getClass().getSimpleName());
        _amo = amo;
    }
    
    public ManagedObjectValidationException() {}
}
