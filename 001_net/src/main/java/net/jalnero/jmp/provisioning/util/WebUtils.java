/*
 * Looks up remote EJBs through JNDI for callers outside the container. getEJB(Class) turns the
 * class's simple name into a JNDI path through a static table. getEJB(String) then builds an
 * InitialContext and performs the lookup; the context is remote when the sanity.host system
 * property names a host other than localhost. Any failure is logged and returned as null, which
 * the typed overload passes on unchanged.
 */
package net.jalnero.jmp.provisioning.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

import org.apache.log4j.Logger;

public class WebUtils {
	private static final Logger logger = Logger.getLogger(WebUtils.class);
	
	/**
	 * Keys are simple class names, filled once by the static block; getEJB(Class) finds a bean
	 * only if the simple name of its interface matches a key.
	 */
	private static Map<String, String> _remoteLookup = new HashMap<String, String>();
	
	public static final String SERVICE_REQUEST_BEAN = "ServiceRequestManager";
	public static final String SERVICE_DEFINITION_BEAN = "ServiceDefinitionManager";
	public static final String SERVICE_INVENTORY_BEAN = "ServiceInventoryManager";
	public static final String NETWORK_INVENTORY_BEAN = "NetworkInventoryManager";
	public static final String ACTIVATION_ENGINE_TEST_BEAN = "ActivationEngineTestManager";
	public static final String NETWORK_TOPOLOGY_BEAN = "NetworkTopology";
	public static final String PHYSICAL_INVENTORY_BEAN = "PhysicalInventory";
	public static final String CONFIGURATION_SERVICE_BEAN = "IConfigurationService";
	public static final String RESOURCEPOOL_MANAGER_BEAN = "ResourcePoolManager";
	public static final String INVENTORY_MANAGER_BEAN = "InventoryManager";
	
	/**
	 * Derived from the class itself, so this key always matches
	 * getEJB(PreStageDeviceManager.class).
	 */
	public static final String PRESTAGE_DEVICE_MANAGER_BEAN = PreStageDeviceManager.class.getSimpleName();
	
	static {
		_remoteLookup.put(SERVICE_REQUEST_BEAN, "ServiceProvisioning/ServiceRequestManagerEJB/remote");
		_remoteLookup.put(ACTIVATION_ENGINE_TEST_BEAN, "ServiceProvisioning/ActivationEngineTestManagerEJB/remote");		
		_remoteLookup.put(SERVICE_DEFINITION_BEAN, "ServiceProvisioning/ServiceDefinitionManagerEJB/remote");		
		_remoteLookup.put(SERVICE_INVENTORY_BEAN, "ServiceProvisioning/ServiceInventoryManagerEJB/remote");		 
		_remoteLookup.put(INVENTORY_MANAGER_BEAN, "cems/InventoryManagerEJB/remote");
		_remoteLookup.put(NETWORK_INVENTORY_BEAN, "ServiceProvisioning/NetworkInventoryManagerEJB/remote");
		_remoteLookup.put(NETWORK_TOPOLOGY_BEAN, "cems/NetworkToplogyEJB/remote");
		_remoteLookup.put(PHYSICAL_INVENTORY_BEAN, "cems/PhysicalInventoryEJB/remote");
		_remoteLookup.put(CONFIGURATION_SERVICE_BEAN, "cems/ConfigServiceEJB/remote");
		_remoteLookup.put(RESOURCEPOOL_MANAGER_BEAN, "ServiceProvisioning/ResourcePoolManagerEJB/remote");
		_remoteLookup.put(PRESTAGE_DEVICE_MANAGER_BEAN, "ServiceProvisioning/PreStageDeviceManagerEJB/remote");
	}

	public static <T> T getEJB(Class<T> klass) {
	   return klass.cast(getEJB(_remoteLookup.get(klass.getSimpleName())));
	}
	/**
	 * The class argument only fixes the element type; the list returned is new and empty.
	 */
	public static <T> List<T> create(Class<T> klass) {
		return new ArrayList<T>();
	}

	public static Object getEJB(String ejbNamePath) {
		String methodName = "getEJB";
		Object ejbObj = null;
		String hostname = "localhost";
		try {

			Properties jndiProps = new Properties();
			Context ctx = null;
			// a non-local "sanity.host" selects a remote JNDI provider
			hostname = System.getProperty("sanity.host", "localhost");
			// With a remote host, the JBoss JNP factory is configured and the host value is used
			// as the provider URL.
			if (!"localhost".equals(hostname)) {
				jndiProps.setProperty(Context.INITIAL_CONTEXT_FACTORY,
						"org.jnp.interfaces.NamingContextFactory");
				jndiProps.setProperty("java.naming.factory.url.pkgs",
						"org.jboss.naming:org.jnp.interface");
				jndiProps.setProperty(Context.PROVIDER_URL, hostname);
				ctx = new InitialContext(jndiProps);
			} else {
				ctx = new InitialContext();
			}
			if (ctx != null) {
				ejbObj = ctx.lookup(ejbNamePath);

			}
		} catch (Exception e) {
			// Lookup and context errors do not propagate; callers see null and must check for it.
			logger
					.error("getEJB: Exception while looking up EJB: "
							+ e.getMessage());

			ejbObj = null;
		}

		return ejbObj;
	}
}
