/*
 * Opens the form-based service details through a real JxServlet with no properties parameter, so
 * there is no service to read. The test expects the JSON reply's message to equal the text of a
 * JxException built from ERR_TEST_LOAD_ERROR with the argument "Service Details". The request,
 * response, session and servlet config are proxies over maps from
 * ServiceDefinitionLandingPageServletTest.proxy. The response writer wraps a StringWriter, which
 * the test reads back as the reply.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import static net.jalnero.jmp.provisioning.client.ServiceDefinitionLandingPageServletTest.proxy;
import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.junit.Test;

/** The service details form of the service inventory, asked through JxServlet. */
public class ServiceInstanceDetailsBuilderTest {

    /** Opened with no service to read, the form answers that its data could not be loaded. */
    @Test
    public void detailsWithoutAServiceSayTheyCouldNotBeLoaded() throws Exception {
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
        req.put("getParameter:action", ServiceInstanceDetailsBuilder.class.getName());
        req.put("getParameter:eventId", "constructui");
        // No getParameter:properties entry is put, and that is what leaves the builder without a
        // service to load.
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));

        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

        // The expected text is built from the same message code and argument rather than written
        // as a literal, so a change of wording in the message does not break the test; the whole
        // reply is the failure message.
        assertEquals(out.toString(), new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR, new Object[] {"Service Details"}).getMessage(),
                JSON2MapCreator.fromString(out.toString()).get("message"));
    }
}
