package net.jalnero.jmp.cmp.sessionmgt;

import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

/**
 * Runs the interceptor plugins in order; after the last one the bean method itself runs. A plugin
 * that does not call doPlugin stops the call, and may set the result instead.
 */
public class JxInterceptorPluginChain {
	/**
	 * An iterator, so a chain runs once: each doPlugin call advances it, and it cannot be
	 * restarted.
	 */
	private final Iterator<JxInterceptorPlugin> plugins;
	private Object result;

	public JxInterceptorPluginChain(List<JxInterceptorPlugin> plugins) {
		this.plugins = plugins.iterator();
	}

	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx) throws Exception {
		// When no plugins remain, the bean method runs and its return value becomes the result;
		// with an empty list it runs at once.
		if (plugins.hasNext())
			plugins.next().doPlugin(ctx, sessionCtx, this);
		else
			result = ctx.proceed();
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
