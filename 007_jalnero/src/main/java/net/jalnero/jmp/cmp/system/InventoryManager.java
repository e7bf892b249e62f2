/*
 * Looks up cluster-wide inventory in Infinispan caches fetched through getCacheContainer: "jndi"
 * maps suffixed bean keys to maps holding APP_NAME and JNDI_NAME, "node" maps an app to the set of
 * node names it runs on, and "application" keys are app names. Node sets change inside a cache
 * transaction, and listInternalServices combines the jndi and node caches to choose which bean
 * keys to list.
 */
package net.jalnero.jmp.cmp.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

public class InventoryManager {

	private static final Logger log = Logger.getLogger(InventoryManager.class.getCanonicalName());


	public static final String NODE_CACHE_NAME = "node";
	public static final String JNDI_CACHE_NAME = "jndi";
	public static final String APP_CACHE_NAME = "application";

	public InventoryManager() {
	}

	/**
	 * Stores the map under the bean key as given; getInternalNames later reads its "APP_NAME" and
	 * "JNDI_NAME" entries, and a repeated key replaces the earlier map.
	 */
	public static void registerEJBName(String ejb, Map<String,String> info) {
		Cache<String, Object> cache = getCacheContainer().getCache(JNDI_CACHE_NAME);

		cache.put(ejb, info);
	}

	/**
	 * Reads the absolute port of the "remoting" socket binding; any port other than 4447 yields
	 * the ".caller" key, e.g. "Orders" with port 4547 gives "Orders.caller", with 4447 just
	 * "Orders".
	 */
	public static String getBeanNameForJob(String bean) {

		ServiceController<?> socketBindingService = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("binding", "remoting"));
		SocketBinding socketBinding = (SocketBinding) socketBindingService.getValue();

		String port = String.valueOf(socketBinding.getAbsolutePort());

