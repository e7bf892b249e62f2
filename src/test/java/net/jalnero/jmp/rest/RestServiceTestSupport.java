/*
 * Brings up the host services a locator needs in-process: an MSC service container published as
 * the current one, a server environment, a remoting socket binding, an Infinispan cache manager
 * and an in-memory JNDI store. It also creates a mock RESTEasy dispatcher with the interceptors
 * and exception mapper registered. Subclasses call start (or serve) in their own @BeforeClass,
 * then bean to bind proxies by name, and send to run requests. All state lives in static fields,
 * so start must precede bean and send. The inherited stop then shuts the container down after each
 * test class.
 */
package net.jalnero.jmp.rest;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.CompositeName;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.etag.interceptors.EtagSettingInterceptor;
import net.jalnero.etag.interceptors.PatchObjectInterceptor;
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

/**
 * The REST services of 017 in RESTEasy's in-memory dispatcher under /api, with the program's interceptors and
 * exception mapper as the web application registers them, and the beans they call bound by name in JNDI and the
 * "jndi" cache that JxServiceLocator reads.
 */
public abstract class RestServiceTestSupport {
    /**
     * Set by start and replaced on every call, so each test class works on fresh ones.
     */
    private static ServiceContainer container;
    private static DefaultCacheManager caches;
    private static InMemoryNamingStore names;
    private static Dispatcher dispatcher;

    /** The answer of one bean member to the arguments of a call. */
    public interface Answer {
        /**
         * Receives the proxied call's argument array, which is null for a no-argument method, as
         * with any dynamic proxy.
         */
        Object answer(Object[] args) throws Exception;
    }

    /** Serves the given resource classes under /api. */
    protected static void serve(Class<?>... services) throws Exception {
        start();
        for (Class<?> service : services) {
            // Each class is registered per request under the /api prefix.
            dispatcher.getRegistry().addPerRequestResource(service, "/api");
        }
    }

