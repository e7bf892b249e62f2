package net.jalnero.etag.cache;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.xml.bind.JAXB;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.etag.utils.RequestCaller;

import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.core.ResourceInvoker;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ResourceMethodRegistry;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * Reads the current state of the resource a request addresses: a GET of the same URI through the
 * dispatcher (the ETag interceptors stay out of it), unmarshalled to the GET method's type. The
 * XML text read is kept per thread for the patchers.
 */
public class DefaultEtagResolver {

	private static final ThreadLocal<String> LAST_CONTENT = new ThreadLocal<String>();

	public static String getLastContent() {
		return LAST_CONTENT.get();
	}

	public static Object getEntity(HttpRequest request) {
		Dispatcher dispatcher = EtagPatchInterceptor.getDispatcher();
		// Saved and restored in finally, so a nested call leaves the caller's flag as it was.
		boolean wasIn = EtagPatchInterceptor.isIn.get();
		EtagPatchInterceptor.isIn.set(true);
		Map<Class<?>, Object> context = ResteasyProviderFactory.getContextDataMap();
		// The inner dispatch works on a copy of the context data; the caller's map is pushed back
		// in finally.
		ResteasyProviderFactory.pushContextDataMap(new HashMap<Class<?>, Object>(context));
		try {
			MockHttpRequest get = MockHttpRequest.create("GET", request.getUri().getRequestUri(), request.getUri().getBaseUri());
			if (EtagPatchInterceptor.getRequest() != null) {
				RequestCaller.applyHeaders(get);
			}
			// matched on a copy of the GET: matching moves the request's own path on, and the GET must still match in invoke
			ResourceInvoker invoker = ((ResourceMethodRegistry) dispatcher.getRegistry()).getResourceInvoker(MockHttpRequest.create("GET", request.getUri().getRequestUri(), request.getUri().getBaseUri()));
			MockHttpResponse response = new MockHttpResponse();
			dispatcher.invoke(get, response);
			// Any status outside 2xx becomes a WebApplicationException carrying that status.
			if (response.getStatus() < 200 || response.getStatus() >= 300) {
				throw new WebApplicationException(response.getStatus());
			}
			String content = response.getContentAsString();
			// Stored before unmarshalling, so the patchers see the text even when unmarshalling
			// fails.
			LAST_CONTENT.set(content);
			// Without a resource method the type to unmarshal to is unknown, so the raw text is
			// returned.
			if (!(invoker instanceof ResourceMethod)) {
				return content;
			}
			return JAXB.unmarshal(new StringReader(content), ((ResourceMethod) invoker).getMethod().getReturnType());
		} catch (WebApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new WebApplicationException(e);
		} finally {
			ResteasyProviderFactory.pushContextDataMap(context);
			EtagPatchInterceptor.isIn.set(wasIn);
		}
	}
}
