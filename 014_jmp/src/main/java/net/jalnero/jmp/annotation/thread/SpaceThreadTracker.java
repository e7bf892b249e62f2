package net.jalnero.jmp.annotation.thread;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * An interceptor to set and unset meaningful thread names
 * when annotated EJB beans are invoked. The format is
 *         <BeanName>#<MethodName> <OriginalThreadName>
 */
public class SpaceThreadTracker
{
    /**
     * Renames the thread only for the span of the call. For example, UserBean#save on thread
     * "pool-1" runs as "UserBean#save pool-1".
     */
    @AroundInvoke
    public Object annotateThread(InvocationContext invCtx) throws Exception
    {
        Object returnVal;
        final String originalThreadName = Thread.currentThread().getName();
        final String beanName = invCtx.getTarget().getClass().getSimpleName();
        final String tracingName = beanName + "#" + invCtx.getMethod().getName() + " " + originalThreadName;
        try
        {
            // The finally block restores the original name even when proceed throws, so pooled
            // threads do not keep a stale name.
            Thread.currentThread().setName(tracingName);
            returnVal = invCtx.proceed();
        }
        finally
        {
            // restore old name
            Thread.currentThread().setName(originalThreadName);
        }
        return returnVal;
    }
}
