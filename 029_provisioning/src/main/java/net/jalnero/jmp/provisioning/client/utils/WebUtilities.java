/*
 * Maps session-bean interface names to the names registered with JxServiceLocator, and fetches a
 * bean by its interface class. getEJB takes the class's simple name, finds the lookup name in a
 * static map that is filled once when the class loads, asks the locator for the bean, and casts
 * the result to the class.
 */
package net.jalnero.jmp.provisioning.client.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class WebUtilities
{
	/**
	 * Keyed by interface simple name; only the six names put in the static block are present.
	 */
	private static Map<String, String> _remoteLookup = new HashMap<String, String>();
	
	public static final String NETWORKMANAGEMENT_SESSION_BEAN = "NetworkInventoryManager"; 	// Interface Name
	/**
	 * This key comes from the class itself, so it always matches what getSimpleName returns for
	 * ServiceInventoryManager in getEJB.
	 */
	public static final String SERVICEINVENTORY_SESSION_BEAN = ServiceInventoryManager.class.getSimpleName(); 	// Interface Name
	public static final String SERVICEDEFINITION_SESSION_BEAN = "ServiceDefinitionManager";	// Interface Name
	public static final String RESOURCEPOOL_SESSION_BEAN = "ResourcePoolManager"; 			// Interface Name
	public static final String SERVICEREQUEST_SESSION_BEAN = "ServiceRequestManager"; 		// Interface Name
	public static final String SERVICEDELIVERY_SESSION_BEAN = "ServiceJobManager";			// Interface Name
	
	static
	{
		_remoteLookup.put(WebUtilities.NETWORKMANAGEMENT_SESSION_BEAN, "NetworkInventoryManagerEJB");
		_remoteLookup.put(WebUtilities.SERVICEDEFINITION_SESSION_BEAN, "ServiceDefinitionManagerEJB");
		_remoteLookup.put(WebUtilities.RESOURCEPOOL_SESSION_BEAN, "ResourcePoolManagerEJB");
		_remoteLookup.put(WebUtilities.SERVICEREQUEST_SESSION_BEAN, "ServiceRequestManagerEJB");
		_remoteLookup.put(WebUtilities.SERVICEDELIVERY_SESSION_BEAN, "ServiceJobManagerEJB");
		_remoteLookup.put(WebUtilities.SERVICEINVENTORY_SESSION_BEAN, "ServiceInventoryManagerEJB");
	}
	
	// call ejb using interface name
	public static <T> T getEJB (Class<T> klass) {
		// A class whose simple name is not in the map passes null to the lookup. Class.cast
		// returns null for a null object and throws ClassCastException if the bean found is not an
		// instance of the class.
		return klass.cast(WebUtilities.getEJB(_remoteLookup.get(klass.getSimpleName())));
	}

	
	public static <T> List<T> create(Class<T> klass) {
		return new ArrayList<T>();
	}

	
	private static Object getEJB(String ejbNamePath)
	{
		Object ejb = JxServiceLocator.lookup(ejbNamePath);
		
		return (ejb);
	}
}
