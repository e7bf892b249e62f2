/*
 * Interceptor plugin that checks whether the called bean method carries @Schedulable. If it does,
 * ScheduleInterceptor.interceptStatic decides: element 0 of the array it returns is a Boolean
 * "scheduled" flag and element 1 is the value to hand back. When the flag is true, that value
 * becomes the chain's result and the remaining plugins are skipped. In every other case the call
 * passes to the next plugin.
 */
package net.jalnero.jmp.cmp.jobManager;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;

public class JobManagerPlugin implements JxInterceptorPlugin {

    @Override
    public void doPlugin(InvocationContext ctx, EJBContext sessionCtx, JxInterceptorPluginChain pluginChain) throws Exception {
        ctx.getContextData();

        Schedulable schedAnnotation = ctx.getMethod().getAnnotation(Schedulable.class);
        if (schedAnnotation != null) {
            Object[] scheduleProceed = new Object[0];
            scheduleProceed = ScheduleInterceptor.interceptStatic(ctx);
            boolean isScheduled = ((Boolean) scheduleProceed[0]).booleanValue();
            if (isScheduled) {
                pluginChain.setResult(scheduleProceed[1]);
                return;
            }
        }

        pluginChain.doPlugin(ctx, sessionCtx);

    }

    @Override
    public void disposeResources() {
    }

}
