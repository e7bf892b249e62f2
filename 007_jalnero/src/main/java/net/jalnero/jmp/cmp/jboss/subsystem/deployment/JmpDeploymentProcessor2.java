/*
 * Publishes EJB lookup data and drives EAR initialization as deployment units are processed. For
 * each session-bean view that has JNDI bindings, a map holding the global JNDI name, the remoting
 * port and the application name goes into the shared "jndi" cache under the bean name plus
 * ".local" or ".remote". An EAR unit records its own root file and its number of sub-deployments,
 * and adds this node's name to the EAR's set in the "node" cache. Each child of an EAR records its
 * root and counts down; the child that brings the count to zero sends every recorded root to the
 * EAR's AppInitializer MBean and then calls earComplete. Children only register and count when
 * their parent EAR was processed first.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import com.google.common.base.Splitter;

import java.lang.management.ManagementFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.ee.component.Attachments;
import org.jboss.as.ee.component.ComponentDescription;
import org.jboss.as.ee.component.EEModuleDescription;
import org.jboss.as.ee.component.ViewDescription;
import org.jboss.as.ee.structure.DeploymentType;
import org.jboss.as.ee.structure.DeploymentTypeMarker;
import org.jboss.as.ejb3.component.EJBComponentDescription;
import org.jboss.as.ejb3.component.EJBViewDescription;
import org.jboss.as.ejb3.component.MethodIntf;
import org.jboss.as.ejb3.component.session.SessionBeanComponentDescription;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.as.server.deployment.AttachmentList;
import org.jboss.as.server.deployment.DeploymentPhaseContext;
import org.jboss.as.server.deployment.DeploymentUnit;
import org.jboss.as.server.deployment.DeploymentUnitProcessingException;
import org.jboss.as.server.deployment.DeploymentUnitProcessor;
import org.jboss.as.server.deployment.EjbDeploymentMarker;
import org.jboss.as.server.deployment.module.ResourceRoot;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceRegistry;
import org.jboss.vfs.VirtualFile;

public class JmpDeploymentProcessor2 implements DeploymentUnitProcessor {

    /**
     * Number of sub-deployments still pending per EAR unit name. The EAR branch sets it and each
     * child decrements it, and reaching zero triggers initialization.
     */
    private final ConcurrentHashMap<String, AtomicInteger> deploymentTrackerMap = new ConcurrentHashMap<String, AtomicInteger>();
    /**
     * Maps each EAR unit name to its unit names and root files, with the EAR's own root entered
     * first. putIfAbsent keeps the first map if the same EAR name arrives again.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, VirtualFile>> reourceRootMap = new ConcurrentHashMap<>();
    private final Logger logger = Logger.getLogger(JmpDeploymentProcessor2.class);
    /**
     * Filled lazily. compareAndSet(null, x) stores the first non-null lookup and keeps it; if a
     * lookup returns null, the reference stays null and the next deploy call tries again.
     */
    private AtomicReference<Cache<String, Map<String, String>>> cache = new AtomicReference<>();
    private AtomicReference<Cache<String, Set<String>>> nodeCache = new AtomicReference<>();

    @Override
    public void deploy(DeploymentPhaseContext phaseContext) throws DeploymentUnitProcessingException {
        DeploymentUnit deploymentUnit = phaseContext.getDeploymentUnit();

        // Gather the pieces of information that we need to publish
        String nodeName = getNodeName(phaseContext.getServiceRegistry());
        String port = getRemotingPort(phaseContext.getServiceRegistry());
        cache.compareAndSet(null, getJNDICache(phaseContext.getServiceRegistry()));
        nodeCache.compareAndSet(null, getNodeCache(phaseContext.getServiceRegistry()));

        // This is an EJB deployment. Go through each of the EJBs and get it's JNDI name
        if (EjbDeploymentMarker.isEjbDeployment(deploymentUnit)) {
            EEModuleDescription eeModuleDescription = deploymentUnit.getAttachment(org.jboss.as.ee.component.Attachments.EE_MODULE_DESCRIPTION);
            Collection<ComponentDescription> componentDescriptions = eeModuleDescription.getComponentDescriptions();
            if (componentDescriptions != null) {
                for (ComponentDescription componentDescription : componentDescriptions) {
                    // We are only interested in session beans here
                    if (componentDescription instanceof SessionBeanComponentDescription) {
                        EJBComponentDescription sessionBean = (EJBComponentDescription) componentDescription;
                        Collection<ViewDescription> views = sessionBean.getViews();

                        // Only this bean is skipped; later beans and the EAR bookkeeping below
                        // still run.
                        if (views == null || views.isEmpty()) {
                            // Nothing to do EJB sessions beans without any views!
                            continue;
                        }

                        // Null for a module outside an EAR, in which case the application segment
                        // is left out of the names.
                        String applicationName = sessionBean.getModuleDescription().getEarApplicationName();


                        // For application "shop", module "core" and bean "Cart" this gives
                        // "java:global/shop/core/Cart"; without an application it gives
                        // "java:global/core/Cart".
                        String globalJNDIBaseName = "java:global/" +
                                (applicationName != null ? applicationName + "/" : "") +
                                sessionBean.getModuleName() + "/" + sessionBean.getEJBName();

                        String ejbJNDIBaseName =
                                "ejb:" + (applicationName != null ? applicationName + "/" : "") +
                                        sessionBean.getModuleName() + "/" + sessionBean.getEJBName();
                        // go through each view of this bean and compute the JNDI name
                        for (ViewDescription viewDescription : views) {

                            EJBViewDescription ejbViewDescription = (EJBViewDescription) viewDescription;

                            if (!ejbViewDescription.hasJNDIBindings()) {
                                // the view disallows ejb: namespace lookups
                                continue;
                            }
                            String viewClassName = ejbViewDescription.getViewClassName();

                            // Appends the view class, for example
                            // "java:global/shop/core/Cart!com.x.CartRemote".
                            String globalJNDIName = globalJNDIBaseName + "!" + viewClassName;
                            String ejbJNDIName = ejbJNDIBaseName + "!" + viewClassName;

                            // A fresh map is built for each view. The application name is stored
                            // as an empty string when absent, and the port may be null.
                            Map<String, String> jndiNameMap = new HashMap<>();
                            jndiNameMap.put(InventoryKey.JNDI_NAME_KEY, globalJNDIName);
                            jndiNameMap.put(InventoryKey.REMOTING_PORT_KEY, port);
                            jndiNameMap.put(InventoryKey.APP_NAME_KEY, applicationName!=null?applicationName:"");

                            // The key is only the EJB name plus a suffix, so a later view of the
                            // same kind, or a bean with the same EJB name in another module,
                            // overwrites the earlier entry.
                            if (ejbViewDescription.getMethodIntf() == MethodIntf.LOCAL) {
                                logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".local") + "#" + globalJNDIName);
                                cache.get().put(sessionBean.getEJBName().concat(".local"), jndiNameMap);
                            } else if (ejbViewDescription.getMethodIntf() == MethodIntf.REMOTE) {
                                logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".remote") + "#" + globalJNDIName);
                                cache.get().put(sessionBean.getEJBName().concat(".remote"), jndiNameMap);
                            } else {
                                // every other view is stored as remote
                                logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".remote") + "#" + globalJNDIName);
                                cache.get().put(sessionBean.getEJBName().concat(".remote"), jndiNameMap);
                            }
                        }
                    }
                }
            }

        }

        // The EAR branch runs after the EJB scan, so an EAR-level module both publishes beans and
        // sets up tracking.
        if(DeploymentTypeMarker.isType(DeploymentType.EAR, deploymentUnit)){ //EAR

            org.jboss.as.server.deployment.module.ResourceRoot root = deploymentUnit.getAttachment(org.jboss.as.server.deployment.Attachments.DEPLOYMENT_ROOT);

            ConcurrentHashMap<String, VirtualFile> map = new ConcurrentHashMap<String, VirtualFile>();
            // Stores the EAR's own root under its own name; children add theirs to this same map
            // later.
            map.put(deploymentUnit.getName(), root.getRoot());
            reourceRootMap.putIfAbsent(deploymentUnit.getName(), map);
            // The count equals the number of children. With 3 children, the third decrement
            // reaches zero; with none, no child decrements, so this path never triggers
            // initialization.
            deploymentTrackerMap.put(deploymentUnit.getName(), new AtomicInteger(
                    deploymentUnit.getAttachment(org.jboss.as.server.deployment.Attachments.SUB_DEPLOYMENTS).size()));
            // Takes the text before the first dot: "shop.ear" gives "shop" and "my.shop.ear" gives
            // "my".
            String earName = Splitter.on(".").split(deploymentUnit.getName()).iterator().next();
            // Optimistic update loop. putIfAbsent and replace fail if another writer changed the
            // entry after it was read, and the loop then reads again and retries.
            while (true) {
                Set<String> applications = nodeCache.get().get(earName);
                if (applications == null) {
                    Set<String> created = new HashSet<>();
                    created.add(nodeName);
                    if (nodeCache.get().putIfAbsent(earName, created) == null) {
                        break;
                    }
                } else {
                    // A copy is updated and swapped in atomically so the cache holds the new set.
                    Set<String> updated = new HashSet<>(applications);
                    updated.add(nodeName);
                    // Succeeds only if the cached set still equals the one read above.
                    if (nodeCache.get().replace(earName, applications, updated)) {
                        break;
                    }
                }
            }
        } else { // EAR components
            // A top-level unit that is not an EAR stops here, after any JNDI publishing.
            DeploymentUnit parent = deploymentUnit.getParent();
            if (parent == null)
                return;
            org.jboss.as.server.deployment.module.ResourceRoot root = deploymentUnit.getAttachment(org.jboss.as.server.deployment.Attachments.DEPLOYMENT_ROOT);
            // Null when the parent EAR was not recorded; in that case the root is dropped and no
            // count exists to decrement.
            ConcurrentHashMap<String, VirtualFile> resourceRootMap4App = this.reourceRootMap.get(parent.getName());
            if(resourceRootMap4App != null)
                resourceRootMap4App.put(deploymentUnit.getName(), root.getRoot());
            AtomicInteger deployedNumber = deploymentTrackerMap.get(parent.getName());
            // decrementAndGet is atomic, so exactly one child sees zero even when children are
            // processed concurrently. Later decrements go negative and never trigger again.
            if(deployedNumber != null && deployedNumber.decrementAndGet()==0){
                // Uses the same text-before-first-dot rule as the EAR branch, so the MBean
                // component name matches.
                String earName = Splitter.on(".").split(deploymentUnit.getParent().getName()).iterator().next();
                // call the initialize of MBean
                for (Map.Entry<String, VirtualFile> entry : reourceRootMap.get(parent.getName()).entrySet()) {
                    setResourceRoot(entry.getKey(), entry.getValue(), earName);
                }
                initializeApp(earName);
            }
        }
    }

    /**
     * Returns the cache named "resouce" from the Infinispan singleton cache manager, or null when
     * that service is not registered.
     */
    private Cache<String, VirtualFile> getResourceCache(ServiceRegistry registry){
        ServiceController<?> container = registry.getService(ServiceName.JBOSS.append("infinispan", "singleton"));
        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            return manager.getCache("resouce");
        }
        return null;
    }

    /**
     * Same lookup as getResourceCache, but for the "jndi" cache that holds the per-view maps.
     */
    private Cache<String, Map<String, String>> getJNDICache(ServiceRegistry registry){
        ServiceController<?> container = registry.getService(ServiceName.JBOSS.append("infinispan", "singleton"));
        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            return manager.getCache("jndi");
        }
        return null;
    }

    /**
     * Same lookup for the "node" cache, which maps an EAR base name to the set of node names that
     * deployed it.
     */
    private Cache<String, Set<String>> getNodeCache(ServiceRegistry registry){
        ServiceController<?> container = registry.getService(ServiceName.JBOSS.append("infinispan", "singleton"));
        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            return manager.getCache("node");
        }
        return null;
    }

    /**
     * Does nothing, so the tracker maps and the cache entries written by deploy stay in place.
     */
    @Override
    public void undeploy(DeploymentUnit deploymentUnit) {

    }

    /**
     * Returns null when the server environment service is absent, and null is then what gets added
     * to the node set.
     */
    private String getNodeName(ServiceRegistry registry) {
        ServiceController<?> serverEnvironmentService = registry.getService(ServerEnvironmentService.SERVICE_NAME);
        if (serverEnvironmentService != null) {
            ServerEnvironment serverEnviroment = (ServerEnvironment) serverEnvironmentService.getValue();
            return serverEnviroment.getNodeName();
        }
        return null;
    }

    /**
     * Returns the binding's absolute port as a decimal string, or null when no remoting binding is
     * registered.
     */
    private String getRemotingPort(ServiceRegistry registry) {
        ServiceController<?> socketBindingService = registry.getService(ServiceName.JBOSS.append("binding", "remoting"));
        if (socketBindingService != null) {
            SocketBinding socketBinding = (SocketBinding) socketBindingService.getValue();
            return String.valueOf(socketBinding.getAbsolutePort());
        }
        return null;
    }

    /**
     * Calls setResourceRoot on the EAR's AppInitializer MBean. The signature uses the runtime
     * class name of root, so the MBean operation must declare that exact type. A missing MBean is
     * logged as a warning, and the other failures are printed and swallowed, so deployment
     * continues either way.
     */
    private void setResourceRoot(String resourceName, VirtualFile root, String earName){
        MBeanServer mserver = ManagementFactory.getPlatformMBeanServer();
        try {
            ObjectName mbeanName = new ObjectName("jnpr.jmp:service=AppInitializer,component=" + earName);
            mserver.invoke(mbeanName, "setResourceRoot", new Object[]{resourceName, root},
                    new String[]{String.class.getCanonicalName(), root.getClass().getCanonicalName()});
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        } catch (ReflectionException e) {
            e.printStackTrace();
        } catch (MBeanException e) {
            e.printStackTrace();
        } catch (InstanceNotFoundException e) {
            logger.warn("jnpr.jmp:service=AppInitializer,component=" + earName + " was not found.");
        }
    }

    /**
     * Calls the no-argument earComplete operation with the same error handling as setResourceRoot;
     * it runs once per EAR, after all roots have been sent.
     */
    private void initializeApp(String earName){
        MBeanServer mserver = ManagementFactory.getPlatformMBeanServer();
        try {
            ObjectName mbeanName = new ObjectName("jnpr.jmp:service=AppInitializer,component=" + earName);
            mserver.invoke(mbeanName, "earComplete", null, null);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        } catch (ReflectionException e) {
            e.printStackTrace();
        } catch (MBeanException e) {
            e.printStackTrace();
        } catch (InstanceNotFoundException e) {
            logger.warn("jnpr.jmp:service=AppInitializer,component=" + earName + " was not found.");
        }
    }
}
