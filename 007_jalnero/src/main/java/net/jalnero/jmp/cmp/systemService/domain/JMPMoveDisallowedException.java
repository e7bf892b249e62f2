/*
 * JMPException subtype whose only constructor hands an already formatted message to the
 * superclass.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import net.jalnero.jmp.exception.JMPException;

public class JMPMoveDisallowedException extends JMPException
{

    public JMPMoveDisallowedException(String formattedMessage)
    {
        super(formattedMessage);
    }

}
