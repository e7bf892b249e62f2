/*
 * Carries one job instance id for a retried job; copying from null leaves it at the int default 0.
 */
package net.jalnero.jmp;

import java.io.Serializable;

public class RetryContext implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public int oldJobInstanceId;

    public RetryContext () {
        
    }
    public RetryContext (final RetryContext ctx) {
        this();
        if (ctx == null) return;
        this.oldJobInstanceId = ctx.oldJobInstanceId;
    }
}
