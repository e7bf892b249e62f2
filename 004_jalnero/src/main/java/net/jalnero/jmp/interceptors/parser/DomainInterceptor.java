/*
 * Before POST and PATCH resource methods run, parses only the domainContext query parameter into
 * the request's UriContext. The resulting domain context is copied into the ScheduleContext when
 * one is present. The UriContext is reused from RESTEasy's per-request context data, or created
 * and pushed there, so later lookups see the same object.
 */
package net.jalnero.jmp.interceptors.parser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.parsers.utils.ParserUtil;
import net.jalnero.patch.core.PATCH;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.BadRequestException;
import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.PreProcessInterceptor;

@Provider
@ServerInterceptor
public class DomainInterceptor implements PreProcessInterceptor, AcceptedByMethod {
	private static final String DOMAIN_CONTEXT = "domainContext";

	@Override
	public ServerResponse preProcess(final HttpRequest request, final ResourceMethod method)
			throws Failure, WebApplicationException
	{
		MultivaluedMap<String,String> map = request.getUri().getQueryParameters();
		try {
			if ((map != null) && (map.containsKey(DOMAIN_CONTEXT))) {

				UriContext uriCtxt = ResteasyProviderFactory.getContextData(UriContext.class);
				if (uriCtxt == null) {
					uriCtxt = new UriContext();
					ResteasyProviderFactory.pushContext(UriContext.class, uriCtxt);
				}
				// construct object that will be passed to processQuery.
				Map<String, List<String>> toPass = new HashMap<>();
				// All other query parameters are left out, so processQuery sees only this key and
				// its list of values.
				toPass.put(DOMAIN_CONTEXT, map.get(DOMAIN_CONTEXT));

				ScheduleContext sctx = ResteasyProviderFactory
						.getContextData(ScheduleContext.class);

				ParserUtil.processQuery(toPass, uriCtxt);
				if (sctx != null) {
					// Reads the domain context that processQuery stored in the UriContext's paging
					// context.
					sctx.setDomainCtx(uriCtxt.getPagingCtxt().getDomainCtx());
				}

			}
		} catch (ParsingException e) {
			// Parse errors become a 400 response carrying the parser's message.
			throw new BadRequestException(e.getMessage(), e);
		}
		// Null lets the request continue to the resource method.
		return null;
	}

	/**
	 * Only methods annotated POST or PATCH are intercepted, and null arguments give false.
	 */
	public boolean accept(final Class declaring, final Method method) {
		boolean bToReturn = false;

    if((declaring != null) && (method != null)) {
      bToReturn = method.isAnnotationPresent(POST.class) ||
      		method.isAnnotationPresent(PATCH.class);
    }

    return bToReturn;
  }

}
