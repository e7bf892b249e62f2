package net.jalnero.jmp.provisioning.resteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.CompositeName;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.etag.interceptors.EtagSettingInterceptor;
import net.jalnero.etag.interceptors.PatchObjectInterceptor;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.exception.ObjectNotFoundException;
import net.jalnero.jmp.interceptors.Queue.QueueInterceptor;
import net.jalnero.jmp.interceptors.Queue.QueuePostProcessorInterceptor;
import net.jalnero.jmp.interceptors.auditlog.AuditlogPostProcessInterceptor;
import net.jalnero.jmp.interceptors.hateoas.HATEOASPostProcessInterceptor;
import net.jalnero.jmp.interceptors.hateoas.HATEOASPreProcessInterceptor;
import net.jalnero.jmp.interceptors.hateoas.UnescapingInterceptor;
import net.jalnero.jmp.interceptors.infoservice.InfoServiceInterceptor;
import net.jalnero.jmp.interceptors.parser.DomainInterceptor;
import net.jalnero.jmp.interceptors.parser.ParsersPostProcessingInterceptor;
import net.jalnero.jmp.interceptors.parser.QueryInterceptor;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.providers.exception.JMPExceptionMapper;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;
import net.jalnero.patch.core.PATCH;

import org.infinispan.manager.DefaultCacheManager;
import org.jboss.as.controller.RunningMode;
import org.jboss.as.naming.InMemoryNamingStore;
import org.jboss.as.naming.NamingContext;
import org.jboss.as.network.NetworkInterfaceBinding;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockDispatcherFactory;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST layer in RESTEasy's in-memory dispatcher: the project's interceptors and exception mapper, 029's
 * MyApplication resources over stand-in session beans, and, for PATCH and a JMPException (which DeviceProvider
 * has no method for), a resource over the same DeviceBean.
 */
public class RestInterceptorsTest {
    private static ServiceContainer container;
    private static DefaultCacheManager caches;
    private static InMemoryNamingStore names;
    private static Dispatcher dispatcher;

    /** Devices by id in XML; the patch support reads a PATCH against the GET and stores the result through the PUT. */
    @Path("/devices")
    public static class Devices {
        static final Map<Integer, DeviceBean> beans = new HashMap<Integer, DeviceBean>();

        @GET
        @Path("{id}")
        @Produces("application/xml")
        public DeviceBean get(@PathParam("id") int id) throws ObjectNotFoundException {
            DeviceBean bean = beans.get(id);
            if (bean == null) {
                throw new ObjectNotFoundException("No device " + id);
            }
            return bean;
        }

        @PUT
        @Path("{id}")
        @Consumes("application/xml")
        public void put(@PathParam("id") int id, DeviceBean bean) {
            beans.put(id, bean);
        }

