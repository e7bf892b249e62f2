/*
 * Static helpers that call operations on two MBeans of the server returned by
 * ServerInfo.getMBeanServer: INVENTORY_TRACKER answers getAppName, getAppNames, listApps and
 * listInternalServices, and REMOTE_LOGIN_CLIENT_MGR adds, reads and removes clients and per-key
 * string attributes. Each method fetches the server again and passes MBeanServer.invoke an
 * argument array with a matching array of type names, so nothing is kept here between calls.
 * Failures are never rethrown from the catches: lookups return null and updates only print the
 * stack trace, so null can mean either no value or a failed call.
 */
package net.jalnero.jmp.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ReflectionException;

import net.jalnero.jmp.cmp.system.ManagementServiceNames;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.apache.log4j.Logger;

public class ServiceUtils {
    /**
     * Used only when the target MBean is not registered; reflection and MBean failures go to
     * printStackTrace instead.
     */
    private final static Logger logger = Logger.getLogger(ServiceUtils.class);


    /**
     * A null jndiName fails at getClass with a NullPointerException, which none of the three
     * catches handle, so it reaches the caller.
     */
    public static String getAppName(String jndiName) {
        MBeanServer server = ServerInfo.getMBeanServer();
        String result = null;
        try {
            // The type name comes from the argument's runtime class, java.lang.String, and invoke
            // uses it with the operation name to pick the operation.
            result = (String) server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "getAppName",
                        new String[]{jndiName},
                        new String[]{jndiName.getClass().getName()});
        } catch (InstanceNotFoundException e) {
            // All three failure kinds return null, the same value a successful lookup may return,
            // so callers cannot tell them apart.
            logger.warn("JndiName " + jndiName + " Not Found.");

            return null;
        } catch (ReflectionException e) {
            e.printStackTrace();
            return null;
        } catch (MBeanException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Sends the whole list in one call; the unchecked cast means the map's key and value types are
     * not checked here.
     */
    public static Map<String, String> getAppNames(List jndiList) {
        MBeanServer server = ServerInfo.getMBeanServer();
        Map<String, String> bean2EarMap = null;
        try {
            // Here the signature is the interface name java.util.List rather than the runtime
            // class, so any List implementation matches the same operation.
            bean2EarMap = (Map<String, String>) server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "getAppNames",
                        new List[]{jndiList},
                        new String[]{List.class.getName()});
        } catch (InstanceNotFoundException e) {
            logger.warn("JndiNames Not Found.");
            return null;
        } catch (ReflectionException e) {
            e.printStackTrace();
            return null;
        } catch (MBeanException e) {
            e.printStackTrace();
            return null;
        }

        return bean2EarMap;
    }

    public static ArrayList<String> listApps() {
        MBeanServer server = ServerInfo.getMBeanServer();
        ArrayList<String> result = null;
        try {
            // Null parameter and signature arrays select the no-argument listApps operation; a
            // non-ArrayList result throws ClassCastException, which the catches do not handle.
            result = (ArrayList) server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "listApps",
                        null,
                        null);
        } catch (InstanceNotFoundException e) {
            logger.warn("No instance Found.");

            return null;
        } catch (ReflectionException e) {
            e.printStackTrace();
            return null;
        } catch (MBeanException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static ArrayList<String> listServices(String app) {
        MBeanServer server = ServerInfo.getMBeanServer();
        ArrayList<String> result = null;
        try {
            Object args[] = {app};
            String sig[] = {app.getClass().getName()};
            result = (ArrayList) server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "listInternalServices",
                        args,
                        sig);
            result.iterator();
        } catch (InstanceNotFoundException e) {
            logger.warn("No instance Found.");

            return null;
        } catch (ReflectionException e) {
            e.printStackTrace();
            return null;
        } catch (MBeanException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Every exception, including a NullPointerException from a null key, is caught and printed,
     * leaving the result null.
     */
    public static Object getRemoteClient(String key) {
        MBeanServer server = ServerInfo.getMBeanServer();
        Object result = null;
        try {
            result = server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                        "getRemoteClient",
                        new String[]{key},
                        new String[]{key.getClass().getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getClientAttribute(String key) {
        MBeanServer server = ServerInfo.getMBeanServer();
        Object result = null;
        try {
            result = server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                    "getClientAttribute",
                    new String[]{key},
                    new String[]{key.getClass().getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast runs after the catch, so a non-String result throws ClassCastException to the
        // caller.
        return (String) result;
    }

    public static void addRemoteClient(String key, Object rClient) {
        MBeanServer server = ServerInfo.getMBeanServer();
        try {
            Object args[] = {key, rClient};
            // The second type name is rClient's runtime class, so the signature sent changes with
            // the object passed; a null key or rClient throws here and is caught below, and
            // nothing is added.
            String sig[] = {key.getClass().getName(), rClient.getClass().getName()};
            server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                    "addRemoteClient",
                    args,
                    sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addClientAttribute(String key, String att) {
        MBeanServer server = ServerInfo.getMBeanServer();
        try {
            String args[] = {key, att};
            String sig[] = {key.getClass().getName(), att.getClass().getName()};
            server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                    "addClientAttribute",
                    args,
                    sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the adds, the removals report nothing back: a failure is only printed.
     */
    public static void removeRemoteClient(String key) {
        MBeanServer server = ServerInfo.getMBeanServer();
        try {
            server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                    "removeRemoteClient",
                    new String[]{key},
                    new String[]{key.getClass().getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeClientAttribute(String key) {
        MBeanServer server = ServerInfo.getMBeanServer();
        try {
            server.invoke(ManagementServiceNames.REMOTE_LOGIN_CLIENT_MGR,
                    "removeClientAttribute",
                    new String[]{key},
                    new String[]{key.getClass().getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
