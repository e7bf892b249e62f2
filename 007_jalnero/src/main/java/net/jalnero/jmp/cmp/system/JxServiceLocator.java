/*
 * Resolves EJB references by turning a bean name into a JNDI name and looking that name up. Bean
 * names are mapped through the "jndi" Infinispan cache of the server's singleton container, whose
 * entries hold JNDI_NAME and REMOTING_PORT. Comparing an entry's port with this server's remoting
 * port decides between the java:global name and an ejb: client name. Lookups aimed at another host
 * build a scoped EJB client InitialContext and reuse a per-host naming context kept in a static
 * map, which invalidateCache clears and closes. NamingExceptions are caught and become a null
 * return.
 */
package net.jalnero.jmp.cmp.system;

import com.google.common.util.concurrent.Monitor;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.infinispan.util.concurrent.jdk8backported.ConcurrentHashMapV8;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Locates the desired type of service by performing the JNDI lookup using the proper
 * lookup string and the proper lookup context.
 */

public class JxServiceLocator {

    private static final Logger logger = Logger
            .getLogger(JxServiceLocator.class);
    /**
     * Cached EJB naming contexts, keyed by the bare ip (doRemoteLookupByIP) or by "ip:port" (the
     * five-argument doRemoteLookupByPort). Entries are added only by getEJBClientContext and
     * removed only by invalidateCache.
     */
    private static Map<String, Context> ejbClientContextMap = new ConcurrentHashMapV8<String, Context>();
    /**
     * Serializes creation of map entries against invalidation; the first, unlocked read in
     * getEJBClientContext does not take it.
     */
    private static Monitor ejbClientMoitor = new Monitor();

    /**
     * Resolves a bean name with failure dumping on; the name may end in .local, .remote or
     * .caller, or have no suffix (see the private lookup).
     */
    public static <T> T lookup(String beanName) {
        return lookup(beanName, true /* dumpLookupFailuresToLog */);
    }

    /**
     * Goes through the same cache-driven resolution as lookup(String).
     */
    public static <T> T lookup(String beanName, JMPScopedContext jMPScopedContext) {
        return lookup(beanName, null, true, jMPScopedContext);
    }

    public static <T> T lookup(String beanName, boolean dumpLookupFailuresToLog) {
        return lookup(beanName, null, true, null);
    }

