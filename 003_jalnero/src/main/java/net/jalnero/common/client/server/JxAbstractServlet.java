package net.jalnero.common.client.server;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.JxConstants;

import org.jboss.logging.Logger;

/**
 * Base class for Jx servlets.
 * It keeps the current request and servlet config in thread-local storage,
 * so the static helpers can read the request attributes of the current request.
 */
public abstract class JxAbstractServlet extends HttpServlet implements JxConstants
{
	public static String  REQ_ATTR_DEBUG = "jx.DEBUG";
	public static String  REQ_ATTR_DEBUGINWAR = "jx.DebugInWar";
	private static Logger logger                   = Logger.getLogger(JxAbstractServlet.class);
	// Create a ThreadLocal variable to store the HttpServletRequest objects.
	private static ThreadLocal<HttpServletRequest> perTheadLocal= new ThreadLocal<HttpServletRequest>();
	/**
	 * Both thread locals hold the values of the request running on this thread and are null
	 * outside doPost.
	 */
	private static ThreadLocal<ServletConfig> perTheadLocalServletConfig= new ThreadLocal<ServletConfig>();

	public static ThreadLocal<HttpServletRequest> getPerTheadLocal()
	{
		return perTheadLocal;
	}

	public static final HttpServletRequest getCurrentRequest()
	{
		return perTheadLocal.get();
	}

	public static final ServletConfig getCurrentServletConfig()
	{
		return perTheadLocalServletConfig.get();
	}

	public static final JxWebCache getCurrentJxWebCache()
	{
		return JxServletUtils.getCurrentJxWebCache(getCurrentRequest());
	}

	public static final JxWebCache getCurrentGlobalJxWebCache()
	{
		return JxServletUtils.getCurrentGlobalJxWebCache(getCurrentRequest());
	}

	/**
	 * These getters work only while doPost runs on this thread; elsewhere getCurrentRequest()
	 * returns null and they throw NullPointerException.
	 */
	public static final String getCurrentBrowserID()
	{
		return (String)getCurrentRequest().getAttribute(JxServletUtils.REQ_ATTR_BROWSERID);
	}

	public static final String getCurrentUserKey()
	{
		return (String)getCurrentRequest().getAttribute(JxServletUtils.REQ_ATTR_USERKEY);
	}

	public static final String getCurrentUserSSO()
	{
		return (String)getCurrentRequest().getAttribute(JxServletUtils.REQ_ATTR_USERSSO);
	}

	public static final boolean isDebugInWar()
	{
		try {
			// A missing request or attribute ends up in the catch block.
			return (Boolean)getCurrentRequest().getAttribute(REQ_ATTR_DEBUGINWAR);
		} catch (Exception e) {
			logger.error("Could not get attribute " + REQ_ATTR_DEBUGINWAR + " from request object", e);
			return false;
		}
	}

	public static final boolean isDebug()
	{
		// A missing attribute counts as false.
		Boolean DEBUG = (Boolean)getCurrentRequest().getAttribute(REQ_ATTR_DEBUG);
		return (DEBUG != null && DEBUG);
	}

	/**
	 * GET and POST are handled the same way.
	 */
	public final void doGet(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		// Set first so that any static helper called from here on sees this request.
		perTheadLocalServletConfig.set(getServletConfig());
		// Store the current HttpServletRequest object into ThreadLocal variable
		perTheadLocal.set(request);
		// Check that the session is valid.
		JxServletUtils.validateSession(request);

		//Cache local webcache into the request
		ServletContext webCtx = getServletContext();
		final String browserId = (String) request.getAttribute(JxServletUtils.REQ_ATTR_BROWSERID);
		String localCacheName = JxServletUtils.getWebCacheName(browserId, webCtx);
		JxWebCache localCache = JxServletUtils.getJxWebCache(localCacheName, request);
		// The local cache is resolved once here and stored on the request for the rest of this
		// request.
		request.setAttribute(JxServletUtils.REQ_ATTR_LOCALCACHE, localCache);

		doInternalPost(request, response);
		// Container threads serve many requests; clearing stops the next request on this thread
		// from seeing this one.
		perTheadLocal.set(null);// Clear the HttpServletRequest object
		perTheadLocalServletConfig.set(null);// Clear the ServletConfig object
	}

	protected abstract void doInternalPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException;

	public static final StringBuffer constructReturnURLPrefix()
	{
		HttpServletRequest request = getCurrentRequest();
		// Returns a new buffer on each call, so callers may append to it.
		return new StringBuffer ((String)request.getAttribute(JxServletUtils.REQ_ATTR_URLPREFIX));
	}
}
