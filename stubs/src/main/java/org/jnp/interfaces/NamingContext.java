// Stands in for org.jnp.interfaces.NamingContext, the context of the JBoss 5 JNP naming client (jnp-client 5.x, not
// served by any registry).
package org.jnp.interfaces;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceName;

/**
 * Answers the JBoss 5 names of session beans, {@code [<app>/]<Bean>/local} and {@code .../remote}, with the bean
 * that the program's "jndi" cache records: the name is turned into a bean name as
 * {@link JxServiceLocator#convertJndiName} does ({@code cmp/DeviceServiceEJB/remote} is DeviceServiceEJB.remote)
 * and looked up through {@link JxServiceLocator#lookup}. Where no bean has that name, the one bean whose name ends
 * with it is taken ({@code cmp/NotificationRegistryMBean/local} is cmp.notification.NotificationRegistryMBean.local).
 * Other names (java:global/..., queue/...) are looked up in this VM's naming.
 */
public class NamingContext extends org.jboss.as.naming.InitialContext {

    public NamingContext(Hashtable<String, Object> env) {
        super(env);
    }

    @Override
    public Object lookup(String name) throws NamingException {
        String bean = beanName(name);
        if (bean == null) {
            return super.lookup(name);
        }
        Object found = JxServiceLocator.lookup(bean);
        if (found == null) {
            throw new NameNotFoundException(name + " (bean " + bean + ") did not answer");
        }
        return found;
    }

    /** the "jndi" cache key of the bean view that a JBoss 5 bean name names; null for any other name */
    private static String beanName(String name) throws NamingException {
        String[] parts = name.split("/");
        String view = parts[parts.length - 1];
        if (parts.length < 2 || name.contains(":") || !(view.equals("local") || view.equals("remote"))) {
            return null;
        }
        String converted = parts.length == 2 ? parts[0] + "." + view : JxServiceLocator.convertJndiName(name);
        Cache<String, Map<String, String>> beans = ((EmbeddedCacheManager) CurrentServiceContainer.getServiceContainer()
                .getService(ServiceName.JBOSS.append("infinispan", "singleton")).getValue()).getCache("jndi");
        if (beans.containsKey(converted)) {
            return converted;
        }
        List<String> named = new ArrayList<String>();
        for (String key : beans.keySet()) {
            if (key.endsWith("." + converted)) {
                named.add(key);
            }
        }
        if (named.size() != 1) {
            throw new NameNotFoundException(name + ": " + (named.isEmpty() ? "no bean " + converted : "beans " + named + " all end with " + converted));
        }
        return named.get(0);
    }
}
