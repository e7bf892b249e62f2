/*
 * Wraps an EJB call in a thread-tracer span, records the target class name and the method name,
 * and then passes control on down the plugin chain. A marker in the EJB context data lets only the
 * first pass through this plugin on a given context start tracing. Later passes on that context
 * skip tracing and just continue the chain.
 */
package net.jalnero.jmp.cmp.tracer.plugin;

import java.util.Map;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.tracer.ITracerHandler;
import net.jalnero.jmp.tracer.ThreadTracer;

public class ThreadTracerPlugin  implements JxInterceptorPlugin{
	
	private final static String THREADTRACER_MANAGED = "THREADTRACER_MANAGED";

	@Override
	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx,
			JxInterceptorPluginChain pluginChain) throws Exception {
		Map<String,Object> ctxData = sessionCtx.getContextData();
		// A nested pass sees the marker and goes straight to the chain, so each context starts the
		// tracer at most once.
		if (ctxData.get(THREADTRACER_MANAGED) == null){
			ctxData.put(THREADTRACER_MANAGED, Boolean.TRUE);
			doTracerPlugin(ctx,sessionCtx, pluginChain);
		}else{
			pluginChain.doPlugin(ctx, sessionCtx);
		}
	}
	
	private void doTracerPlugin(InvocationContext ctx, EJBContext sessionCtx,
			JxInterceptorPluginChain pluginChain) throws Exception {
		ITracerHandler handler = ThreadTracer.getInstance();
		boolean tracing = handler.tryStartTracer("Ejb Call");
		try{
			handler.setCallPath(ctx.getTarget().getClass().getName());
			handler.setCallMethod(ctx.getMethod().getName());
			
			pluginChain.doPlugin(ctx, sessionCtx);
		}finally{
			// This runs in finally so the tracer ends even when the chain throws, and the flag
			// from tryStartTracer is handed back to it.
			ThreadTracer.getInstance().tryEndTracer(tracing);
		}
	}


	@Override
	public void disposeResources() {

	}

}
