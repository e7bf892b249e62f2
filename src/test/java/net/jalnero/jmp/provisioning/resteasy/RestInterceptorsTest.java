/*
 * Drives requests through the in-memory dispatcher from RestServiceTestSupport, with the project's
 * interceptors and exception mapper in place. setUp binds proxies for the device manager,
 * configuration service, tag manager and service inventory beans under their lookup names. It then
 * registers the MyApplication singletons and the local Devices resource at /devices. The tests
 * check query parsing and field trimming, ETag revalidation, XML PATCH on a stored device, an
 * empty service inventory, and the mapping of a not-found error to 404. Devices' static map is
 * shared by all tests, each using its own key.
 */
package net.jalnero.jmp.provisioning.resteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.exception.ObjectNotFoundException;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;
import net.jalnero.patch.core.PATCH;

import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST layer in RESTEasy's in-memory dispatcher: the project's interceptors and exception mapper, 029's
 * MyApplication resources over stand-in session beans, and, for PATCH and a JMPException (which DeviceProvider
 * has no method for), a resource over the same DeviceBean.
 */
public class RestInterceptorsTest extends RestServiceTestSupport {

    /** Devices by id in XML; the patch support reads a PATCH against the GET and stores the result through the PUT. */
    @Path("/devices")
    public static class Devices {
        /**
         * Static, because the resource is registered per request and each request builds a new
         * Devices instance. The map keeps stored beans across requests and lets tests seed and
         * inspect them directly. Keys 7 and 8 belong to the patch tests; 99 is never stored.
         */
        static final Map<Integer, DeviceBean> beans = new HashMap<Integer, DeviceBean>();

        @GET
        @Path("{id}")
        @Produces("application/xml")
        public DeviceBean get(@PathParam("id") int id) throws ObjectNotFoundException {
            DeviceBean bean = beans.get(id);
            // An unknown id raises ObjectNotFoundException; the last test expects the exception
            // mapper to turn it into a 404 whose body is the message.
            if (bean == null) {
                throw new ObjectNotFoundException("No device " + id);
            }
            return bean;
        }

        @PUT
        @Path("{id}")
        @Consumes("application/xml")
        public void put(@PathParam("id") int id, DeviceBean bean) {
            // Replaces whatever was stored under the id, so a PUT of a patched document overwrites
            // the whole bean.
            beans.put(id, bean);
        }

