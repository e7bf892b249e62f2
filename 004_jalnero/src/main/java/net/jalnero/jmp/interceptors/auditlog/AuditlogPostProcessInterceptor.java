/*
 * Registers a RESTEasy server post-process interceptor that passes every outgoing ServerResponse
 * to WebSvcUtils.logResponse after the resource method has run.
 */
package net.jalnero.jmp.interceptors.auditlog;

import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.websvc.common.WebSvcUtils;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.interception.PostProcessInterceptor;

@ServerInterceptor
@Provider
public class AuditlogPostProcessInterceptor implements PostProcessInterceptor{

    public AuditlogPostProcessInterceptor() {
    }

	@Override
	public void postProcess(ServerResponse response) {
		WebSvcUtils.logResponse(response);
	}

}
