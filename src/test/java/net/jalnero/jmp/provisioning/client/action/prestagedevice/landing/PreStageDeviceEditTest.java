/*
 * Drives PreStageDeviceEdit through a real JxServlet. The request, response, session and config
 * are built by the proxy helper of ServiceDefinitionLandingPageServletTest over maps keyed by
 * getter name, with a ":argument" suffix for getters that take one. The first test posts the
 * constructui event with the selection given as a nested record. It then finds, among the session
 * map's entries, the JxWebCache the servlet stored, and checks the id kept there. The second test
 * calls PreStageDeviceAssignConfirm.convertToDataArray directly on the same nested format and on a
 * flat id array.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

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

import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.server.JxWebCache;

import org.junit.Test;

/** The Modify Loopback Address dialog of the prestaged devices, opened through JxServlet. */
public class PreStageDeviceEditTest {

    /** One device selected as a nested record opens the dialog and is remembered by its id. */
    @Test
    public void singleDeviceAsANestedRecordOpensTheDialog() throws Exception {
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
        req.put("getParameter:action", PreStageDeviceEdit.class.getName());
        req.put("getParameter:eventId", "constructui");
        // The properties value is a JSON array whose first element is the record of id, name and
        // address and whose second is an empty nested array; the id 5 is what the dialog must
        // keep.
        req.put("getParameter:properties", "[[\"5\",\"pe-5\",\"10.0.0.5\"],[[]]]");
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));

        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

        // The raw output is the assertion message, so a failure shows the servlet's whole JSON
        // reply.
        assertEquals(out.toString(), Boolean.TRUE, JSON2MapCreator.fromString(out.toString()).get("success"));
        JxWebCache cache = null;
        // The cache is matched by the prefix of its session key, because the rest of the key is
        // built by the servlet; if no entry matches, cache stays null and the next line throws a
        // NullPointerException instead of a plain assertion failure.
        for (Map.Entry<String, Object> e : ses.entrySet())
            if (e.getKey().startsWith("getAttribute:JxWebCache:") && e.getValue() instanceof JxWebCache)
                cache = (JxWebCache) e.getValue();
        assertEquals("5", cache.getAttribute("tmpPreStageDeviceSelection"));
    }

    /** The assign dialog reads the same selection formats: a nested record gives its id alone. */
    @Test
    public void assignDialogReadsTheIdOfANestedRecord() {
        // A nested record yields only its first field, while a flat array yields each of its
        // elements in order, e.g. "3" then "7".
        assertEquals(java.util.Arrays.asList("5"),
                new PreStageDeviceAssignConfirm().convertToDataArray("[[\"5\",\"pe-5\",\"10.0.0.5\"],[[]]]"));
        assertEquals(java.util.Arrays.asList("3", "7"), new PreStageDeviceAssignConfirm().convertToDataArray("[\"3\",\"7\"]"));
    }
}
