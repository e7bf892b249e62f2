/*
 * Unchecked exception, since it extends RuntimeException, so callers need not declare it; either
 * constructor may be used.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobManagerCannotCancelException extends RuntimeException implements Serializable
{
    public JobManagerCannotCancelException()
    {
        super();
    }

    public JobManagerCannotCancelException( String message )
    {
        super( message );
    }
}
