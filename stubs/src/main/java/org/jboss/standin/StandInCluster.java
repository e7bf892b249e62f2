// Stands in for the JBoss host's clustering of a one-node cluster: the group dispatcher (the JGroups channel's
// CoreGroupCommunicationService) and the service-provider registry of the "singleton" cache container, which elect this
// node for each jboss-as-clustering SingletonService; and the deployment step that runs each module's
// ServiceActivators (META-INF/services/org.jboss.msc.service.ServiceActivator), where such singletons are installed.
package org.jboss.standin;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.jboss.as.clustering.ClusterNode;
import org.jboss.as.clustering.GroupRpcDispatcher;
import org.jboss.as.clustering.impl.CoreGroupCommunicationService;
import org.jboss.as.clustering.service.ServiceProviderRegistry;
import org.jboss.as.clustering.service.ServiceProviderRegistryService;
import org.jboss.as.clustering.singleton.SingletonService;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceActivator;
import org.jboss.msc.service.ServiceActivatorContext;

class StandInCluster {
    private static final Logger log = Logger.getLogger(StandInCluster.class);

    /** Installs the dispatcher and registry of the cluster of this one node, named as the singleton services read them. */
    static void start(StandInHost host, final String hostName, final InetAddress ip) {
        final ClusterNode node = StandInHost.proxy(ClusterNode.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Any other ClusterNode method answers null here, where a JBoss cluster node gives
                // a value for each.
                return m.getName().equals("getName") ? hostName : m.getName().equals("getIpAddress") ? ip : null;
            }
        });
        host.value(CoreGroupCommunicationService.getServiceName(SingletonService.DEFAULT_CONTAINER),
                StandInHost.proxy(GroupRpcDispatcher.class, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // the calls on the other members of the group answer nothing: there are none
                        return m.getName().equals("getClusterNode") ? node
                                : m.getName().equals("getClusterNodes") ? new ArrayList<ClusterNode>(Collections.singletonList(node))
                                : m.getName().equals("callMethodOnCluster") ? new ArrayList<Object>() : null;
                    }
                }));
        host.value(ServiceProviderRegistryService.getServiceName(SingletonService.DEFAULT_CONTAINER),
                StandInHost.proxy(ServiceProviderRegistry.class, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("register")) {
                            // this node is the one provider of every service registered here
                            ((ServiceProviderRegistry.Listener) a[1]).serviceProvidersChanged(Collections.singleton(node), false);
                        }
                        return m.getName().equals("getServiceProviders") ? Collections.singleton(node) : null;
                    }
                }));
        // the server's executor, on which the singleton services start and stop
        host.value(ServiceName.JBOSS.append("as", "server-executor"), Executors.newCachedThreadPool());
    }

    /** Runs the ServiceActivators that the module's folders list, on the host's service container. */
    static void activate(final StandInHost host, List<String> folders) throws Exception {
        ServiceActivatorContext context = StandInHost.proxy(ServiceActivatorContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return host.container;
            }
        });
        for (String folder : folders) {
            File listed = new File(host.root, folder + "/src/main/resources/META-INF/services/" + ServiceActivator.class.getName());
            for (String line : listed.isFile() ? Files.readAllLines(listed.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    log.info("Service activator " + line.trim() + " of " + folder);
                    ((ServiceActivator) Class.forName(line.trim()).newInstance()).activate(context);
                }
            }
        }
    }
}
