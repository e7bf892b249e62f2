/*
 * Exception type extending JMPException, so any JMPException handler also catches it. Both
 * constructors just forward to the superclass.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class SpecialNodeValidationException extends JMPException implements Serializable{
    public SpecialNodeValidationException() {
        super();
    }

    public SpecialNodeValidationException(String msg) {
        super(msg);
    }
}
