package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * A JMPException subtype with no state; each constructor only forwards to the parent, with or
 * without a message.
 */
public class DeleteWithRefKeyException extends JMPException implements Serializable{

    public  DeleteWithRefKeyException(){
        super();
    }
    public DeleteWithRefKeyException(String message){
        super(message);
    }
}
