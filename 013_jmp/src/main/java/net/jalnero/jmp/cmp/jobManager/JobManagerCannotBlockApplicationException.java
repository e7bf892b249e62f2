/*
 * Exception under JMPException, with a no-argument constructor and a constructor that passes its
 * message up.
 */
package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.exception.JMPException;

public class JobManagerCannotBlockApplicationException extends JMPException
{
    public JobManagerCannotBlockApplicationException()
    {
        super();
    }

    public JobManagerCannotBlockApplicationException( String message )
    {
        super( message );
    }
}