    /** The host services JxServiceLocator reads, and the dispatcher with the REST layer's providers. */
    protected static Dispatcher start() throws Exception {
        // Switches off the JAXB reference implementation's bytecode-generated accessors.
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
        container = ServiceContainer.Factory.create("rest-service-test");
        // The setter is not public, so it is called reflectively to make this container the
        // current one for code that reads CurrentServiceContainer.
        Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
        set.setAccessible(true);
        set.invoke(null, container);
        Properties props = new Properties();
        for (String key : System.getProperties().stringPropertyNames()) {
            // Any jboss.* system property is left out, so jboss.home.dir set below is the only
            // jboss property the environment sees.
            if (!key.startsWith("jboss.")) {
                props.setProperty(key, System.getProperty(key));
            }
        }
        File home = new File(System.getProperty("java.io.tmpdir"), "rest-service-test-home");
        // The configuration folder is created under the temporary directory; on later runs it
        // already exists and mkdirs simply returns false.
        new File(home, "standalone/configuration").mkdirs();
        props.setProperty("jboss.home.dir", home.getPath());
        install(ServerEnvironmentService.SERVICE_NAME, new ServerEnvironment(null, props, System.getenv(), null, null,
                ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null));
        // Port 4447 on loopback, the same port bean() records as REMOTING_PORT for every bound
        // name.
        install(ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", 4447, true, null, 0,
                new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), InetAddress.getLoopbackAddress()), null, null));
        caches = new DefaultCacheManager();
        // Installed under the infinispan singleton service name; bean() fills its jndi cache.
        install(ServiceName.JBOSS.append("infinispan", "singleton"), caches);
        names = new InMemoryNamingStore();
        // Made the active store, so the naming context resolves names against the bindings bean()
        // makes.
        NamingContext.setActiveNamingStore(names);

        dispatcher = MockDispatcherFactory.createDispatcher();
        ResteasyProviderFactory providers = dispatcher.getProviderFactory();
        // The interceptors and the exception mapper are registered with the dispatcher's provider
        // factory in the order listed.
        for (Class<?> c : new Class<?>[] {QueryInterceptor.class, DomainInterceptor.class, ParsersPostProcessingInterceptor.class,
                QueueInterceptor.class, QueuePostProcessorInterceptor.class, HATEOASPreProcessInterceptor.class,
                HATEOASPostProcessInterceptor.class, UnescapingInterceptor.class, AuditlogPostProcessInterceptor.class,
                InfoServiceInterceptor.class, EtagPatchInterceptor.class, EtagSettingInterceptor.class, PatchObjectInterceptor.class,
                JMPExceptionMapper.class}) {
            providers.registerProvider(c);
        }
        // The ETag patch interceptor is handed the dispatcher, through which it reaches the
        // resource's GET and PUT when applying a patch.
        EtagPatchInterceptor.setMockDispatcher(dispatcher);
        return dispatcher;
    }

    @AfterClass
    public static void stop() throws Exception {
        // The caches stop before the container shuts down, and the call waits until the container
        // has terminated.
        caches.stop();
        container.shutdown();
        container.awaitTermination();
    }

    private static <T> void install(ServiceName name, T value) throws InterruptedException {
        ServiceController<T> c = container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
        // Polls every 10 ms until the service is up, so a value is reachable before install
        // returns.
        while (c.getState() != ServiceController.State.UP) {
            Thread.sleep(10);
        }
    }

    /**
     * Binds a bean under its lookup name (a name ending in .remote is recorded as such); each member named in
     * answers answers with it, any other member fails the call.
     */
    protected static void bean(String name, Class<?> view, final Map<String, Answer> answers) throws Exception {
        bean(name, view, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                // Answers are chosen by method name alone, so overloads of a name share one
                // answer. A name without an answer throws IllegalStateException, which is
                // unchecked and reaches the caller as is.
                Answer answer = answers.get(m.getName());
                if (answer == null) {
                    throw new IllegalStateException("unexpected call " + m);
                }
                return answer.answer(a);
            }
        });
    }

    protected static void bean(String name, Class<?> view, InvocationHandler handler) throws Exception {
        Map<String, String> info = new HashMap<String, String>();
        info.put("JNDI_NAME", name);
        info.put("REMOTING_PORT", "4447");
        // The cache key keeps a name ending in .remote and appends .local to any other, so
        // DeviceManagerEJB is recorded as DeviceManagerEJB.local.
        caches.<String, Map<String, String>>getCache("jndi").put(name.endsWith(".remote") ? name : name + ".local", info);
        // rebind replaces an earlier binding under the same name. The proxy implements only the
        // given view interface.
        names.rebind(new CompositeName(name), Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view}, handler));
    }

    protected static MockHttpResponse send(MockHttpRequest request) {
        // Uses a fresh context for callers that do not inspect the parsed query.
        return send(request, new UriContext());
    }

    /** Sends the request as the signed-in user; the UriContext holds what the query interceptor parsed. */
    protected static MockHttpResponse send(final MockHttpRequest request, UriContext uri) {
        AuthorizationContext auth = new AuthorizationContext();
        auth.setUsername("super");
        uri.setAuthorizationCtxt(auth);
        // The context objects are pushed for the current thread before invoke, so the interceptors
        // and resources of this request find them.
        ResteasyProviderFactory.pushContext(UriContext.class, uri);
        ResteasyProviderFactory.pushContext(HttpServletRequest.class, (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // The servlet request proxy answers only getMethod, getRequestURI (the
                        // path without the query) and getParameter (the first value of a query
                        // parameter); every other method returns null.
                        if (m.getName().equals("getMethod")) return request.getHttpMethod();
                        if (m.getName().equals("getRequestURI")) return request.getUri().getPath();
                        return m.getName().equals("getParameter") ? request.getUri().getQueryParameters().getFirst((String) a[0]) : null;
                    }
                }));
        MockHttpResponse response = new MockHttpResponse();
        // invoke fills the response before it returns.
        dispatcher.invoke(request, response);
        return response;
    }
}
