/*
 * Exception type derived from JMPException for a template that cannot be found, built with or
 * without a message.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class TemplateNotFoundException extends JMPException implements Serializable
{
    public TemplateNotFoundException(){
        super();
    }

    public TemplateNotFoundException(String msg){
        super(msg);
    }

}
