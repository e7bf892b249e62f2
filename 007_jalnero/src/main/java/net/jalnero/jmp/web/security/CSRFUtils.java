package net.jalnero.jmp.web.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The anti-CSRF token of the session travels in the "X-CSRF" cookie; pages that open URLs outside
 * the Jx request flow (iframes, downloads) pass it on as the X-CSRF parameter.
 */
public final class CSRFUtils {
	/**
	 * The same name serves both the cookie and the request parameter.
	 */
	public static final String CSRF_NAME = "X-CSRF";

	private CSRFUtils() {
	}

	/** The token of the request's X-CSRF cookie; null when the request carries none. */
	public static String getCSRFCookie(HttpServletRequest request) {
		// A null request, or one with no cookies, gives null.
		Cookie[] cookies = request == null ? null : request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// The first cookie of that name wins; the name match is case sensitive.
				if (CSRF_NAME.equals(cookie.getName()))
					return cookie.getValue();
			}
		}
		return null;
	}
}