    private static <T> T lookup(String beanName, String ip,
                                boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {
        String jndiName = null;

        ServiceController<?> container = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServiceName.JBOSS.append("infinispan", "singleton"));
        ServiceController<?> envService = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServerEnvironmentService.SERVICE_NAME);
        ServerEnvironment se = (ServerEnvironment) envService.getValue();
        String nodeIdentifer = se.getNodeName();
        ServiceController<?> socketBindingService = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServiceName.JBOSS.append("binding", "remoting"));
        SocketBinding socketBinding = (SocketBinding) socketBindingService
                .getValue();
        // Compared as a string with each entry's REMOTING_PORT to tell whether the bean is served
        // by this server.
        String port = String.valueOf(socketBinding.getAbsolutePort());
        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container
                    .getValue();
            Cache<String, Map<String, String>> cache = manager.getCache("jndi");
            Cache<String, String> nodeCache = manager.getCache("node");

            // .local names are used as stored, with no port check.
            if (beanName.endsWith(".local")) {
                Map<String, String> jndiInfoMap = cache.get(beanName);
                if (jndiInfoMap != null) {
                    jndiName = jndiInfoMap.get("JNDI_NAME");
                } else {
                    logger.warn("Could not find JNDI info with ejb bean name: " + beanName);
                }

            } else if (beanName.endsWith(".remote") || beanName.endsWith(".caller")) {

                // Explicit .remote or .caller names: a matching port keeps java:global, any other
                // port gets the ejb: form.
                Map<String, String> jndiInfoMap = cache.get(beanName);
                if (jndiInfoMap != null) {
                    if (jndiInfoMap.get("REMOTING_PORT").equals(port)) {
                        jndiName = jndiInfoMap.get("JNDI_NAME");
                    } else {
                        jndiName = jndiInfoMap.get("JNDI_NAME").replace("java:global/", "ejb:");
                    }
                } else {
                    logger.warn("Could not find JNDI info with ejb bean name: " + beanName);
                }

            } else {
                // Unsuffixed names probe the suffixes in order: .local only when its port matches,
                // then .remote with the port rule, then .caller, which is always converted to
                // ejb:. Example: Foo with only a Foo.remote entry on port 4447, while this server
                // uses 4547, yields the ejb: form.
                Map<String, String> jndiInfoMap;
                if ((jndiInfoMap = cache.get(beanName.concat(".local"))) != null && jndiInfoMap.get("REMOTING_PORT").equals(port)) {
                    jndiName = jndiInfoMap.get("JNDI_NAME");
                } else if ((jndiInfoMap = cache.get(beanName.concat(".remote"))) != null) {
                    if (jndiInfoMap.get("REMOTING_PORT").equals(port)) {
                        jndiName = jndiInfoMap.get("JNDI_NAME");
                    } else {
                        jndiName = jndiInfoMap.get("JNDI_NAME").replace("java:global/", "ejb:");
                    }
                } else if ((jndiInfoMap = cache.get(beanName.concat(".caller"))) != null) {
                    jndiName = jndiInfoMap.get("JNDI_NAME").replace("java:global/", "ejb:");
                } else {
                    logger.warn("Could not find JNDI info with ejb bean name: " + beanName);
                }

            }
            if (jndiName != null) {

                    return doLookup(jndiName, dumpLookupFailuresToLog);

            }
        }
        return null;

    }

    /**
     * Returns the remoting binding's absolute port as a string, or null when that binding service
     * is not installed.
     */
    private static String getRemotingPort() {
        ServiceController<?> socketBindingService = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServiceName.JBOSS.append("binding", "remoting"));
        if (socketBindingService != null) {
            SocketBinding socketBinding = (SocketBinding) socketBindingService
                    .getValue();
            return String.valueOf(socketBinding.getAbsolutePort());
        }
        return null;
    }

    /**
     * Returns the host address of the remoting binding, or null when that binding service is not
     * installed.
     */
    private static String getRemotingIP() {
        ServiceController<?> socketBindingService = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServiceName.JBOSS.append("binding", "remoting"));
        if (socketBindingService != null) {
            SocketBinding socketBinding = (SocketBinding) socketBindingService
                    .getValue();
            return socketBinding.getAddress().getHostAddress();
        }
        return null;
    }

    /**
     * Looks up jndiName through a fresh scoped EJB client context connected to ip:port, with
     * anonymous SASL allowed and SSL off, and closes that context before returning. Being
     * synchronized static, it shares the class lock with the other remote lookups, so they run one
     * at a time.
     */
    public synchronized static <T> T doRemoteLookupByPort(String jndiName, String ip, String port, boolean dumpLookupFailuresToLog) {
        Properties props = new Properties();
        props.put("org.jboss.ejb.client.scoped.context", true);
        props.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        props.put("remote.connections", "main");
        props.put("remote.connection.main.host", ip);
        props.put("remote.connection.main.port", port);
        props.put("remote.connection.main.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        props.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");

        InitialContext ctx = null;
        try {
            ctx = new InitialContext(props);
            return (T) ctx.lookup(jndiName);

        } catch (NamingException e) {
            if (dumpLookupFailuresToLog) {
                e.printStackTrace();
            }
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    if (dumpLookupFailuresToLog) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves through a naming context cached under "ip:port" instead of the throwaway
     * InitialContext. The InitialContext only creates that cached context on first use and is
     * closed afterwards.
     */
    public synchronized static <T> T doRemoteLookupByPort(String jndiName, String ip, String port, boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {
        Properties props = new Properties();
        props.put("org.jboss.ejb.client.scoped.context", true);
        props.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        props.put("remote.connections", "main");
        props.put("remote.connection.main.host", ip);
        props.put("remote.connection.main.port", port);
        props.put("remote.connection.main.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        props.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");

        InitialContext ctx = null;
        try {
            ctx = new InitialContext(props);
            // JMPRuntimeException is unchecked, since the method has no throws clause, so it
            // bypasses the NamingException catch while the finally still closes ctx.
            if (jMPScopedContext == null) {
                logger.error("FATAL: Incorrect call to API will result in resource LEAK: " + Arrays.toString(Thread.currentThread().getStackTrace()));
                throw new JMPRuntimeException("jmpScopedContext cannot be Null");
            }
            jMPScopedContext.ejbNamingContext = null;
            // The key has the form host + ":" + port, which invalidateCache matches by the
            // host-plus-colon prefix.
            Context ejbNamingContext = getEJBClientContext(ip + ":" + port, ctx);
            if (ejbNamingContext == null) {
                return null;
            }
            return (T) ejbNamingContext.lookup(jndiName);
        } catch (NamingException e) {
            if (dumpLookupFailuresToLog) {
                e.printStackTrace();
            }
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    if (dumpLookupFailuresToLog) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the naming context cached under the key, creating it on first use by looking up
     * "ejb:" on ctx. Double-checked: an unlocked read, then a second read under the monitor, so
     * threads racing on one key create only one context. A NamingException is logged and yields
     * null without caching, so the next call tries again.
     */
    private static Context getEJBClientContext(String ipAddress, InitialContext ctx) {
        Context ejbNamingContext = ejbClientContextMap.get(ipAddress);
        if (ejbNamingContext == null) {
            ejbClientMoitor.enter();
            try {
                ejbNamingContext = ejbClientContextMap.get(ipAddress);
                if (ejbNamingContext == null) {
                    ejbNamingContext = (Context) ctx.lookup("ejb:");
                    logger.warn("JJJ Create a new Client Context and reuse " + ipAddress);
                    ejbClientContextMap.put(ipAddress, ejbNamingContext);
                }
            } catch (NamingException ne) {
                logger.error("Failed", ne);
            } finally {
                ejbClientMoitor.leave();
            }

        }
        return ejbNamingContext;
    }

    /**
     * Removes and closes a host's cached contexts: first the bare ip key, then every ip:port key.
     * Holding the monitor keeps getEJBClientContext from inserting a context for these keys
     * midway. Close failures are logged, and the removal still stands.
     */
    public static void invalidateCache(String ipAddress) {
        ejbClientMoitor.enter();
        try {
            logger.warn("Invalidate for " + ipAddress);
            Context ejbNamingContext = ejbClientContextMap.get(ipAddress);
            ejbClientContextMap.remove(ipAddress);
            if (ejbNamingContext != null) {
                try {
                    ejbNamingContext.close();
                } catch (NamingException ne) {
                    logger.error("Failed to close client context for " + ipAddress, ne);
                }
            }
            for (String key : ejbClientContextMap.keySet()) {
                // The trailing colon stops one address from matching keys of a longer address that
                // merely begins with it.
                if (key.startsWith(ipAddress + ":")) {
                    Context portContext = ejbClientContextMap.remove(key);
                    if (portContext != null) {
                        try {
                            portContext.close();
                        } catch (NamingException ne) {
                            logger.error("Failed to close client context for " + key, ne);
                        }
                    }
                }
            }
        } finally {
            ejbClientMoitor.leave();
        }
    }

    /**
     * Names starting with cmp/ or cems/ are treated as bean names: convertJndiName turns
     * cmp/Foo/remote into Foo.remote, which then goes through the cache-driven lookup. All other
     * names are looked up directly.
     */
    public static <T> T doLookup(String jndiName) {
        if (jndiName != null && (jndiName.startsWith("cmp/") || jndiName.startsWith("cems/"))) {
            return lookup(convertJndiName(jndiName));
        }
        return doLookup(jndiName, true /* dumpLookupFailuresToLog */);
    }

    /**
     * Looks jndiName up in a new InitialContext, closed afterwards. ejb: names get the EJB client
     * URL package so that scheme resolves; other names use the server's own naming factory.
     * jndiName must be non-null, since startsWith is called on it.
     */
    public static <T> T doLookup(String jndiName, boolean dumpLookupFailuresToLog) {

        Properties p = new Properties();
        InitialContext ctx = null;
        if (jndiName.startsWith("ejb:")) {
            p.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        } else {
            p.put("java.naming.factory.initial", "org.jboss.as.naming.InitialContextFactory");
        }

        try {
            ctx = new InitialContext(p);
            return (T) ctx.lookup(jndiName);
        } catch (NamingException e) {
            if (dumpLookupFailuresToLog) {
                e.printStackTrace();
            }
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    if (dumpLookupFailuresToLog) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up the bean's .remote entry on a host chosen by its cluster policy; returns null when
     * the bean has no policy or no entry.
     */
    public static <T> T lookupClusteredEJB(String beanName, JMPScopedContext jMPScopedContext) {
        return lookupWithScopedContext(beanName, null, true, jMPScopedContext);
    }

    public static <T> T lookupByIP(String beanName, String ip, JMPScopedContext jMPScopedContext) {
        return lookupByIP(beanName, ip, true, jMPScopedContext);
    }

    /**
     * A null ip throws JMPRuntimeException. Any ip other than ServerInfo.getHostIP goes over
     * remoting to that host, using the .remote cache entry.
     */
    public static <T> T lookupByIP(String beanName, String ip,
            boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {

        if (ip == null) {
            logger.error("Cannot call LookupByIP with null ip address");
            throw new JMPRuntimeException("Cannot call LookupByIP with null ip address");
        }
        if (ip.equals(net.jalnero.jmp.cmp.system.utils.ServerInfo.getHostIP())) {
            return lookup(beanName); // this node's own bean, as lookup finds it
        }
        return lookupWithScopedContext(beanName, ip, true, jMPScopedContext);
    }

    /**
     * Only the .remote entry is consulted, without the port check used by lookup. With an ip, the
     * lookup goes to that host; without one, ClusterPolicyMap must name a policy for beanName, or
     * the result is null.
     */
    private static <T> T lookupWithScopedContext(String beanName, String ip,
            boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {
        String jndiName = null;

        ServiceController<?> container = CurrentServiceContainer
                .getServiceContainer().getService(
                        ServiceName.JBOSS.append("infinispan", "singleton"));

        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container
                    .getValue();
            Cache<String, Map<String, String>> cache = manager.getCache("jndi");
            Map<String, String> jndiInfoMap = cache.get(beanName + ".remote");
            if (jndiInfoMap != null) {
                jndiName = jndiInfoMap.get("JNDI_NAME");
            }
        }
        if (jndiName != null) {
            if (ip != null) {
                return doRemoteLookupByIP(jndiName, ip, dumpLookupFailuresToLog, jMPScopedContext);
            } else {
                if (ClusterPolicyMap.getPolicyName(beanName) != null) {
                    return doLookupClusteredEJB(jndiName, ClusterPolicyMap.getPolicyName(beanName), dumpLookupFailuresToLog, jMPScopedContext);
                }

            }
        }
        return null;
    }

    /**
     * Picks the target host, then delegates to doRemoteLookupByIP. The round-robin policy name
     * takes its host from an MSC service's value. Any other name is loaded through the thread
     * context class loader and instantiated with a no-argument constructor, so it must be a
     * JMPLoadBalancingPolicy with one. Any Exception, such as a missing class or service, is
     * printed and yields null.
     */
    public static <T> T doLookupClusteredEJB(String jndiName, String policyName,
            boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {
        String targetIP = "";
        try {
            if (policyName.equals("net.jalnero.jmp.clusterEJB.policy.JMPRoundRobinPolicy")) {
                targetIP = (String) CurrentServiceContainer
                        .getServiceContainer()
                        .getService(
                                ServiceName.JBOSS.append("ejb3",
                                        "ejbClientContext", "remote",
                                        "JMPRoundRobinService")).getValue();
            } else {
                Class<?> clazz = Thread.currentThread().getContextClassLoader()
                        .loadClass(policyName);
                JMPLoadBalancingPolicy loadBalance = (JMPLoadBalancingPolicy) clazz
                        .newInstance();
                targetIP = loadBalance.getIpAddress();
            }
            jndiName = jndiName.replace("java:global/", "");
            return doRemoteLookupByIP(jndiName, targetIP,
                    dumpLookupFailuresToLog, jMPScopedContext);
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }

    }

    /**
     * Remote lookup on the fixed remoting port 4447 of ip, reusing the naming context cached under
     * the bare ip. The java:global/ prefix is dropped because the name resolves relative to the
     * context obtained for "ejb:".
     */
    public synchronized static <T> T doRemoteLookupByIP(String jndiName, String ip, boolean dumpLookupFailuresToLog, JMPScopedContext jMPScopedContext) {
        Properties props = new Properties();
        props.put("org.jboss.ejb.client.scoped.context", true);
        props.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        props.put("remote.connections", "main");
        props.put("remote.connection.main.host", ip);
        props.put("remote.connection.main.port", "4447");
        props.put("remote.connection.main.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        props.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");
        jndiName = jndiName.replace("java:global/", "");

        logger.debug("Callxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"
                + jndiName + "@@@@@" + ip);

        InitialContext ctx = null;
        try {
            ctx = new InitialContext(props);

            // The context stays cached for this ip until invalidateCache(ip) removes it.
            Context ejbNamingContext = getEJBClientContext(ip, ctx);
            if (ejbNamingContext == null) {
                return null;
            }
            return (T) ejbNamingContext.lookup(jndiName);
        } catch (NamingException e) {
            if (dumpLookupFailuresToLog) {
                e.printStackTrace();
            }
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();

                } catch (NamingException e) {
                    if (dumpLookupFailuresToLog) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops the first path segment and joins the rest with dots, so cmp/Foo/remote gives
     * Foo.remote. A name with no slash, or nothing after its first segment, leaves the buffer
     * empty and is returned unchanged.
     */
    public static String convertJndiName(String JndiName) {

        String[] parts = JndiName.split("/");
        StringBuffer buffer = new StringBuffer();
        if (parts != null && parts.length > 0) {
            for (int i = 1; i < parts.length; i++) {
                buffer.append(parts[i]).append(".");
            }
        }
        String newJndiName = buffer.toString();

        if (newJndiName.endsWith(".")) {
            newJndiName = newJndiName.substring(0, newJndiName.length() - 1);
        }
        if (newJndiName != null && newJndiName.length() > 0) {
            return newJndiName;
        }
        return JndiName;
    }

}