        @PATCH
        @Path("{id}")
        @Consumes("application/xml")
        public void patch(@PathParam("id") int id, DeviceBean bean) {
            beans.put(id, bean);
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
        // the host services JxServiceLocator reads: the "jndi" cache names each bean's JNDI name, looked up in JNDI
        container = ServiceContainer.Factory.create("rest-test");
        Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
        set.setAccessible(true);
        set.invoke(null, container);
        Properties props = new Properties();
        for (String key : System.getProperties().stringPropertyNames())
            if (!key.startsWith("jboss.")) props.setProperty(key, System.getProperty(key));
        File home = new File(System.getProperty("java.io.tmpdir"), "rest-test-home");
        new File(home, "standalone/configuration").mkdirs();
        props.setProperty("jboss.home.dir", home.getPath());
        value(ServerEnvironmentService.SERVICE_NAME, new ServerEnvironment(null, props, System.getenv(), null, null,
                ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null));
        value(ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", 4447, true, null, 0,
                new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), InetAddress.getLoopbackAddress()), null, null));
        caches = new DefaultCacheManager();
        value(ServiceName.JBOSS.append("infinispan", "singleton"), caches);
        names = new InMemoryNamingStore();
        NamingContext.setActiveNamingStore(names);

        final DeviceDO r1 = device(1, "r1", "10.0.0.1"), r2 = device(2, "r2", "10.0.0.2");
        bean("DeviceManagerEJB", DeviceManagerItf.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("getAllDevices") ? Arrays.asList(r1, r2) : null;
            }
        });
        bean("ConfigServiceEJB", IConfigurationService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                Map<Integer, List<String>> asked = (Map<Integer, List<String>>) a[0];
                Map<Integer, List<StatusMessage>> replies = new HashMap<Integer, List<StatusMessage>>();
                for (Map.Entry<Integer, List<String>> e : asked.entrySet()) {
                    StatusMessage reply = new StatusMessage();
                    reply.setRequest(e.getValue().get(0));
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
                return new ArrayList<Tag>(Collections.singletonList(tag));
            }
        });

        dispatcher = MockDispatcherFactory.createDispatcher();
        ResteasyProviderFactory providers = dispatcher.getProviderFactory();
        // the @Provider classes of the REST layer, as a provider scan of the web application registers them
        for (Class<?> c : new Class<?>[] {QueryInterceptor.class, DomainInterceptor.class, ParsersPostProcessingInterceptor.class,
                QueueInterceptor.class, QueuePostProcessorInterceptor.class, HATEOASPreProcessInterceptor.class,
                HATEOASPostProcessInterceptor.class, UnescapingInterceptor.class, AuditlogPostProcessInterceptor.class,
                InfoServiceInterceptor.class, EtagPatchInterceptor.class, EtagSettingInterceptor.class, PatchObjectInterceptor.class,
                JMPExceptionMapper.class}) {
            providers.registerProvider(c);
        }
        for (Object resource : new MyApplication().getSingletons()) {
            dispatcher.getRegistry().addSingletonResource(resource);
        }
        dispatcher.getRegistry().addPerRequestResource(Devices.class);
        EtagPatchInterceptor.setMockDispatcher(dispatcher);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        caches.stop();
        container.shutdown();
        container.awaitTermination();
    }

    private static <T> void value(ServiceName name, T value) throws InterruptedException {
        ServiceController<T> c = container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
        while (c.getState() != ServiceController.State.UP) {
            Thread.sleep(10);
        }
    }

    private static void bean(String name, Class<?> view, InvocationHandler handler) throws Exception {
        Map<String, String> info = new HashMap<String, String>();
        info.put("JNDI_NAME", name);
        info.put("REMOTING_PORT", "4447");
        caches.<String, Map<String, String>>getCache("jndi").put(name + ".local", info);
        names.bind(new CompositeName(name), Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view}, handler));
    }

    private static DeviceDO device(int id, String host, String ip) {
        DeviceDO d = new DeviceDO();
        d.setId(id);
        d.setHostName(host);
        d.setDeviceIP(ip);
        d.setStatus("up");
        return d;
    }

    /** Sends the request as the signed-in user; the UriContext holds what the query interceptor parsed. */
    private static MockHttpResponse send(final MockHttpRequest request, UriContext uri) {
        AuthorizationContext auth = new AuthorizationContext();
        auth.setUsername("super");
        uri.setAuthorizationCtxt(auth);
        ResteasyProviderFactory.pushContext(UriContext.class, uri);
        // what the servlet dispatcher adds: the servlet request (read by the exception mapper's logging)
        ResteasyProviderFactory.pushContext(HttpServletRequest.class, (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("getMethod")) return request.getHttpMethod();
                        if (m.getName().equals("getRequestURI")) return request.getUri().getPath();
                        return m.getName().equals("getParameter") ? request.getUri().getQueryParameters().getFirst((String) a[0]) : null;
                    }
                }));
        MockHttpResponse response = new MockHttpResponse();
        dispatcher.invoke(request, response);
        return response;
    }

    @Test
    public void getParsesTheQueryAndTrimsTheAnswerToTheFields() throws Exception {
        UriContext uri = new UriContext();
        MockHttpResponse all = send(MockHttpRequest.get("/DeviceBuilder/listAll"), uri);
        assertEquals(all.getContentAsString(), 200, all.getStatus());
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("10.0.0.2") && all.getContentAsString().contains("r2"));
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("lab"));

        MockHttpResponse trimmed = send(MockHttpRequest.get("/DeviceBuilder/listAll?paging=(start%20eq%201,%20limit%20eq%202)"
                + "&filter=(success%20eq%20'true')&sortby=(data(descending))&fields=(data:(name))"), uri);
        assertEquals(trimmed.getContentAsString(), 200, trimmed.getStatus());
        PagingContext paging = uri.getPagingCtxt();
        assertTrue(paging.isRestPaging());
        assertEquals(1, paging.getRestStart());
        assertEquals(2, paging.getPageSize());
        assertEquals("data", paging.getSortByAttrName());
        assertEquals(PagingContext.SortDirType.DESCENDING, paging.getSortDirection());
        assertEquals("(success = 'true')", paging.getFilterCriteria().toString());
        String answer = trimmed.getContentAsString();
        assertTrue(answer, answer.contains("r1") && answer.contains("r2"));
        assertFalse(answer, answer.contains("10.0.0.") || answer.contains("lab"));

        assertEquals(400, send(MockHttpRequest.get("/DeviceBuilder/listAll?sortby=(nosuch)"), new UriContext()).getStatus());
    }

    @Test
    public void ifNoneMatchWithTheCurrentEtagGives304() throws Exception {
        MockHttpResponse first = send(MockHttpRequest.get("/DeviceBuilder/listAll"), new UriContext());
        assertEquals(200, first.getStatus());
        Object etag = first.getOutputHeaders().getFirst("Etag");
        assertNotNull(etag);
        MockHttpResponse same = send(MockHttpRequest.get("/DeviceBuilder/listAll").header("If-None-Match", etag.toString()), new UriContext());
        assertEquals(304, same.getStatus());
        assertEquals("", same.getContentAsString());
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
    public void jmpExceptionIsMappedToItsStatus() throws Exception {
        MockHttpResponse missing = send(MockHttpRequest.get("/devices/99"), new UriContext());
        assertEquals(404, missing.getStatus());
        assertEquals("No device 99", missing.getContentAsString());
    }
}
