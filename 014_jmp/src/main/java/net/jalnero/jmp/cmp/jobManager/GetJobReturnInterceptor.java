package net.jalnero.jmp.cmp.jobManager;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class GetJobReturnInterceptor {
	@Resource
	private EJBContext sessionCtx;

	@AroundInvoke
	public Object intercept ( InvocationContext ctx ) throws Exception {
		// the intercepted method's own return value is discarded; the stored
		// job result is returned instead
		ctx.proceed();

		// The first argument of the intercepted method must be the boxed job instance id, because
		// it is read back as an Integer after the call returns.
		int jobInstanceId = ( int )(Integer)ctx.getParameters()[0];
		Class<?> returnClass = ctx.getMethod().getReturnType();

		return InfoSender.getResult( jobInstanceId, returnClass );
	}
}
