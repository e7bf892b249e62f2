/*
 * Rewrites the arguments of an intercepted call so the target method gets the server-side
 * subclasses of the context types, then passes control on to the next plugin in the chain. A null
 * argument declared as ApiContextInterface, ApiContext, PagingContext or ScheduleContext is
 * replaced by a new empty internal context. A non-null public context that is not already internal
 * is wrapped by the internal subclass's copy constructor. Every other argument is kept as it is.
 */
package net.jalnero.jmp.cmp.serviceApiCommon;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;

/**
 * 
 *         Create api context
 *         
 */
public class ApiContextInterceptorPlugin implements JxInterceptorPlugin {

	@Override
	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx,
			JxInterceptorPluginChain pluginChain) throws Exception {
		Object[] params = ctx.getParameters();
		if (params == null) {
			pluginChain.doPlugin(ctx, sessionCtx);
			return;
		}
		// Parameter types are fetched only when the first null argument appears, and are then
		// reused for the rest of the loop.
		Class[] paramTypes = null;
		Object[] modifiedParams = new Object[params.length];
		for(int i = 0; i < params.length; i++) {
			if (params[i] == null) {
				if (paramTypes == null) {
					paramTypes = ctx.getMethod().getParameterTypes();
				}
				// Types are matched by class name, so a null argument of any other declared type
				// falls through and stays null at the copy below.
				if (paramTypes[i].getName().equals(ApiContextInterface.class.getName())
					|| paramTypes[i].getName().equals(ApiContext.class.getName())) {
					// no api context provided, use internal api context
					modifiedParams[i] = new InternalApiContext();
					continue;
				} else if (paramTypes[i].getName().equals(PagingContext.class.getName())) {
					modifiedParams[i] = new InternalPagingContext();
					continue;
				} else if (paramTypes[i].getName().equals(ScheduleContext.class.getName())) {
					modifiedParams[i] = new InternalScheduleContext();
					continue;
				} 
			}

			// PagingContext is tested first, then ScheduleContext, then ApiContext. An argument
			// that is already internal is not wrapped again and is copied as it is.
			if (params[i] instanceof PagingContext) {
				if (! (params[i] instanceof InternalPagingContext)) {
					modifiedParams[i] = new InternalPagingContext(
							(PagingContext) params[i]);
					continue;
				} 
			} else if (params[i] instanceof ScheduleContext) {
				if (! (params[i] instanceof InternalScheduleContext)) {
					modifiedParams[i] = new InternalScheduleContext(
							(ScheduleContext)params[i]);
					continue;
				} 
			} else if (params[i] instanceof ApiContext) {
				if (! (params[i] instanceof InternalApiContext)) {
					modifiedParams[i] = new InternalApiContext(
							(ApiContext)params[i]);
					continue;
				} 
			} 
			modifiedParams[i] = params[i];
		}
		// A new array is passed here, so the method receives the replaced contexts. When the
		// parameters are null, the call continues unchanged above.
		ctx.setParameters(modifiedParams);
		pluginChain.doPlugin(ctx, sessionCtx);
	}

}
