/*
 * Covers three service order builders without a container. One test puts a bare request proxy on
 * JxAbstractServlet's per-thread slot, so each builder's static cached-bean lookup runs against a
 * local web cache, and checks the connectivity defaults of the new order. Another calls the grid
 * action's row conversion by reflection on a stored modify order. The last runs the E-Line details
 * builder through JxServlet with proxied servlet objects and no order in the session, and checks
 * the error message it writes.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.SODetailsVisualBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

import org.junit.Test;

/** The service order screens: the order being created, the order grid and the E-Line order details. */
public class ServiceRequestBuildersTest {

    /**
     * Uses the same lookup as the proxy in ServiceDefinitionLandingPageServletTest:
     * method:argument for a single String argument, otherwise the bare method name, with
     * setAttribute mirrored into getAttribute:name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
            if (m.getName().equals("setAttribute"))
                answers.put("getAttribute:" + a[0], a[1]);
            return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
        });
    }

    /**
     * Both conditions share one assertTrue. The && stops before getAutoPickVcid when connectivity
     * is null, so a missing connectivity fails the assertion rather than throwing.
     */
    private static void assertConnectivityDefaults(ServiceRequestBeanInterface bean) {
        ServiceRequestConnectivityBeanInterface conn = bean.getConnectivity();
        assertTrue(conn != null && conn.getAutoPickVcid());
        assertEquals(1504, conn.getMtu());
    }

    /** The order a new session starts from has its VC id auto-picked and an MTU of 1504, whichever screen makes it. */
    @Test
    public void newOrderStartsWithTheConnectivityDefaults() {
        JxWebCache cache = new JxWebCache("test");
        // This request answers only getAttribute for the local cache key, returning cache; every
        // other call returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null);
        // The finally block clears the slot, so later tests on the same thread do not see this
        // request.
        JxAbstractServlet.getPerTheadLocal().set(request);
        try {
            assertConnectivityDefaults(SRGeneralViewBuilderAction.getServletCachedBean());
            // Removes the bean the previous builder cached under this name, so the next builder's
            // lookup does not find it in the cache.
            cache.removeAttribute(SRGeneralViewBuilderAction.CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
            assertConnectivityDefaults(SOGeneralPageBuilder.getServletCachedBean());
            cache.removeAttribute(SRGeneralViewBuilderAction.CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
            assertConnectivityDefaults(SOGeneralConnectivityViewBuilderAction.getServletCachedBean());
        } finally {
            JxAbstractServlet.getPerTheadLocal().set(null);
        }
    }

    /** A grid row of a modify order gives MODIFY as its request type. */
    @Test
    public void gridRowGivesTheStoredRequestType() throws Exception {
        // Id, name and creator are filled in along with the MODIFY type before the row is built.
        ServiceRequest sr = new ServiceRequest();
        sr.setId(7);
        sr.setName("eline-1_modify");
        sr.setOpType(ServiceRequestOperationTypes.MODIFY);
        User user = new User();
        user.setName("super");
        sr.setCreatedBy(user);
        // transformDOtoBean is looked up on the declaring class and made accessible, so the test
        // can call it directly with one ServiceRequest.
        Method row = ServiceRequestGridBuilderAction.class.getDeclaredMethod("transformDOtoBean", ServiceRequest.class);
        row.setAccessible(true);

        ServiceRequestBeanInterface bean = (ServiceRequestBeanInterface) row.invoke(new ServiceRequestGridBuilderAction(), sr);
        assertEquals("MODIFY", bean.getRequestType());
    }

    /** The E-Line order details opened with no order selected answer that the order could not be read. */
    @Test
    @SuppressWarnings("unchecked")
    public void detailsWithoutAnOrderSayItCouldNotBeRead() throws Exception {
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
        // No properties parameter is sent and the session proxy holds no attributes, so no order
        // is selected.
        req.put("getParameter:action", SODetailsVisualBuilder.class.getName());
        req.put("getParameter:eventId", "load");
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));

        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

        Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
        // Only the message is compared, against the text built from ERR_FETCHING_SERVICE_ORDER, so
        // the check follows any change to that message's wording.
        assertEquals(out.toString(), new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER).getMessage(), answer.get("message"));
    }
}