		if (!port.equals("4447")) {
			return bean.concat(".caller");
		} else {
			return bean;
		}
	}

	private static String[] getInternalNames(String beanName) {
		Cache<String, Map<String,String>> cache = getCacheContainer().getCache(JNDI_CACHE_NAME);
		Map<String,String> jndiInfoMap;

		String[] resultArray = new String[2];

		// Keys already ending in .local, .remote or .caller are looked up exactly; a bare name
		// tries ".local" then ".remote", so "Orders" with both registered resolves to
		// "Orders.local", never to a caller entry.
		if (beanName.endsWith(".local")) {
			jndiInfoMap = cache.get(beanName);
		} else if (beanName.endsWith(".remote")) {
			jndiInfoMap = cache.get(beanName);
		} else if (beanName.endsWith(".caller")){
			jndiInfoMap = cache.get(beanName);
		} else {
			Map<String,String> jndiNameLocal = cache.get(beanName.concat(".local"));

			if (jndiNameLocal != null ) {
				jndiInfoMap = jndiNameLocal;
			} else {
				jndiInfoMap = cache.get(beanName.concat(".remote"));
			}
		}
		// Returns [APP_NAME, JNDI_NAME], either element null if the map lacks it, or null when no
		// key matched.
		if (jndiInfoMap != null) {
			resultArray[1] = jndiInfoMap.get("JNDI_NAME");
			resultArray[0] = jndiInfoMap.get("APP_NAME");
			return resultArray;
		}

		return null;
	}

	public static String getAppName(String beanName) {
		String result[] = getInternalNames(beanName);
		if (result != null) {
			return result[0];
		} else {
			return null;
		}
	}

	public static ArrayList<String> listApps() {
		Cache<String, String> cache = getCacheContainer().getCache(APP_CACHE_NAME);

		ArrayList<String> result = new ArrayList<String>();

		result.addAll(cache.keySet());

		return result;
	}

	public static ArrayList<String> listInternalServices(String jndiCtxName) {
		Cache<String, Map<String,String>> cache = getCacheContainer().getCache(JNDI_CACHE_NAME);
		// Computed once before the loop: true when this node hosts the app or no node set is
		// recorded for it.
		Boolean isDeployedOnSameNode = isDeployedOnSameNode(jndiCtxName);

		Map.Entry<String, Map<String,String>> service = null;
		Iterator<Map.Entry<String, Map<String,String>>> serviceIterator = cache.entrySet().iterator();

		ArrayList<String> result = new ArrayList<String>();

		while(serviceIterator.hasNext()) {
			service = serviceIterator.next();

			if (service.getValue().get("APP_NAME").equals(jndiCtxName)) {
				if (isDeployedOnSameNode) {
					result.add(service.getKey());
				} else if (service.getKey().endsWith("caller")) {
					result.add(service.getKey());
				}
			}
		}
		return result;
	}

	public static void registerNodeForApp(String app, String node) {
		Cache<String, Object> cache = getCacheContainer().getCache(NODE_CACHE_NAME);
		// The cache's transaction manager makes reading the set and putting it back one unit; a
		// failure rolls back, logs, and rethrows as IllegalStateException with the cause.
		TransactionManager utx = cache.getAdvancedCache().getTransactionManager();
		try {
			utx.begin();
			if (cache.containsKey(app)) {
				Set<String> nodes = (Set<String>) cache.get(app);
				nodes.add(node);
				cache.put(app, nodes);
			} else {
				// First registration for an app creates its set; a node already present is not
				// duplicated.
				Set<String> nodes = new HashSet<String>();
				nodes.add(node);
				cache.put(app, nodes);
			}
			utx.commit();
		} catch (Exception e) {
			if (utx != null) {
				try {
					utx.rollback();
					log.info("Rolled back due to: " + e.getMessage());
				} catch (Exception e1) {
				}
			}
			throw new IllegalStateException("Could not register node " + node + " for app " + app, e);
		}
	}

	/**
	 * Only commits when the app has no entry; an emptied set stays in the cache rather than being
	 * removed.
	 */
	public static void unregisterNodeForApp(String app, String node) {
		Cache<String, Object> cache = getCacheContainer().getCache(NODE_CACHE_NAME);
		TransactionManager utx = cache.getAdvancedCache().getTransactionManager();
		try {
			utx.begin();
			if (cache.containsKey(app)) {
				Set<String> nodes = (Set<String>) cache.get(app);
				nodes.remove(node);
				cache.put(app, nodes);
			}
			utx.commit();
		} catch (Exception e) {
			if (utx != null) {
				try {
					utx.rollback();
					log.info("Rolled back due to: " + e.getMessage());
				} catch (Exception e1) {
				}
			}
			throw new IllegalStateException("Could not unregister node " + node + " for app " + app, e);
		}
	}

	public static Set<String> getNodesForApp(String app) {
		Cache<String, Set<String>> cache = getCacheContainer().getCache(NODE_CACHE_NAME);
		return cache.get(app);
	}

	/**
	 * Returns null when the "infinispan"/"singleton" service is absent; callers call getCache on
	 * the result without checking.
	 */
	public static EmbeddedCacheManager getCacheContainer() {
		ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));
		EmbeddedCacheManager manager = null;
		if (container != null) {
			manager = (EmbeddedCacheManager) container.getValue();
			return manager;
		}
		return manager;
	}

	/**
	 * Compares the server environment's node name with the app's node set; an app with no recorded
	 * set counts as local, so a missing entry yields true.
	 */
	public static Boolean isDeployedOnSameNode(String app) {
		Boolean rlt = true;

		ServiceController<?> envService = CurrentServiceContainer.getServiceContainer().getService(ServerEnvironmentService.SERVICE_NAME);
		ServerEnvironment se = (ServerEnvironment) envService.getValue();
		String currentNodeName = se.getNodeName();

		Set<String> nodes = getNodesForApp(app);
		if (nodes != null && !nodes.contains(currentNodeName)) {
			rlt = false;
		}

		return rlt;
	}
}
