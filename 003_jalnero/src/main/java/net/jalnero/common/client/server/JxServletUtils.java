package net.jalnero.common.client.server;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

import org.jboss.logging.Logger;

/**
 * Request and session helpers of the Jx servlets. validateSession sets the request attributes the
 * servlets read (browser id, user key, SSO id, URL prefix); the web caches live in the HTTP session,
 * one per browser and web application and one global per browser.
 */
public class JxServletUtils
{
	public static final String REQ_ATTR_BROWSERID = "jx.BrowserID";
	public static final String REQ_ATTR_USERKEY = "jx.UserKey";
	public static final String REQ_ATTR_USERSSO = "jx.UserSSO";
	public static final String REQ_ATTR_URLPREFIX = "jx.URLPrefix";
	public static final String REQ_ATTR_LOCALCACHE = "jx.LocalCache";
	/** The session attribute holding the user's SSO session id (read by JxSessionListener too). */
	public static final String SESSION_ATTR_SSO = "SESSIONSSOAttribute";
	/** The request parameter naming the browser window the request comes from. */
	public static final String PARAM_BROWSERID = "_browserId";

	/**
	 * Checks that the request belongs to a logged-in session and sets the request attributes: the
	 * browser id (kept if already set, else the _browserId parameter, else the session id), the
	 * user key (session id), the SSO id and the URL prefix of this servlet (the path the request reached it under).
	 */
	public static void validateSession(HttpServletRequest request)
	{
		// getSession(false) makes no new session, so a request without a session is refused here.
		HttpSession session = request.getSession(false);
		if (session == null)
			throw new JxException(CmpMessageCode.ERR_CMP_AUTHENTICATION_FAILED, new Object[] { "No valid session" });
		// A browser id already set on this request is kept; the parameter and the session id only
		// fill an empty one.
		if (request.getAttribute(REQ_ATTR_BROWSERID) == null)
		{
			String browserId = request.getParameter(PARAM_BROWSERID);
			request.setAttribute(REQ_ATTR_BROWSERID, browserId != null ? browserId : session.getId());
		}
		request.setAttribute(REQ_ATTR_USERKEY, session.getId());
		Object sso = session.getAttribute(SESSION_ATTR_SSO);
		// Without an SSO id in the session, the session id is used as the SSO id.
		request.setAttribute(REQ_ATTR_USERSSO, sso != null ? sso.toString() : session.getId());
		// Example: context "/app" and servlet "/jx" give "/app/jx".
		request.setAttribute(REQ_ATTR_URLPREFIX, request.getContextPath() + request.getServletPath());
	}

	/**
	 * Rejects a request whose parameter values carry markup ('<' or '>'), which no Jx client
	 * sends: throws a JxException naming the parameter.
	 */
	public static void validInputParam(HttpServletRequest request)
	{
		java.util.Enumeration<?> names = request.getParameterNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			// Every value of a repeated parameter is checked, not only the first.
			for (String value : request.getParameterValues(name))
				if (value != null && (value.indexOf('<') >= 0 || value.indexOf('>') >= 0))
					throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION,
							new Object[] { "invalid value of request parameter " + name });
		}
	}

	public static String getCurrentBrowserID(HttpServletRequest request)
	{
		String browserId = (String) request.getAttribute(REQ_ATTR_BROWSERID);
		return browserId != null ? browserId : request.getParameter(PARAM_BROWSERID);
	}

	/** The name of the browser's web cache of this web application, or its global one for a null context. */
	public static String getWebCacheName(String browserId, ServletContext webCtx)
	{
		// Example: context "/app" and browser "b1" give "JxWebCache:/app:b1"; the global cache of
		// "b1" is "JxWebCache::b1".
		return "JxWebCache:" + (webCtx != null ? webCtx.getContextPath() : "") + ":" + browserId;
	}

	/** The web cache of this name in the request's session, made on first use. */
	public static JxWebCache getJxWebCache(String cacheName, HttpServletRequest request)
	{
		// getSession(true) makes a session if there is none, so the cache always has a place to
		// live.
		HttpSession session = request.getSession(true);
		Object stored = session.getAttribute(cacheName);
		// A stored object that is not a JxWebCache goes through manualCast; a null result gets a
		// new cache.
		JxWebCache cache = stored instanceof JxWebCache ? (JxWebCache) stored : JxWebCache.manualCast(stored);
		if (cache == null)
			cache = new JxWebCache(cacheName);
		// Stored again only when a new or converted cache replaces what the session held.
		if (cache != stored)
			session.setAttribute(cacheName, cache);
		return cache;
	}

	public static JxWebCache getCurrentJxWebCache(HttpServletRequest request)
	{
		if (request == null)
			return null;
		JxWebCache cache = (JxWebCache) request.getAttribute(REQ_ATTR_LOCALCACHE);
		// A cache set on the request comes before the browser's global cache.
		return cache != null ? cache : getCurrentGlobalJxWebCache(request);
	}

	public static JxWebCache getCurrentGlobalJxWebCache(HttpServletRequest request)
	{
		if (request == null)
			return null;
		return getJxWebCache(getWebCacheName(getCurrentBrowserID(request), null), request);
	}

	/**
	 * Logs the outcome of a request; for a failure returns the error answer
	 * {success: false, message: '...'} with the message of the JxException (or of an uncaught one).
	 */
	public static String postProcessResponse(HttpServletRequest request, String returnValue, Exception e, Logger logger)
	{
		if (e == null)
		{
			if (logger.isDebugEnabled())
				logger.debug("action " + request.getParameter("action") + " answered: " + returnValue);
			return returnValue;
		}
		JxException jxe;
		if (e instanceof JxException)
			jxe = (JxException) e;
		else
		{
			// Other exceptions are wrapped so both kinds give the same answer; a null message
			// becomes empty.
			jxe = new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { e.getMessage() == null ? "" : e.getMessage() });
			jxe.setOriginalThrowable(e);
		}
		// The wrapped cause is logged when there is one, so the stack trace shows where the
		// failure started.
		logger.error("action " + request.getParameter("action") + " failed", jxe.getOriginalThrowable() != null ? jxe.getOriginalThrowable() : jxe);
		// Without a title the title part is left out of the answer entirely.
		String title = jxe.getTitle() == null ? "" : ", title: '" + escape(jxe.getTitle()) + "'";
		return "{success: false, message: '" + escape(jxe.getMessage() == null ? "" : jxe.getMessage()) + "'" + title + "}";
	}

	private static String escape(String text)
	{
		// Backslashes are doubled first; doing it later would double the backslashes just added.
		// Example: it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
	}
}
