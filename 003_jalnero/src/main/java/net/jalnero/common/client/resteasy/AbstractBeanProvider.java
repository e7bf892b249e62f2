/*
 * Base for JSON REST resources that gives subclasses the injected servlet request and context,
 * finds the caller's browser-specific web cache from them, and reports whether the request's
 * eventId marks a clean-up event.
 */
package net.jalnero.common.client.resteasy;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;

@Produces({"application/json"})
@Consumes({ "application/x-www-form-urlencoded", "application/json" })
public abstract class AbstractBeanProvider {

    @Context
	protected HttpServletRequest request;
	@Context
	protected ServletContext webCtx;

	protected JxWebCache  getCurrentWebCache()
	{
		// The browser id read from the request picks the cache name, and that name then locates
		// the cache itself.
		String browserId = JxServletUtils.getCurrentBrowserID(request);
		String localCacheName = JxServletUtils.getWebCacheName(browserId, webCtx);
		return JxServletUtils.getJxWebCache(localCacheName, request);
	}

	protected final boolean cleanUp()
	{
		String eventId = request.getParameter("eventId");
		if(JxUIBuilderAction.isCleanUp(eventId)) {
			return true;
		}
		return false;
	}
}
