/*
 * Checks that JmpEJBJNDINameDeploymentProcessor, deployed twice for the same ear, records that ear
 * in the "node" cache once the registry yields a cache container, even though the first deploy
 * found none. earDeployment builds the phase context from dynamic proxies. The context hands out a
 * deployment unit and a service registry. The unit keeps its attachments in a map, so the EAR type
 * marker set on it can be read back. The registry answers only the infinispan singleton service
 * name, and only when a container is given. The order of calls matters: the first deploy runs with
 * a null container, the second with a live DefaultCacheManager.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.infinispan.manager.DefaultCacheManager;
import org.jboss.as.ee.structure.DeploymentType;
import org.jboss.as.ee.structure.DeploymentTypeMarker;
import org.jboss.as.server.deployment.DeploymentPhaseContext;
import org.jboss.as.server.deployment.DeploymentUnit;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceRegistry;
import org.junit.Test;

/** The processor records each deployed ear in the "node" cache. */
public class JmpEJBJNDINameDeploymentProcessorTest {

    /**
     * Wraps handler in a proxy of the single interface view, so every call on the proxy goes to
     * handler; view.cast narrows the result to T, so callers need no unchecked cast.
     */
    private static <T> T answering(Class<T> view, InvocationHandler handler) {
        return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view}, handler));
    }

    /** The deployment of the ear cmp.ear, with the cache container the registry holds (or none). */
    private static DeploymentPhaseContext earDeployment(final Object cacheContainer) {
        // Backs putAttachment and every attachment read of the unit, so the type that
        // DeploymentTypeMarker.setType stores can be fetched again by the processor.
        final Map<Object, Object> attachments = new HashMap<Object, Object>();
        final DeploymentUnit ear = answering(DeploymentUnit.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // getName yields cmp.ear, and putAttachment returns the previous value as Map.put
                // does; any other method is answered as a lookup keyed by its first argument.
                return m.getName().equals("getName") ? "cmp.ear"
                        : m.getName().equals("putAttachment") ? attachments.put(a[0], a[1]) : attachments.get(a[0]);
            }
        });
        DeploymentTypeMarker.setType(DeploymentType.EAR, ear);
        final ServiceRegistry registry = answering(ServiceRegistry.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // A null container, or any service name other than the infinispan singleton name
                // built on ServiceName.JBOSS, gives null; that is how the first deploy finds no
                // cache container.
                if (cacheContainer == null || !ServiceName.JBOSS.append("infinispan", "singleton").equals(a[0])) {
                    return null;
                }
                // The controller answers every method, getValue among them, with the container
                // itself.
                return answering(ServiceController.class, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return cacheContainer;
                    }
                });
            }
        });
        return answering(DeploymentPhaseContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("getDeploymentUnit") ? ear : registry;
            }
        });
    }

    @Test
    public void earDeployedBeforeTheCacheContainerIsRegisteredIsRecordedByALaterDeployment() throws Exception {
        JmpEJBJNDINameDeploymentProcessor processor = new JmpEJBJNDINameDeploymentProcessor();
        // The first deploy finds no container; the assertion below holds only if this ear still
        // reaches the cache through the second deploy.
        processor.deploy(earDeployment(null));
        DefaultCacheManager caches = new DefaultCacheManager();
        try {
            processor.deploy(earDeployment(caches));
            // The key "cmp" shows that the ear is recorded by its name without the .ear suffix.
            assertEquals(true, caches.getCache("node").containsKey("cmp"));
        } finally {
            // Stops the cache manager even when the assertion fails.
            caches.stop();
        }
    }
}
