package net.jalnero.jmp.cmp.sessionmgt;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

/**
 * One step of JxInterceptor's plugin chain. Each step is handed the chain so it can continue it.
 */
public interface JxInterceptorPlugin {
	void doPlugin(InvocationContext ctx, EJBContext sessionCtx,
			JxInterceptorPluginChain pluginChain) throws Exception;

	// releases what the plugin holds; most plugins hold nothing
	default void disposeResources() {
	}
}
