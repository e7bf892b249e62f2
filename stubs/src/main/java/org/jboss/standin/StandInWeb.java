// Stands in for the JBoss host's web container: an embedded Tomcat 7 (servlet 3.0) on the port of the setting
// standin.http.port (8080) that mounts JxServlet at /mainui/ctrl/<webapp>/CMPServlet and the build's @WebServlet
// servlets under /mainui/ctrl/<webapp>, and the RESTEasy dispatcher under /api with the build's @Path resources (session
// beans through their JNDI names) and @Provider classes (providers and RESTEasy interceptors). The screens under /mainui
// take a FORM login on the security domain JmpSecurityDomain (StandInLogin), whose pages JxRedirectServlet serves at
// /unsecured/login, /unsecured/loginError and /unsecured/logout; JxSessionListener hears of the sessions.
package org.jboss.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.annotation.WebServlet;
import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.authenticator.FormAuthenticator;
import org.apache.catalina.deploy.LoginConfig;
import org.apache.catalina.deploy.SecurityCollection;
import org.apache.catalina.deploy.SecurityConstraint;
import org.apache.catalina.startup.Tomcat;
import org.apache.log4j.Logger;
import org.jboss.resteasy.plugins.server.servlet.HttpServletDispatcher;

/**
 * All web applications share one root Tomcat context, unlike JBoss, which deploys each web archive
 * as its own context. RESTEasy is wired through the init parameters given here rather than by the
 * host's scanning of deployments.
 */
final class StandInWeb {
    private static final Logger log = Logger.getLogger(StandInWeb.class);
    static final String JX_SERVLET = "net.jalnero.common.client.server.JxServlet";
    static final String REDIRECT_SERVLET = "net.jalnero.jmp.cmp.sessionmgt.JxRedirectServlet";
    static final String SESSION_LISTENER = "net.jalnero.jmp.cmp.sessionmgt.JxSessionListener";
    private final StandInHost host;
    private final Tomcat tomcat = new Tomcat();
    int port;

    StandInWeb(StandInHost host) {
        this.host = host;
    }

    StandInWeb start(Set<String> apps) throws Exception {
        port = Integer.getInteger("standin.http.port", 8080);
        File base = new File(System.getProperty("java.io.tmpdir"), "standin-web-" + port);
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        Context context = tomcat.addContext("", base.getAbsolutePath());
        if (load(REDIRECT_SERVLET) != null) {
            secure(context, base);
        }
        boolean jx = load(JX_SERVLET) != null;
        for (String[] webapp : StandInHost.WEBAPPS) {
            if (jx && apps.contains(webapp[0])) {
                mount(context, JX_SERVLET, "/mainui/ctrl/" + webapp[1] + "/CMPServlet");
            }
        }
        for (String servlet : host.beans.annotated(WebServlet.class)) {
            WebServlet ws = load(servlet).getAnnotation(WebServlet.class);
            String app = StandInHost.module(host.beans.folderOf(servlet)).split("/")[0];
            for (String[] webapp : StandInHost.WEBAPPS) {
                for (String pattern : ws.urlPatterns().length > 0 ? ws.urlPatterns() : ws.value()) {
                    if (webapp[0].equals(app)) {
                        mount(context, servlet, "/mainui/ctrl/" + webapp[1] + pattern);
                    }
                }
            }
        }
        List<String> resources = new ArrayList<String>();
        List<String> jndi = new ArrayList<String>();
        List<String> providers = new ArrayList<String>();
        for (String resource : host.beans.annotated(Path.class)) {
            Class<?> type = load(resource);
            String bound = null;
            for (StandInBeans.Bean b : host.beans.byName.values()) {
                bound = b.type == type ? b.jndi + "!" + b.views().get(0).getName() : b.views().contains(type) ? b.jndi + "!" + resource : bound;
            }
            if (bound != null) {
                jndi.add(bound);
            } else if (!type.isInterface()) {
                resources.add(resource);
            }
        }
        for (String provider : host.beans.annotated(Provider.class)) {
            providers.add(provider);
        }
        if (!resources.isEmpty() || !jndi.isEmpty()) {
            Wrapper rest = mount(context, HttpServletDispatcher.class.getName(), "/api/*");
            rest.addInitParameter("resteasy.servlet.mapping.prefix", "/api");
            rest.addInitParameter("resteasy.resources", join(resources));
            rest.addInitParameter("resteasy.jndi.resources", join(jndi));
            rest.addInitParameter("resteasy.providers", join(providers));
        }
        tomcat.start();
        log.info("HTTP listening on port " + port);
        return this;
    }

    void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** FORM login on JmpSecurityDomain for /mainui, its pages, and the session listener. */
    private void secure(Context context, File base) throws Exception {
        StandInLogin.install();
        StandInLogin.Realm realm = new StandInLogin.Realm();
        realm.setAllRolesMode("authOnly");
        context.setRealm(realm);
        context.setCrossContext(true);
        context.setLoginConfig(new LoginConfig("FORM", StandInLogin.DOMAIN, "/unsecured/login", "/unsecured/loginError"));
        SecurityConstraint screens = new SecurityConstraint();
        SecurityCollection paths = new SecurityCollection("screens");
        paths.addPattern("/mainui/*");
        screens.addCollection(paths);
        // With authOnly mode and the role "*", any logged-in user passes the /mainui constraint,
        // whatever roles the login module grants.
        screens.addAuthRole("*");
        screens.setAuthConstraint(true);
        context.addConstraint(screens);
        context.getPipeline().addValve(new StandInLogin.RequestValve());
        context.getPipeline().addValve(new FormAuthenticator());
        context.getPipeline().addValve(new StandInLogin.CallerValve());
        for (String page : new String[] {"/unsecured/login", "/unsecured/loginError", "/unsecured/logout"}) {
            mount(context, REDIRECT_SERVLET, page);
        }
        if (load(SESSION_LISTENER) != null) {
            context.addApplicationListener(SESSION_LISTENER);
        }
        Context sm = tomcat.addContext("/sm", base.getAbsolutePath());
        for (String page : new String[] {"/login.jsp", "/logout.jsp", "/idleSessionLogout.jsp"}) {
            mount(sm, StandInLogin.Pages.class.getName(), page);
        }
    }

    private static Wrapper mount(Context context, String servlet, String pattern) {
        String name = servlet + pattern;
        Wrapper wrapper = Tomcat.addServlet(context, name, servlet);
        context.addServletMapping(pattern, name);
        log.info("Servlet " + servlet + " at " + pattern);
        return wrapper;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, StandInWeb.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String join(List<String> names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            b.append(b.length() > 0 ? "," : "").append(n);
        }
        return b.toString();
    }
}
