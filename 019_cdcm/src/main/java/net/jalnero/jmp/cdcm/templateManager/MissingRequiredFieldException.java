/*
 * Exception type derived from JMPException for a missing required field, built with or without a
 * message.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class MissingRequiredFieldException extends JMPException implements Serializable
{
    public MissingRequiredFieldException(){
        super();
    }

    public MissingRequiredFieldException(String msg){
        super(msg);
    }
}
