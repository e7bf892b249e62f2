package net.jalnero.jmp.cmp.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryBean;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.qos.common.SchedulerProfile;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A screen's registration for notifications over HTTP: after the form login, the QoS scheduler landing page loads its
 * grid with a paging context that asks for the returned category; RegistrationPlugin (JxInterceptor) reaches the
 * registry by its JBoss 5 name cmp/NotificationRegistryMBean/local with the session's SSO, which the login recorded
 * (UISessionInfoLookup). A change of that category is then queued for the screen, and no longer after the logout
 * (JxSessionListener unregisters the session).
 */
public class RegistrationPluginTest {
    /**
     * A fresh name on every run, so a user left in a shared database by an earlier run cannot
     * collide.
     */
    private static final String USER = "notify" + Long.toString(System.nanoTime(), 36);
    private static final String PASSWORD = UUID.randomUUID().toString();
    private static final String SCREEN = "/mainui/ctrl/QoSUIWeb/CMPServlet?action=net.jalnero.jmp.client.action.scheduler.landingpage.";
    private static final CookieManager COOKIES = new CookieManager();
    private static StandInHost host;
    private static String base;

    @BeforeClass
    public static void startHost() throws Exception {
        // The free port is found by binding 0. The socket closes when the block ends, before the
        // host binds that port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
            base = "http://127.0.0.1:" + free.getLocalPort();
        }
        // An explicit standin.db.url property wins over the DB_URL environment variable.
        if (System.getenv("DB_URL") != null && System.getProperty("standin.db.url") == null) {
            System.setProperty("standin.db.url", System.getenv("DB_URL"));
        }
        // Set before start so the host creates this admin user.
        System.setProperty("jmp.admin.user", USER);
        System.setProperty("jmp.admin.password", PASSWORD);
        host = new StandInHost().start();
        UserManager users = JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
        // Waits up to 100 × 100 ms = 10 s for the user. It does not fail on timeout; the login
        // assertion fails instead.
        for (int i = 0; i < 100 && users.getUser(USER) == null; i++) {
            Thread.sleep(100);
        }
        // With a default cookie handler, HttpURLConnection sends JSESSIONID back, so every request
        // below shares one session.
        CookieHandler.setDefault(COOKIES);
    }

    @AfterClass
    public static void stopHost() throws Exception {
        // Reset so later tests in the same JVM do not carry this session's cookies.
        CookieHandler.setDefault(null);
        host.stop();
    }

    @Test
    public void screenRegistrationReachesTheRegistry() throws Exception {
        // Before login the screen answers with the login form.
        assertTrue(http(SCREEN + "SchedulerLandingPageBuilder", null).contains("j_security_check"));
        assertTrue(http("/j_security_check", "j_username=" + USER + "&j_password=" + PASSWORD).startsWith("{success: true"));
        // subEventId (%24 is "$") and _browserId make up the screen key
        // "session:$SchedulerLandingPageBuilder:browser-1" expected below.
        String grid = http(SCREEN + "SchedulerLandingPageLoadAction&eventId=load&subEventId=%24SchedulerLandingPageBuilder&_browserId=browser-1", null);
        assertTrue(grid, grid.contains("totalRows"));
        String session = null;
        // The last JSESSIONID in the store wins.
        for (HttpCookie c : COOKIES.getCookieStore().getCookies()) {
            session = "JSESSIONID".equals(c.getName()) ? c.getValue() : session;
        }
        String queued = change();
        assertTrue(queued, queued.contains("queued for screens [" + session + ":$SchedulerLandingPageBuilder:browser-1]"));
        http("/unsecured/logout", null);
        // The logout unregisters the session, so the same change is queued for no screen.
        assertFalse(change().contains("queued"));
    }

    /** a change of a scheduler profile handed to the registry; what the registry logged */
    private static String change() {
        StringWriter log = new StringWriter();
        Logger registryLog = Logger.getLogger(NotificationRegistryBean.class);
        // Only the message text is captured, one line each, from the registry's own logger.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
        registryLog.addAppender(appender);
        try {
            ManagedObjectInfo change = new ManagedObjectInfo();
            change.setObjectType(SchedulerProfile.class.getName());
            change.setRowId(1);
            NotificationRegistryInf registry = JxServiceLocator.lookup("cmp.notification.NotificationRegistryMBean");
            registry.addEvent(change);
        } finally {
            // Removed even when the lookup or addEvent throws, so later changes are not logged
            // into a stale writer.
            registryLog.removeAppender(appender);
        }
        return log.toString();
    }

    /** the page a GET (or a form POST) answers, after its redirects, in the session the cookies keep */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (form != null) {
            // Writing a body turns the request into a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the whole body one token. An empty body gives "". An error
            // status throws from getInputStream and fails the test.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
