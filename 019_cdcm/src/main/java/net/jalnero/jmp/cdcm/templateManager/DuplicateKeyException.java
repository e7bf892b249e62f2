/*
 * Exception type derived from JMPException for a duplicate key, built with or without a message.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DuplicateKeyException extends JMPException implements Serializable
{
    public DuplicateKeyException(){
        super();
    }

    public DuplicateKeyException(String msg){
        super(msg);
    }
}
