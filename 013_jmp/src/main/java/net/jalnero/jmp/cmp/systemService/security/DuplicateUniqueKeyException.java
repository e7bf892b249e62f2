package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * A JMPException subtype with no state; each constructor only forwards to the parent, with or
 * without a message.
 */
public class DuplicateUniqueKeyException extends JMPException implements Serializable{

    public  DuplicateUniqueKeyException(){
        super();
    }
    public DuplicateUniqueKeyException(String message){
        super(message);
    }
}
