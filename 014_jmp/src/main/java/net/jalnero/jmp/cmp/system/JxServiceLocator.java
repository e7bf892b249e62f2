/*
 * Resolves a service name to a remote object in two steps. First the inventory tracker MBean turns
 * the service name into a JNDI name. Then doLookup reads that name from a naming server on the
 * host reported by ServerInfo, at port 1100. Every failure path except a NullPointerException ends
 * in null, so callers must check the result. The overloads without a flag report lookup failures.
 */
package net.jalnero.jmp.cmp.system;

import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ReflectionException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.apache.log4j.Logger;

public class JxServiceLocator {

    private static final Logger logger = Logger.getLogger(JxServiceLocator.class);

    
    public static <T> T lookup(String beanName) {
        return lookup(beanName, true);
    }
    
    /**
     * If the tracker MBean is absent, which is read as server shutdown, this returns null at once.
     * Reflection or MBean errors are logged, and because jndiName stays null they also give null.
     * A NullPointerException is logged and rethrown.
     */
    public static <T> T lookup(String beanName, boolean dumpLookupFailuresToLog) {
        String jndiName = null;
        MBeanServer server = ServerInfo.getMBeanServer();
        try {
            // The signature is the runtime class of beanName, so the operation is matched as
            // taking one String.
            jndiName = (String) server.invoke(ManagementServiceNames.INVENTORY_TRACKER, "getServiceJndiName",
                    new String[]{beanName}, new String[]{beanName.getClass().getName()});
        } catch (InstanceNotFoundException e) {
            logger.warn("Service " + beanName + " Not Found.  Probably due to server shutdown.");
            return null;
        } catch (ReflectionException e) {
            logger.error("Faild to locate EJB: " + beanName, e);
        } catch (MBeanException e) {
        	logger.error("Faild to locate EJB: " + beanName, e);
        } catch (NullPointerException e) {
        	logger.error("EJB reference is null: " + beanName, e);
        	
        	throw e;
        }

        if(jndiName != null){
            return (T)doLookup(jndiName, dumpLookupFailuresToLog);
        }

        return null;
    }

    public static <T> T doLookup(String jndiName){
        return doLookup(jndiName, true);
    }

    /**
     * Builds a new InitialContext on each call and closes it in finally, even after a successful
     * lookup. The returned object is fetched before the close. Naming errors print stack traces
     * only when dumpLookupFailuresToLog is true.
     */
    public static <T> T doLookup(String jndiName, boolean dumpLookupFailuresToLog){
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        p.put("java.naming.factory.url.pkgs", "jboss.naming:org.jnp.interfaces");
        p.put(Context.PROVIDER_URL, ServerInfo.getHostIP() + ":1100");
        
        InitialContext ctx = null;
        try {
            ctx = new InitialContext(p);

            return (T)ctx.lookup(jndiName);
        } catch (NamingException e) {
            if(dumpLookupFailuresToLog){
                e.printStackTrace();
            }
        }finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    if(dumpLookupFailuresToLog){
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
