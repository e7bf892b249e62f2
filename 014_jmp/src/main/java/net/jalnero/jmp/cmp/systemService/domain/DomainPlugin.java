package net.jalnero.jmp.cmp.systemService.domain;

import java.lang.reflect.Method;
import java.security.Principal;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.metadata.RbacDomainVariable;

/**
 * Sets the working domain of a call to a method marked @Domain, which the entities it persists take as their domain:
 * the domain the bean method named by getDomainIdMethod gives for the call's argument; else the caller's working
 * domain; else the current domain of the call's api context; else the Global domain. The previous working domain is
 * set again when the call ends.
 */
public class DomainPlugin implements JxInterceptorPlugin {

	@Override
	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx, JxInterceptorPluginChain pluginChain)
			throws Exception {
		Domain domain = ctx.getMethod().getAnnotation(Domain.class);
		// Methods without @Domain, or with it disabled, pass straight on and leave the working
		// domain untouched.
		if (domain == null || !domain.enabled()) {
			pluginChain.doPlugin(ctx, sessionCtx);
			return;
		}
		// The previous value is saved so that a nested @Domain call restores its caller's domain
		// when it ends.
		Integer previous = RbacDomainVariable.getWorkingDomain();
		RbacDomainVariable.setWorkingDomain(getWorkingDomain(domain, ctx, sessionCtx));
		try {
			pluginChain.doPlugin(ctx, sessionCtx);
		} finally {
			// Restored in finally, so an exception from the bean or a later plugin does not leave
			// this call's domain set.
			RbacDomainVariable.setWorkingDomain(previous);
		}
	}

	private Integer getWorkingDomain(Domain domain, InvocationContext ctx, EJBContext sessionCtx) throws Exception {
		Object[] params = ctx.getParameters() == null ? new Object[0] : ctx.getParameters();
		if (!domain.getDomainIdMethod().isEmpty()) {
			for (Method m : ctx.getTarget().getClass().getMethods()) {
				// The first public method of that name with one parameter that accepts some
				// argument is used; its Integer result is returned as is, even when null.
				if (m.getName().equals(domain.getDomainIdMethod()) && m.getParameterTypes().length == 1) {
					for (Object param : params) {
						if (m.getParameterTypes()[0].isInstance(param)) {
							return (Integer) m.invoke(ctx.getTarget(), param);
						}
					}
				}
			}
		}
		Principal who = null;
		try {
			// getCallerPrincipal may throw IllegalStateException when there is no caller; that
			// case falls through to the next source.
			who = sessionCtx.getCallerPrincipal();
		} catch (IllegalStateException e) {
			// no caller
		}
		if (who instanceof JmpPrincipal && ((JmpPrincipal) who).getWorkingDomain() != null) {
			return ((JmpPrincipal) who).getWorkingDomain().getId();
		}
		for (Object param : params) {
			if (param instanceof ApiContextInternals) {
				Integer current = ((ApiContextInternals) param).getDomainCtx().getCurrentDomainId();
				// Only a positive current domain id is taken; null, 0 or a negative id go on to
				// the next argument, then to the Global domain.
				if (current != null && current > 0) {
					return current;
				}
			}
		}
		return DomainCache.getGlobalDomainId();
	}
}
