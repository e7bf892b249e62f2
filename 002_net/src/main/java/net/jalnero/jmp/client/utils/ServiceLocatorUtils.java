/*
 * Resolves service beans by interface type, using a fixed map from a class's simple name to its
 * lookup name.
 */
package net.jalnero.jmp.client.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ServiceLocatorUtils {

    private static Map<String, String> _remoteLookup = new HashMap<String, String>();
    public static final String QoSDOMAIN_SESSION_BEAN = "QoSArchitectPersistenceManager";

    static {
         _remoteLookup.put(QoSDOMAIN_SESSION_BEAN, QoSConstants.DIFFSERV_DOMAIN_MANAGER_EJB);
    }

    public static <T> T getEJB(Class<T> klass) {
        // Only QoSArchitectPersistenceManager is mapped, to QoSArchitectPersistenceManagerEJB. Any
        // other class passes null to the lookup, and a result of the wrong type makes cast throw
        // ClassCastException.
        return klass.cast(getEJB(_remoteLookup.get(klass.getSimpleName())));
    }

    public static <T> List<T> create(Class<T> klass) {
        return new ArrayList<T>();
    }

    private static Object getEJB(String ejbNamePath) {
        return JxServiceLocator.lookup(ejbNamePath);
    }

}
