/*
 * Before GET resource methods run, parses the request's query parameters into a UriContext and
 * publishes it in RESTEasy's per-request context data. The paging context, taken from parsing or
 * built blank when there is no parameter map, then receives the authorization context, the HTTP
 * context and the base URL. An x-date request header reaches the parser through thread-local data
 * that the finally block clears on return.
 */
package net.jalnero.jmp.interceptors.parser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.parsers.utils.ParserUtil;
import net.jalnero.jmp.websvc.common.HttpThreadLocalDataFactory;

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
public class QueryInterceptor implements PreProcessInterceptor, AcceptedByMethod {
	public static final String HEADER_XDATE = "x-date";

	@Override
	public ServerResponse preProcess(final HttpRequest request, final ResourceMethod method)
			throws Failure, WebApplicationException
	{
		try {
		MultivaluedMap<String, String> map = request.getUri().getQueryParameters();
		// Takes out any UriContext already stored so its contents are reused; it is pushed back
		// only after parsing succeeds.
		UriContext uriCtxt = ResteasyProviderFactory.popContextData(UriContext.class);
		if (uriCtxt == null) {
			uriCtxt = new UriContext();
		}
		if ((map != null)) {
			// construct object that will be passed to processQuery.
			Map<String, List<String>> toPass = new HashMap<>();

			// Copied into a plain map, the form that processQuery takes.
			Set<Map.Entry<String, List<String>>> mapEtries = map.entrySet();
			for (Map.Entry<String, List<String>> mapEntry : mapEtries) {
				toPass.put(mapEntry.getKey(), mapEntry.getValue());
			}
			// Publishes the matched resource's Java method in context data before parsing.
			ResteasyProviderFactory.pushContext(Method.class, method.getMethod());
			List<String> xdateHeaders = request.getHttpHeaders().getRequestHeader(HEADER_XDATE);
			if (xdateHeaders != null && xdateHeaders.size() != 0) {
				// Only the first x-date value is kept.
				HttpThreadLocalDataFactory.putHttpThreadData(HEADER_XDATE, xdateHeaders.get(0));
			}
			ParserUtil.processQuery(toPass, uriCtxt);
		} else {
			// Without query parameters, a fresh paging context is built that carries only the
			// authorized user name.
			PagingContext pgCtx = new InternalPagingContext();
			((InternalPagingContext)pgCtx).setUserName(uriCtxt.getAuthorizationCtxt().getUsername());
			uriCtxt.setPagingCtxt(pgCtx);
		}
		ApiContext apiContext = uriCtxt.getApicontext();
		PagingContext pgCtx = uriCtxt.getPagingCtxt();
		// A missing ApiContext passes a null HTTP context instead of failing.
		pgCtx.copyContexts(uriCtxt.getAuthorizationCtxt(),	(apiContext != null) ? apiContext.getHttpContext() : null, uriCtxt.getBaseUrl());
		ResteasyProviderFactory.pushContext(UriContext.class, uriCtxt);
		} catch (ParsingException e) {
			// Parse errors become a 400 response carrying the parser's message.
			throw new BadRequestException(e.getMessage(), e);
		} finally { 
		  // Runs on both success and failure, clearing the thread-local data, including the x-date
		  // value.
		  HttpThreadLocalDataFactory.clearThreadLocalData();
		}
		return null;
	}

	/**
	 * Only methods annotated GET are intercepted, and null arguments give false.
	 */
	public boolean accept(final Class declaring, final Method method) {
		boolean bToReturn = false;

		if ((declaring != null) && (method != null)) {
			bToReturn = method.isAnnotationPresent(GET.class);
		}

		return bToReturn;
	}

}
