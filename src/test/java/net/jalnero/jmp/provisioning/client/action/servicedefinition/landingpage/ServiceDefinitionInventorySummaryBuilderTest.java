/*
 * Asks ServiceDefinitionInventorySummaryBuilder, through a real JxServlet, for the summary of the
 * service definition named L3VPN-BGP-STATIC and checks that the reply mentions that name. Unlike
 * the other servlet tests, it needs a running StandInHost. start picks a free port for its HTTP
 * listener and starts the host once for the class; stop shuts it down after all tests. The
 * definition's id is looked up through JxServiceLocator and ServiceDefinitionManager, turned into
 * a string by ProvisioningUtilities, and passed as the properties parameter of the load event. The
 * request, session and config are proxies over maps.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import static net.jalnero.jmp.provisioning.client.ServiceDefinitionLandingPageServletTest.proxy;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The summary of the service definition selected in the inventory, asked through JxServlet on the stand-in host
 * (started in-process, MariaDB at standin.db.url).
 */
public class ServiceDefinitionInventorySummaryBuilderTest {
    /**
     * Shared by start and stop; if start throws before assigning it, stop finds it null.
     */
    private static StandInHost host;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the operating system choose a free port; the socket is closed at the end of
        // the try block, so the port is no longer held when the host starts with standin.http.port
        // set to it.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        host = new StandInHost().start();
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    /** The summary of the standard L3VPN definition shows its data. */
    @Test
    public void l3vpnDefinitionSummaryShowsItsData() throws Exception {
        // The id is read from the running host, so the test does not depend on the key the
        // definition was stored under; findServiceDefinitionByName must find the definition, or
        // getMOID is called on nothing.
        String id = ProvisioningUtilities.toIdAsString(((ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB"))
                .findServiceDefinitionByName("L3VPN-BGP-STATIC").getMOID());
        Map<String, Object> ctx = new HashMap<String, Object>();
        ctx.put("getContextPath", "/serviceui");
        Map<String, Object> cfg = new HashMap<String, Object>();
        cfg.put("getServletContext", proxy(ServletContext.class, ctx));
        Map<String, Object> ses = new HashMap<String, Object>();
        ses.put("getId", "S1");
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("getMethod", "POST");
        req.put("getSession", proxy(HttpSession.class, ses));
        req.put("getContextPath", "/serviceui");
        req.put("getServletPath", "/CMPServlet");
        req.put("getParameter:action", ServiceDefinitionInventorySummaryBuilder.class.getName());
        req.put("getParameter:eventId", "load");
        // The plain id string is the whole properties parameter here, not a JSON array as in the
        // dialog tests.
        req.put("getParameter:properties", id);
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));

        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

        // Only the definition's name is checked, and the full reply becomes the failure message.
        assertTrue(out.toString(), out.toString().contains("L3VPN-BGP-STATIC"));
    }
}