        @PATCH
        @Path("{id}")
        @Consumes("application/xml")
        public void patch(@PathParam("id") int id, DeviceBean bean) {
            // A void method, so a successful PATCH answers 204, as both patch tests expect.
            beans.put(id, bean);
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // start must run first: bean() writes into the cache and naming store it creates.
        Dispatcher dispatcher = start();

        // Hostnames and addresses that the listAll tests look for in the full answer and must not
        // find in the trimmed one.
        final DeviceDO r1 = device(1, "r1", "10.0.0.1"), r2 = device(2, "r2", "10.0.0.2");
        bean("DeviceManagerEJB", DeviceManagerItf.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Only getAllDevices returns data; any other call on the device manager returns
                // null.
                return m.getName().equals("getAllDevices") ? Arrays.asList(r1, r2) : null;
            }
        });
        bean("ConfigServiceEJB", IConfigurationService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Takes the first argument as a map from device id to request strings, whichever
                // method is called.
                Map<Integer, List<String>> asked = (Map<Integer, List<String>>) a[0];
                Map<Integer, List<StatusMessage>> replies = new HashMap<Integer, List<StatusMessage>>();
                for (Map.Entry<Integer, List<String>> e : asked.entrySet()) {
                    StatusMessage reply = new StatusMessage();
                    reply.setRequest(e.getValue().get(0));
                    // Echoes the first request and reports a capacity of 100 times the device id,
                    // so device 2 answers 200.
                    reply.setReply("<power-usage-information><power-usage-system><power-usage-zone-information><capacity-actual-usage>"
                            + (100 * e.getKey()) + "</capacity-actual-usage></power-usage-zone-information></power-usage-system></power-usage-information>");
                    replies.put(e.getKey(), Collections.singletonList(reply));
                }
                return replies;
            }
        });
        bean("cmp.systemService.TagManagerEJB", TagManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                Tag tag = new Tag();
                tag.setName("lab");
                // Every call, whatever its name, returns a fresh list holding one tag named lab;
                // that tag shows in the full listAll answer only.
                return new ArrayList<Tag>(Collections.singletonList(tag));
            }
        });
        bean("ServiceInventoryManagerEJB", ServiceInventoryManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // An empty inventory for getAllServiceInventory is what the ServiceBuilder test
                // relies on; other calls get null.
                return m.getName().equals("getAllServiceInventory") ? Collections.emptyList() : null;
            }
        });

        // The application's singletons are registered after the beans above are bound.
        for (Object resource : new MyApplication().getSingletons()) {
            dispatcher.getRegistry().addSingletonResource(resource);
        }
        // Registered without the /api prefix that serve() adds, so its path is /devices/{id}.
        dispatcher.getRegistry().addPerRequestResource(Devices.class);
    }

    private static DeviceDO device(int id, String host, String ip) {
        DeviceDO d = new DeviceDO();
        d.setId(id);
        d.setHostName(host);
        d.setDeviceIP(ip);
        // Every device reports status up.
        d.setStatus("up");
        return d;
    }

    @Test
    public void getParsesTheQueryAndTrimsTheAnswerToTheFields() throws Exception {
        UriContext uri = new UriContext();
        // The UriContext passed in receives what the query interceptor parsed, so its paging
        // context can be read after the call.
        MockHttpResponse all = send(MockHttpRequest.get("/DeviceBuilder/listAll"), uri);
        assertEquals(all.getContentAsString(), 200, all.getStatus());
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("10.0.0.2") && all.getContentAsString().contains("r2"));
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("lab"));

        // Spaces are sent as %20. The request pages from 1 with limit 2, filters on success eq
        // 'true', sorts on data descending and keeps only the name fields.
        MockHttpResponse trimmed = send(MockHttpRequest.get("/DeviceBuilder/listAll?paging=(start%20eq%201,%20limit%20eq%202)"
                + "&filter=(success%20eq%20'true')&sortby=(data(descending))&fields=(data:(name))"), uri);
        assertEquals(trimmed.getContentAsString(), 200, trimmed.getStatus());
        PagingContext paging = uri.getPagingCtxt();
        assertTrue(paging.isRestPaging());
        assertEquals(1, paging.getRestStart());
        assertEquals(2, paging.getPageSize());
        assertEquals("data", paging.getSortByAttrName());
        assertEquals(PagingContext.SortDirType.DESCENDING, paging.getSortDirection());
        // The parsed filter renders eq as =.
        assertEquals("(success = 'true')", paging.getFilterCriteria().toString());
        String answer = trimmed.getContentAsString();
        assertTrue(answer, answer.contains("r1") && answer.contains("r2"));
        // The fields selection drops the addresses and the tag and keeps the names.
        assertFalse(answer, answer.contains("10.0.0.") || answer.contains("lab"));

        // Sorting on an attribute that does not exist is refused with 400.
        assertEquals(400, send(MockHttpRequest.get("/DeviceBuilder/listAll?sortby=(nosuch)"), new UriContext()).getStatus());
    }

    @Test
    public void ifNoneMatchWithTheCurrentEtagGives304() throws Exception {
        MockHttpResponse first = send(MockHttpRequest.get("/DeviceBuilder/listAll"), new UriContext());
        assertEquals(200, first.getStatus());
        // The bean proxies answer the same data on every call, so a second GET can match the first
        // answer's tag.
        Object etag = first.getOutputHeaders().getFirst("Etag");
        assertNotNull(etag);
        MockHttpResponse same = send(MockHttpRequest.get("/DeviceBuilder/listAll").header("If-None-Match", etag.toString()), new UriContext());
        assertEquals(304, same.getStatus());
        // A 304 carries no body.
        assertEquals("", same.getContentAsString());
        // A tag that matches nothing gets the full 200 answer.
        MockHttpResponse other = send(MockHttpRequest.get("/DeviceBuilder/listAll").header("If-None-Match", "12345"), new UriContext());
        assertEquals(200, other.getStatus());
    }

    @Test
    public void patchIsAppliedToTheStoredDevice() throws Exception {
        DeviceBean bean = new DeviceBean();
        bean.setName("r7");
        bean.setIpaddress("10.0.0.7");
        bean.setLocation("lab");
        Devices.beans.put(7, bean);
        MockHttpRequest patch = MockHttpRequest.create("PATCH", "/devices/7").contentType("application/xml")
                .content("<diff><replace sel=\"DeviceBean/location\"><location>core</location></replace></diff>".getBytes("UTF-8"));
        MockHttpResponse patched = send(patch, new UriContext());
        assertEquals(patched.getContentAsString(), 204, patched.getStatus());
        assertEquals("core", Devices.beans.get(7).getLocation());
        assertEquals("10.0.0.7", Devices.beans.get(7).getIpaddress());
    }

    @Test
    public void patchWithAnAbsoluteSelectorAddsTheMissingElement() throws Exception {
        DeviceBean bean = new DeviceBean();
        bean.setName("r8");
        bean.setIpaddress("10.0.0.8");
        Devices.beans.put(8, bean);
        // The absolute selector /DeviceBean/location targets an element the stored bean lacks (no
        // location was set), and the patch adds it.
        MockHttpRequest patch = MockHttpRequest.create("PATCH", "/devices/8").contentType("application/xml")
                .content("<diff><replace sel=\"/DeviceBean/location\"><location>core</location></replace></diff>".getBytes("UTF-8"));
        MockHttpResponse patched = send(patch, new UriContext());
        assertEquals(patched.getContentAsString(), 204, patched.getStatus());
        assertEquals("core", Devices.beans.get(8).getLocation());
        assertEquals("10.0.0.8", Devices.beans.get(8).getIpaddress());
    }

    @Test
    public void serviceBuilderAnswersAnEmptyInventoryWithoutData() throws Exception {
        MockHttpResponse empty = send(MockHttpRequest.get("/ServiceBuilder"), new UriContext());
        assertEquals(empty.getContentAsString(), 200, empty.getStatus());
        // An empty inventory still answers 200 with a body containing true.
        assertTrue(empty.getContentAsString(), empty.getContentAsString().contains("true"));
    }

    @Test
    public void jmpExceptionIsMappedToItsStatus() throws Exception {
        // Id 99 was never stored in Devices.beans.
        MockHttpResponse missing = send(MockHttpRequest.get("/devices/99"), new UriContext());
        assertEquals(404, missing.getStatus());
        assertEquals("No device 99", missing.getContentAsString());
    }
}
