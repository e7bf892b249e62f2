// Stands in for the JBoss host's web security: the security domain JmpSecurityDomain as a JAAS application
// configuration running the program's JmpUserLoginModule (principalClass JmpPrincipal), the Tomcat realm over it, the
// valves that make the servlet request available to PolicyContext.getContext("javax.servlet.http.HttpServletRequest")
// and hand the logged-in JmpPrincipal to the beans (SecurityContextAssociation) for the time of a request, and the
// login, logout and idle-logout pages of the /sm web application that JxRedirectServlet includes.
package org.jboss.standin;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextException;
import javax.security.jacc.PolicyContextHandler;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.realm.JAASRealm;
import org.apache.catalina.valves.ValveBase;
import org.apache.log4j.Logger;
import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SecurityContextFactory;

public final class StandInLogin {
    private static final Logger log = Logger.getLogger(StandInLogin.class);
    public static final String DOMAIN = "JmpSecurityDomain";
    static final String LOGIN_MODULE = "net.jalnero.jmp.cmp.systemService.JmpUserLoginModule";
    static final String PRINCIPAL = "net.jalnero.jmp.cmp.systemService.security.JmpPrincipal";
    static final String WEB_REQUEST_KEY = "javax.servlet.http.HttpServletRequest";
    static final String SESSION_ATTR_SSO = "SESSIONSSOAttribute";
    static final String SESSION_INFO = "net.jalnero.jmp.cmp.systemService.session.UISessionInfoLookup";
    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

    private StandInLogin() {
    }

    /** Registers the security domain with JAAS and the servlet request with PolicyContext (once). */
    public static synchronized void install() throws PolicyContextException {
        try {
            Class.forName("java.security.acl.Group");
        } catch (ClassNotFoundException e) {
            log.error("No login: java.security.acl.Group is missing (start with -Xbootclasspath/a:<its folder>, see bin/start.sh)");
        }
        final Configuration previous = previous();
        if (previous instanceof Domain) {
            return;
        }
        Configuration.setConfiguration(new Domain(previous));
        PolicyContext.registerHandler(WEB_REQUEST_KEY, new PolicyContextHandler() {
            public Object getContext(String key, Object data) {
                return REQUEST.get();
            }

            public String[] getKeys() {
                return new String[] {WEB_REQUEST_KEY};
            }

            public boolean supports(String key) {
                return WEB_REQUEST_KEY.equals(key);
            }
        }, true);
    }

    private static Configuration previous() {
        try {
            return Configuration.getConfiguration();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The request the current thread serves, as PolicyContext hands it to the login path; null clears it. */
    public static void enter(HttpServletRequest request) {
        if (request == null) {
            REQUEST.remove();
        } else {
            REQUEST.set(request);
        }
    }

    /** The caller the beans see on this thread (SessionContext.getCallerPrincipal), until clear(). */
    public static void push(Principal caller) throws Exception {
        SecurityContextAssociation.setSecurityContext(SecurityContextFactory.createSecurityContext(caller, null, null, DOMAIN));
    }

    public static void clear() {
        SecurityContextAssociation.clearSecurityContext();
        REQUEST.remove();
    }

    /** JmpSecurityDomain: the program's login module, with JmpPrincipal as the principal it creates. */
    private static final class Domain extends Configuration {
        private final Configuration previous;

        Domain(Configuration previous) {
            this.previous = previous;
        }

        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
            if (DOMAIN.equals(name)) {
                Map<String, String> options = new HashMap<String, String>();
                options.put("principalClass", PRINCIPAL);
                return new AppConfigurationEntry[] {
                    new AppConfigurationEntry(LOGIN_MODULE, AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
            }
            return previous == null ? null : previous.getAppConfigurationEntry(name);
        }
    }

    /** The realm of the web applications: JAAS on JmpSecurityDomain; the user name carries the caller's address. */
    static final class Realm extends JAASRealm {
        Realm() {
            setAppName(DOMAIN);
            // the screens ask for a logged-in user, not for roles: the role groups of the login module are not mapped
            setUserClassNames(PRINCIPAL);
            setUseContextClassLoader(false);
        }

        @Override
        public Principal authenticate(String username, String credentials) {
            HttpServletRequest request = REQUEST.get();
            // JmpPrincipal reads "name@address" as the user and the address the user logs in from
            boolean address = request != null && username != null;
            return super.authenticate(address ? username + "@" + request.getRemoteAddr() : username, credentials);
        }
    }

    /** First in the pipeline: the request is PolicyContext's for the time it is served. */
    static final class RequestValve extends ValveBase {
        @Override
        public void invoke(Request request, Response response) throws IOException, ServletException {
            REQUEST.set(request);
            try {
                getNext().invoke(request, response);
            } finally {
                clear();
            }
        }
    }

    /**
     * After the authenticator: the logged-in principal becomes the beans' caller; a session's first request after
     * the login names the session (its SSO attribute) and records it as the user's active session.
     */
    static final class CallerValve extends ValveBase {
        @Override
        public void invoke(Request request, Response response) throws IOException, ServletException {
            Principal caller = request.getUserPrincipal();
            if (caller != null && caller.getClass().getName().equals(PRINCIPAL)) {
                try {
                    push(caller);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
                HttpSession session = request.getSession(false);
                if (session != null && session.getAttribute(SESSION_ATTR_SSO) == null) {
                    session.setAttribute(SESSION_ATTR_SSO, session.getId());
                    activeUser(caller.getName(), session, request.getRemoteAddr());
                }
            }
            // Only RequestValve's finally clears the pushed caller. RequestValve must therefore
            // come before this valve in the pipeline, or the caller stays on the thread for its
            // next request.
            getNext().invoke(request, response);
        }

        private static void activeUser(String user, HttpSession session, String address) {
            try {
                // the SSO of the session as the screens' notification registrations read it
                Object sessions = Class.forName(SESSION_INFO).getMethod("instance").invoke(null);
                sessions.getClass().getMethod("updateSessionInfo", HttpSession.class).invoke(sessions, session);
                Object users = Class.forName("net.jalnero.jmp.cmp.system.JxServiceLocator").getMethod("lookup", String.class)
                        .invoke(null, "cmp.sm.UserManagerEJB");
                users.getClass().getMethod("addActiveUserIn", String.class, String.class, String.class,
                        Class.forName("net.jalnero.jmp.ApiContextInterface")).invoke(users, user, session.getId(), address, null);
            } catch (Exception e) {
                log.warn("Session of " + user + " not recorded: " + e);
            }
        }
    }

    /** The pages of the /sm web application: the login form (posting to j_security_check), log-out and idle log-out. */
    public static final class Pages extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            String included = (String) request.getAttribute("javax.servlet.include.servlet_path");
            String page = included != null ? included : request.getServletPath();
            if ("/login.jsp".equals(page)) {
                out.println("<html><body><form method=\"post\" action=\"/j_security_check\">");
                if (request.getAttribute("LoginError") != null) {
                    out.println("<p>Login failed</p>");
                }
                out.println("User <input name=\"j_username\"> Password <input type=\"password\" name=\"j_password\">"
                        + " <input type=\"submit\" value=\"Log in\"></form></body></html>");
            } else {
                // Any page other than the login and logout pages gets the idle log-out text.
                out.println("<html><body><p>" + ("/logout.jsp".equals(page) ? "Logged out" : "Logged out after idle time")
                        + "</p><a href=\"/unsecured/login\">Log in</a></body></html>");
            }
        }
    }
}
