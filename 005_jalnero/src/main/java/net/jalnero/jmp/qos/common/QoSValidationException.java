/*
 * Reports a failed QoS validation, passing its message to JMPException.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.exception.JMPException;

public class QoSValidationException extends JMPException
{
    public QoSValidationException(String err)
    {
        super(err);
    }
}
