/*
 * An MSC service for one deployment unit, set up through setters and three injected values before
 * it starts. On start it looks up the AppInitializer MBean registered under the EAR name and
 * passes it the service's simple name and the unit's resource root. If this is the EAR's last
 * unit, it also invokes earComplete. processEjb writes session-bean JNDI data into the Infinispan
 * caches "jndi" and "node", keyed by EJB name and EAR name.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.extension;

import java.lang.management.ManagementFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.ee.component.ComponentDescription;
import org.jboss.as.ee.component.ViewDescription;
import org.jboss.as.ejb3.component.EJBViewDescription;
import org.jboss.as.ejb3.component.MethodIntf;
import org.jboss.as.ejb3.component.session.SessionBeanComponentDescription;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.deployment.module.ResourceRoot;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StartException;
import org.jboss.msc.service.StopContext;
import org.jboss.msc.value.InjectedValue;

public class JmpService implements Service<JmpService> {
    /**
     * Set at construction; its simple name identifies this unit to the MBean.
     */
    private ServiceName sn;
    /**
     * Only when this is true does processAppInit send earComplete.
     */
    private boolean isLastUnit;
    private Collection<ComponentDescription> ejbCompDescs;
    private String earName;
    private ResourceRoot resourceRoot;
    private static final Logger logger = Logger.getLogger(JmpService.class.getName());
    private final InjectedValue<SocketBinding> socketBinding = new InjectedValue<SocketBinding>();
    private final InjectedValue<ServerEnvironment> serverEnvironment = new InjectedValue<ServerEnvironment>();
    private final InjectedValue<EmbeddedCacheManager> cacheManager = new InjectedValue<EmbeddedCacheManager>();

    public JmpService(ServiceName sn) {
        this.sn = sn;
    }

    public InjectedValue<SocketBinding> getSocketBinding() {
        return socketBinding;
    }

    public InjectedValue<ServerEnvironment> getServerEnvironment() {
        return serverEnvironment;
    }

    public InjectedValue<EmbeddedCacheManager> getCacheManager() {
        return cacheManager;
    }

    @Override
    public JmpService getValue() throws IllegalStateException, IllegalArgumentException {
        return this;
    }

    @Override
    public void start(StartContext context) throws StartException {
        System.out.println("....JmpService Start ..." + sn);

        logger.error("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$----" + earName + " start to process ejb");
        // MBean failures are only printed, so start does not throw because of them.
        processAppInit();
    }

    private void processEjb() {
        // With no descriptions set, nothing is written to either cache.
        if (ejbCompDescs == null) {
            return;
        }
        Map<String, Collection<String>> jndiMap = new HashMap<String, Collection<String>>();

        for (ComponentDescription compDesc : ejbCompDescs) {
            if (compDesc instanceof SessionBeanComponentDescription) {
                final SessionBeanComponentDescription sessionBean = (SessionBeanComponentDescription) compDesc;
                Collection<ViewDescription> views = sessionBean.getViews();
                // Beans without views publish nothing.
                if (views == null || views.isEmpty()) {
                    continue;
                }
                // For instance, with earName "app", module "mod" and EJB "Foo" this gives
                // "java:global/app/mod/Foo".
                String globalJNDIBaseName = new StringBuffer("java:global/").append(earName).append("/").append(sessionBean.getModuleName()).append("/").append(sessionBean.getEJBName()).toString();
                for (ViewDescription view : views) {
                    // The cast assumes every session-bean view is an EJBViewDescription.
                    final EJBViewDescription ejbView = (EJBViewDescription) view;
                    if (!ejbView.hasJNDIBindings()) {
                        continue;
                    }
                    String viewClassName = ejbView.getViewClassName();
                    // For a view class "com.x.FooRemote" this gives
                    // "java:global/app/mod/Foo!com.x.FooRemote".
                    String globalJNDIName = globalJNDIBaseName + "!" + viewClassName;

                    Cache<String, Map<String, String>> cache = getCacheManager().getValue().getCache("jndi");
                    Cache<String, Set<String>> appCache = getCacheManager().getValue().getCache("node");

                    cache.getAdvancedCache().getTransactionManager();

                    String nodeName = serverEnvironment.getValue().getNodeName();
                    int port = socketBinding.getValue().getAbsolutePort();
                    // If the property is unset, ip is null and REMOTING_IP is stored as null.
                    String ip = System.getProperty("jgroups.bind_addr");
                    String address = ip + ":" + String.valueOf(port);

                    // appCache maps an EAR name to the set of nodes running it. The set is read,
                    // changed and put back so the cache holds the update. A node name seen twice
                    // is stored once.
                    if (appCache.containsKey(earName)) {
                        Set<String> applications = appCache.get(earName);
                        applications.add(nodeName);
                        appCache.put(earName, applications);
                    } else {
                        Set<String> applications = new HashSet<String>();
                        applications.add(nodeName);
                        appCache.put(earName, applications);
                    }

                    // Each view with JNDI bindings gets its own new map of four entries.
                    HashMap<String, String> ejbInfoMap = new HashMap<String, String>();
                    ejbInfoMap.put("JNDI_NAME", globalJNDIName);
                    ejbInfoMap.put("APP_NAME", earName);
                    ejbInfoMap.put("REMOTING_PORT", String.valueOf(port));
                    ejbInfoMap.put("REMOTING_IP", ip);
                    // Only LOCAL views get the ".local" key; every other interface type goes under
                    // ".remote". EJB "Foo" with two remote views therefore keeps only the map of
                    // the view processed last.
                    if (ejbView.getMethodIntf() == MethodIntf.LOCAL) {
                        logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".local") + "#" + globalJNDIName);
                        cache.put(sessionBean.getEJBName().concat(".local"), ejbInfoMap);
                    } else {
                        logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".remote") + "#" + globalJNDIName);
                        cache.put(sessionBean.getEJBName().concat(".remote"), ejbInfoMap);

                    }
                }
            }
        }
    }

    /**
     * Both calls use the ObjectName "jnpr.jmp:service=AppInitializer,component=<earName>". If
     * earName holds characters that are illegal there, the MalformedObjectNameException is
     * printed. resourceRoot must be set before start.
     */
    private void processAppInit(){
        MBeanServer mserver = ManagementFactory.getPlatformMBeanServer();
        try {
            ObjectName mbeanName = new ObjectName("jnpr.jmp:service=AppInitializer,component=" + earName);
            // The signature uses the runtime class of the root object, so the MBean needs an
            // operation declared with exactly that parameter type.
            mserver.invoke(mbeanName, "setResourceRoot", new Object[] {sn.getSimpleName(), resourceRoot.getRoot()}, new String[] {String.class.getCanonicalName(), resourceRoot.getRoot().getClass().getCanonicalName()});
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        } catch (ReflectionException e) {
            e.printStackTrace();
        } catch (MBeanException e) {
            e.printStackTrace();
        } catch (InstanceNotFoundException e) {
            e.printStackTrace();
        }

        // Runs even if setResourceRoot failed, since that call's errors are only printed.
        if (isLastUnit) {
            try {
                ObjectName mbeanName = new ObjectName("jnpr.jmp:service=AppInitializer,component=" + earName);
                // Null parameter and signature arrays invoke a no-argument operation.
                mserver.invoke(mbeanName, "earComplete", null, null);
            } catch (MalformedObjectNameException e) {
                e.printStackTrace();
            } catch (ReflectionException e) {
                e.printStackTrace();
            } catch (MBeanException e) {
                e.printStackTrace();
            } catch (InstanceNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop(StopContext context) {
        // Stopping only logs; nothing is undone on the MBean or in the caches.
        System.out.println("....JmpService Stop " + sn);
    }

    /**
     * The setters below must be called before the service starts, because start reads their
     * values.
     */
    public void setIsLastUnit(boolean b) {
        isLastUnit = b;
    }

    public void setEjbCompDescs(Collection<ComponentDescription> ejbCompDescs) {
        this.ejbCompDescs = ejbCompDescs;
    }

    public void setResourceRoot(ResourceRoot root) {
        this.resourceRoot = root;
    }

    public void setEarName(String ear) {
        this.earName = ear;
    }
}
