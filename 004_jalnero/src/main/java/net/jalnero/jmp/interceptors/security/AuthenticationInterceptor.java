package net.jalnero.jmp.interceptors.security;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Base64;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

import org.apache.log4j.Logger;
import org.jboss.resteasy.annotations.interception.SecurityPrecedence;
import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.PreProcessInterceptor;
import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SecurityContextFactory;

/**
 * Authenticates a REST request before the query, domain and queue interceptors run: the user logged in to the web
 * session, or else the HTTP basic credentials logged in on the security domain (JmpSecurityDomain, the program's
 * login module). The caller is handed to the beans and its authorization context is put in the request's UriContext.
 * A request without credentials, or whose credentials are refused, answers 401 and is recorded in the audit log.
 */
@Provider
@ServerInterceptor
@SecurityPrecedence
public class AuthenticationInterceptor implements PreProcessInterceptor {
	private static final Logger logger = Logger.getLogger(AuthenticationInterceptor.class);
	private static final String SESSION_ATTR_SSO = "SESSIONSSOAttribute";

	@Override
	public ServerResponse preProcess(HttpRequest request, ResourceMethod method) throws Failure, WebApplicationException {
		HttpServletRequest servlet = ResteasyProviderFactory.getContextData(HttpServletRequest.class);
		String address = servlet == null ? null : servlet.getRemoteAddr();
		Principal caller = servlet == null ? null : servlet.getUserPrincipal();
		String password = null;
		// A session login counts only when it produced a JmpPrincipal; any other principal falls
		// back to basic credentials. For a session caller the password stays null.
		if (!(caller instanceof JmpPrincipal)) {
			caller = null;
			String[] basic = basicCredentials(request.getHttpHeaders().getRequestHeaders().getFirst(HttpHeaders.AUTHORIZATION));
			if (basic == null) {
				// refused logins are recorded by the login module; a request without credentials is recorded here
				record(address, request.getHttpMethod() + " " + request.getUri().getPath() + " refused: no credentials");
				throw refusal();
			}
			password = basic[1];
			caller = login(basic[0], password, address);
			if (caller == null) {
				throw refusal();
			}
		}
		AuthorizationContext auth = new AuthorizationContext();
		auth.setUsername(caller.getName());
		auth.setPassword(password);
		auth.setUserPrincipal(caller);
		// The caller is a JmpPrincipal here: the session branch checks it, and login returns only
		// JmpPrincipals or null.
		auth.setDomainTree(((JmpPrincipal) caller).getDomainTree());
		HttpSession session = servlet == null ? null : servlet.getSession(false);
		if (session != null) {
			auth.setJSessionId(session.getId());
			auth.setJSessionIdSSO((String) session.getAttribute(SESSION_ATTR_SSO));
		}
		// An earlier provider may already have pushed a UriContext for this request. Only when
		// none exists is a new one pushed, so later interceptors read the same object.
		UriContext uriCtxt = ResteasyProviderFactory.getContextData(UriContext.class);
		if (uriCtxt == null) {
			uriCtxt = new UriContext();
			ResteasyProviderFactory.pushContext(UriContext.class, uriCtxt);
		}
		uriCtxt.setAuthorizationCtxt(auth);
		// Null lets the request go on to the resource method.
		return null;
	}

	/** user name and password of a "Basic" Authorization header; null without one */
	static String[] basicCredentials(String header) {
		// The scheme match ignores case, so "basic " is accepted too; the six characters are
		// "Basic" with its space.
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		try {
			// Splits at the first colon only: "user:pa:ss" gives user "user" and password "pa:ss".
			// Without a colon the password is empty.
			String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
			return pair.length == 2 ? pair : new String[] {pair[0], ""};
		} catch (IllegalArgumentException e) {
			// Undecodable Base64 still yields credentials, an empty name and password, so the
			// request goes on to a login instead of the no-credentials branch.
			return new String[] {"", ""};
		}
	}

	/** Logs the user in on the security domain and makes it the beans' caller; null when the login is refused. */
	private static Principal login(final String user, final String password, String address) {
		// the principal reads "name@address" as the user and the address the user logs in from
		final String name = address == null ? user : user + "@" + address;
		try {
			// The handler answers the login module's name and password prompts; any other callback
			// aborts it.
			LoginContext login = new LoginContext(JmpSecurityAction.Jmp_Auth_Policy, new CallbackHandler() {
				public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
					for (Callback c : callbacks) {
						if (c instanceof NameCallback) {
							((NameCallback) c).setName(name);
						} else if (c instanceof PasswordCallback) {
							((PasswordCallback) c).setPassword(password.toCharArray());
						} else {
							throw new UnsupportedCallbackException(c);
						}
					}
				}
			});
			login.login();
			Subject subject = login.getSubject();
			// The subject's first JmpPrincipal becomes the caller and the thread's security
			// context. A subject without one falls through to null and so to a 401.
			for (JmpPrincipal p : subject.getPrincipals(JmpPrincipal.class)) {
				SecurityContextAssociation.setSecurityContext(
						SecurityContextFactory.createSecurityContext(p, password, subject, JmpSecurityAction.Jmp_Auth_Policy));
				return p;
			}
		} catch (LoginException e) {
			// A refused login is logged at info and any other failure at error. Both return null,
			// and the request is answered 401.
			logger.info("REST login of " + user + " refused: " + e.getMessage());
		} catch (Exception e) {
			logger.error("REST login of " + user + " failed", e);
		}
		return null;
	}

	/** 401 asking for basic credentials; thrown, so that it is written without the resource method's interceptors */
	private static Failure refusal() {
		return new Failure("Not authenticated", Response.status(Response.Status.UNAUTHORIZED)
				.header("WWW-Authenticate", "Basic realm=\"" + JmpSecurityAction.Jmp_Auth_Policy + "\"").build());
	}

	private static void record(String address, String description) {
		// A failure to reach the audit recorder is only logged, so the 401 is still sent.
		try {
			AuditlogRecorder audit = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
			AuditlogTO t = new AuditlogTO();
			t.setUserIpAddr(address);
			t.setActivity("REST Request");
			t.setDescription(description);
			t.setExecResult(AuditlogTO.STATUS_FAILURE);
			audit.recordAuditLogMessage(t, null);
		} catch (Exception e) {
			logger.warn("Refused REST request not recorded: " + e);
		}
	}
}
