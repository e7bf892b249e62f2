/*
 * Runs during deployment and publishes two kinds of data into Infinispan caches taken from the
 * server's service registry: where each session bean view can be reached, and which nodes deploy
 * each ear. For every session bean view with JNDI bindings, deploy builds a map of its java:global
 * name, remoting IP, remoting port and application name. It stores that map under the bean name
 * plus a .local, .remote or .caller suffix. For an ear deployment it adds this node's name to the
 * set kept under the ear's base name. The lookup helpers return null when their service is
 * missing.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import com.google.common.base.Splitter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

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
import org.jboss.as.server.deployment.DeploymentPhaseContext;
import org.jboss.as.server.deployment.DeploymentUnit;
import org.jboss.as.server.deployment.DeploymentUnitProcessingException;
import org.jboss.as.server.deployment.DeploymentUnitProcessor;
import org.jboss.as.server.deployment.EjbDeploymentMarker;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceRegistry;

public class JmpEJBJNDINameDeploymentProcessor implements DeploymentUnitProcessor {
	private final Logger logger = Logger.getLogger(JmpDeploymentProcessor2.class);
	/**
	 * Holds the "jndi" cache once a lookup finds it; it stays null until then and is shared by
	 * every deploy call on this instance.
	 */
	private AtomicReference<Cache<String, Map<String, String>>> cache = new AtomicReference<Cache<String, Map<String, String>>>();
	/**
	 * Holds the "node" cache, which maps an ear base name to the set of node names that deployed
	 * it.
	 */
	private AtomicReference<Cache<String, Set<String>>> nodeCache = new AtomicReference<Cache<String, Set<String>>>();

	/**
	 * Records the JNDI names of the session bean views and the nodes that deploy each ear in the cluster caches.
	 */
	public void deploy(DeploymentPhaseContext phaseContext) throws DeploymentUnitProcessingException {
		final DeploymentUnit deploymentUnit = phaseContext.getDeploymentUnit();
		String nodeName = getNodeName(phaseContext.getServiceRegistry());
		// Read from a system property rather than from the remoting binding; null when the
		// property is unset, and that null is then stored as REMOTING_IP in each view map.
		String ip = System.getProperty("jgroups.bind_addr");
		// Null when no remoting socket binding service is registered; the null then goes into
		// REMOTING_PORT.
		String port = getRemotingPort(phaseContext.getServiceRegistry());
		// The caches are looked up once per processor instance; only the first non-null lookup is
		// kept, and a null result leaves the slot empty so a later deployment retries it. While a
		// slot is empty, nothing is recorded in its cache.
		cache.compareAndSet(null, getJNDICache(phaseContext.getServiceRegistry()));
		nodeCache.compareAndSet(null, getNodeCache(phaseContext.getServiceRegistry()));

		// Names are recorded only for EJB deployments, and only once the jndi cache has been
		// found.
		if (EjbDeploymentMarker.isEjbDeployment(deploymentUnit) && cache.get() != null) {
			final EEModuleDescription eeModuleDescription = deploymentUnit.getAttachment(Attachments.EE_MODULE_DESCRIPTION);
			final Collection<ComponentDescription> componentDescriptions = eeModuleDescription.getComponentDescriptions();

			if (componentDescriptions != null) {
				for (ComponentDescription componentDescription : componentDescriptions) {
					if (componentDescription instanceof SessionBeanComponentDescription) {
						EJBComponentDescription sessionBean = (EJBComponentDescription) componentDescription;
						Collection<ViewDescription> views = sessionBean.getViews();
						if (views == null || views.isEmpty()) {
							// EJB without a view. Ignore it
							continue;
						}
						// identify whether the EJB has local views, remote views or both
						int numberOfLocal = 0;
						int numberOfRemote = 0;
						// The remote count must be known before the second loop, because it
						// decides whether the caller interface gets its own key.
						for (ViewDescription viewDescription : views) {
							EJBViewDescription ejbViewDescription = (EJBViewDescription) viewDescription;
							if (ejbViewDescription.getMethodIntf() == MethodIntf.LOCAL) {
								numberOfLocal++;
							} else if (ejbViewDescription.getMethodIntf() == MethodIntf.REMOTE) {
								numberOfRemote ++;
							}
						}
						final String applicationName = sessionBean.getModuleDescription().getEarApplicationName();
						// For application "shop", module "core" and bean "Cart" this gives
						// "java:global/shop/core/Cart". Outside an ear, where the application name
						// is null, it gives "java:global/core/Cart".
						final String globalJNDIBaseName = "java:global/" + (applicationName != null ? applicationName + "/" : "") + sessionBean.getModuleName() + "/" + sessionBean.getEJBName();
						// Compute the app/module/bean name
						final String ejbJNDIBaseName = "ejb:" + (applicationName != null ? applicationName + "/" : "") + sessionBean.getModuleName() + "/" + sessionBean.getEJBName();

						// process each view
						for (ViewDescription viewDescription : views) {
							EJBViewDescription ejbViewDescription = (EJBViewDescription) viewDescription;
							// don't process if disabled for this view (as expected by the spec)
							if (!ejbViewDescription.hasJNDIBindings()) {
								continue;
							}
							// JNDI name will now be appended with the packaged view class name (to identify the
							// uniqueness of the view)
							final String viewClassName = ejbViewDescription.getViewClassName();

							// The view class is added after "!", giving for example
							// "java:global/shop/core/Cart!a.b.CartRemote".
							String globalJNDIName = globalJNDIBaseName + "!" + viewClassName;
							String ejbJNDIName = ejbJNDIBaseName + "!" + viewClassName;

							// Each view gets a fresh map, so each cache entry holds its own map. A
							// bean with two views of the same kind writes the same key twice, and
							// the later view's map is the one left in the cache.
							Map <String, String> jndiNameMap = new HashMap<String, String>();
							jndiNameMap.put("JNDI_NAME", globalJNDIName);
							jndiNameMap.put("REMOTING_IP", ip);
							jndiNameMap.put("REMOTING_PORT", port);
							// An empty string, not null, marks a module deployed outside an ear.
							jndiNameMap.put("APP_NAME", applicationName != null ? applicationName : "");
							// local views
							if (ejbViewDescription.getMethodIntf() == MethodIntf.LOCAL) {
								logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".local") + "#" + globalJNDIName);
								cache.get().put(sessionBean.getEJBName().concat(".local"), jndiNameMap);
							// remote views or no-interface views
							} else if (ejbViewDescription.getMethodIntf() == MethodIntf.REMOTE) {

								// A bean with two remote views, one of them this interface, stores
								// that view under "Bean.caller" and the other under "Bean.remote".
								// If this interface is the bean's only remote view, it goes under
								// "Bean.remote".
								if ("net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3".equals(ejbViewDescription.getViewClassName()) && numberOfRemote >= 2) {
									logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".caller") + "#" + globalJNDIName);
									cache.get().put(sessionBean.getEJBName().concat(".caller"), jndiNameMap);
								} else {
									logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".remote") + "#" + globalJNDIName);
									cache.get().put(sessionBean.getEJBName().concat(".remote"), jndiNameMap);
								}
							} else {
								// Views whose interface is neither LOCAL nor REMOTE share the
								// .remote key with the remote views, overwriting or being
								// overwritten by them.
								logger.info("Insert EJB JNDI name into Infinisapn cache: " + sessionBean.getEJBName().concat(".remote") + "#" + globalJNDIName);
								cache.get().put(sessionBean.getEJBName().concat(".remote"), jndiNameMap);
							}
						}
					}
				}
			}
		}

		if (DeploymentTypeMarker.isType(DeploymentType.EAR, deploymentUnit) && nodeCache.get() != null) {
			// Only the text before the first dot is kept, so "cmp.ear" becomes "cmp" and "a.b.ear"
			// becomes "a".
			String earName = Splitter.on(".").split(deploymentUnit.getName()).iterator().next();
			// Read, add and put back, so the cache records the enlarged set. A node that deploys
			// the same ear again adds nothing, because the set ignores duplicates.
			if (nodeCache.get().containsKey(earName)) {
				Set<String> applications = nodeCache.get().get(earName);
				applications.add(nodeName);
				nodeCache.get().put(earName, applications);
			} else {
				// The first node to deploy this ear starts a new set holding just its own name.
				Set<String> applications = new HashSet<String>();
				applications.add(nodeName);
				nodeCache.get().put(earName, applications);
			}
		}
	}

	/**
	 * Undeploy (a no-op in this case)
	 */
	public void undeploy(final DeploymentUnit context) {
	}

	/**
	 * Gets the "jndi" cache from the cache manager behind the infinispan singleton service;
	 * returns null when that service is not registered, and deploy then retries on a later call.
	 */
	private Cache<String, Map<String, String>> getJNDICache(ServiceRegistry registry) {
		final ServiceController<?> container = registry.getService(ServiceName.JBOSS.append("infinispan", "singleton"));
		if (container != null) {
			EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
			return manager.getCache("jndi");
		}
		return null;
	}

	/**
	 * Same lookup as getJNDICache, but returns the "node" cache that holds ear-to-node sets.
	 */
	private Cache<String, Set<String>> getNodeCache(ServiceRegistry registry) {
		final ServiceController<?> container = registry.getService(ServiceName.JBOSS.append("infinispan", "singleton"));
		if (container != null) {
			EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
			return manager.getCache("node");
		}
		return null;
	}

	/**
	 * Returns the node name from the server environment service, or null when that service is
	 * absent; a null name is still added to the ear's node set.
	 */
	private String getNodeName(ServiceRegistry registry) {
		final ServiceController<?> serverEnvironmentService = registry.getService(ServerEnvironmentService.SERVICE_NAME);
		if (serverEnvironmentService != null) {
			final ServerEnvironment serverEnviroment = (ServerEnvironment) serverEnvironmentService.getValue();
			return serverEnviroment.getNodeName();
		}
		return null;
	}

	/**
	 * Turns the remoting binding's absolute port into a decimal string.
	 */
	private String getRemotingPort(ServiceRegistry registry) {
		final ServiceController<?> socketBindingService = registry.getService(ServiceName.JBOSS.append("binding", "remoting"));
		if (socketBindingService != null) {
			SocketBinding socketBinding = (SocketBinding) socketBindingService.getValue();
			return String.valueOf(socketBinding.getAbsolutePort());
		}
		return null;
	}

	/**
	 * Returns the remoting binding's socket address as a textual host address, or null when the
	 * binding service is absent.
	 */
	private String getRemotingIP(ServiceRegistry registry) {
		final ServiceController<?> socketBindingService = registry.getService(ServiceName.JBOSS.append("binding", "remoting"));
		if (socketBindingService != null) {
			SocketBinding socketBinding = (SocketBinding) socketBindingService.getValue();
			return socketBinding.getSocketAddress().getAddress().getHostAddress();
		}
		return null;
	}
}
