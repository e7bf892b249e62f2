// Stands in for the JBoss host (JBoss EAP 6 / AS 7.2): its MSC service container and the services the program reads,
// JNDI, the platform MBeanServer, the boot of the subsystems registered in META-INF/services and the deployment of each
// application in the build (an EAR of one unit per folder) through the subsystems' deployment processors.
package org.jboss.standin;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.infinispan.manager.DefaultCacheManager;
import org.jboss.as.controller.Extension;
import org.jboss.as.controller.ExtensionContext;
import org.jboss.as.controller.OperationContext;
import org.jboss.as.controller.RunningMode;
import org.jboss.as.controller.ServiceVerificationHandler;
import org.jboss.as.ee.structure.DeploymentType;
import org.jboss.as.ee.structure.DeploymentTypeMarker;
import org.jboss.as.naming.InMemoryNamingStore;
import org.jboss.as.naming.InitialContextFactory;
import org.jboss.as.naming.NamingContext;
import org.jboss.as.naming.context.NamespaceContextSelector;
import org.jboss.as.network.NetworkInterfaceBinding;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.AbstractDeploymentChainStep;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.DeploymentProcessorTarget;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.as.server.deployment.Attachments;
import org.jboss.as.server.deployment.DeploymentUnitProcessor;
import org.jboss.as.server.deployment.Phase;
import org.jboss.as.server.deployment.module.ResourceRoot;
import org.jboss.dmr.ModelNode;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.jboss.vfs.VFS;

public class StandInHost {
    private static final Logger log = Logger.getLogger(StandInHost.class);

    /** Folder -> "application/module" as the code names them (java:global/app/module/bean, component=app, bean names
     *  "app.Bean"), or "application" alone (module: the folder's name less its number); others: "cmp/<folder>". */
    static final String[][] MODULES = {
        {"007_jalnero", "cmp/systemService-ejb"}, {"013_jmp", "cmp/systemService-ejb"}, {"014_jmp", "cmp/systemService-ejb"},
        {"025_utilities", "cmp/systemService-ejb"}, {"026_cache", "cmp/systemService-ejb"}, {"027_ctx", "cmp/systemService-ejb"},
        {"035_mysql", "cmp/infoServiceEJB"}, {"036_info", "cmp/infoServiceEJB"},
        {"010_jmp", "cems/inventoryManager"}, {"016_jmp", "cems/inventoryManager"}, {"020_cems", "cems/inventoryManager"},
        {"021_cems", "cems/inventoryManager"}, {"022_deviceImageManager", "cems/deviceImageManager"}, {"023_shared", "cems"},
        {"024_shared", "cems"}, {"001_net", "ServiceProvisioning/servicecommon"}, {"015_jmp", "ServiceProvisioning/servicecommon"},
        {"029_provisioning", "ServiceProvisioning/serviceui"}, {"030_provisioning", "ServiceProvisioning/servicecommon"},
        {"031_provisioning", "ServiceProvisioning/serviceELineLDP"}, {"032_provisioning", "ServiceProvisioning/serviceELanVPLS"},
        {"033_provisioning", "ServiceProvisioning/serviceELineBGP"}, {"034_provisioning", "ServiceProvisioning/serviceL3VPN"},
        {"005_jalnero", "qos"}, {"008_jalnero", "qos"}, {"037_delivery", "qos"},
        {"006_jalnero", "cdcm/cdcm"}, {"018_cdcm", "cdcm"}, {"019_cdcm", "cdcm"}, {"028_jive", "jive"}};
    /** Application -> its web apps, whose screens post to /mainui/ctrl/<webapp>/CMPServlet. */
    static final String[][] WEBAPPS = {{"cmp", "jobManagerWeb"}, {"cems", "inventoryManagerWeb"},
        {"cems", "deviceImageManagerWeb"}, {"cems", "deviceScriptManagerWeb"}, {"ServiceProvisioning", "serviceui"}, {"qos", "QoSUIWeb"}};
    static final String APP_INITIALIZER = "net.jalnero.jmp.cmp.system.AppInitializer";
    static final String RESOURCE_BUNDLE_LOADER = "net.jalnero.jmp.cmp.system.ResourceBundleLoader";

    final File root = new File(System.getProperty("standin.root", System.getProperty("user.dir")));
    public final ServiceContainer container = ServiceContainer.Factory.create("standin");
    public final DefaultCacheManager caches = new DefaultCacheManager();
    public final MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
    final InMemoryNamingStore names = new InMemoryNamingStore();
    /** deployment processors of the subsystems, in phase and priority order */
    final TreeMap<Long, DeploymentUnitProcessor> processors = new TreeMap<Long, DeploymentUnitProcessor>();
    StandInBeans beans;
    final StandInMessaging messaging = new StandInMessaging();
    StandInWeb web;

    static {
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.INFO);
            Logger.getLogger("org.hibernate").setLevel(Level.WARN);
        }
    }

    public static void main(String[] args) throws Exception {
        new StandInHost().start();
        log.info("Stand-in host is up; stop it with Ctrl-C");
    }

    public StandInHost start() throws Exception {
        Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
        set.setAccessible(true);
        set.invoke(null, container);

        Properties props = new Properties();
        props.putAll(System.getProperties());
        File home = new File(props.getProperty("jboss.home.dir", new File(System.getProperty("java.io.tmpdir"), "standin-home").getPath()));
        new File(home, "standalone/configuration").mkdirs();
        props.setProperty("jboss.home.dir", home.getPath());
        ServerEnvironment env = new ServerEnvironment(null, props, System.getenv(), null, null,
                ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null);
        value(ServerEnvironmentService.SERVICE_NAME, env);
        InetAddress ip = InetAddress.getByName(System.getProperty("standin.bind.address", "127.0.0.1"));
        value(ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", Integer.getInteger("standin.remoting.port", 4447),
                true, null, 0, new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), ip), null, null));
        value(ServiceName.JBOSS.append("infinispan", "singleton"), caches);
        value(ServiceName.JBOSS.append("infinispan", "rbac"), caches);
        // a cluster of this one node: it is the master, recorded where JmpEarsStatus reads it
        caches.getCache("node").put("masterHostName", env.getHostName());
        StandInCluster.start(this, env.getHostName(), ip);

        // JNDI: java:<namespace>/... and java:/... answer from one in-memory store
        NamingContext.setActiveNamingStore(names);
        NamingContext.initializeNamingManager();
        NamespaceContextSelector.setDefault(new NamespaceContextSelector() {
            public Context getContext(String namespace) {
                try {
                    return new NamingContext(new CompositeName(namespace), names, null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, InitialContextFactory.class.getName());
        StandInDatabase.bind(this);
        StandInDatabase.createUnits(StandInBeans.classes());
        messaging.start(this);

        bootSubsystems();
        beans = new StandInBeans(this);
        Map<String, List<String>> apps = beans.scan();
        // the MessageCode subclasses of the one META-INF/resources.properties, registered once before the applications start
        ObjectName messages = new ObjectName("jnpr.jmp:service=ResourceBundleLoader,component=cmp");
        mbeans.registerMBean(Class.forName(RESOURCE_BUNDLE_LOADER).newInstance(), messages);
        mbeans.invoke(messages, "start", null, null);
        // one application after the other: their start chains share the program's schema builders
        for (Map.Entry<String, List<String>> app : apps.entrySet()) {
            deploy(app.getKey(), app.getValue());
            awaitStability();
        }
        StandInTimers.install(this);
        web = new StandInWeb(this).start(apps.keySet());
        return this;
    }

    public void stop() throws Exception {
        if (web != null) {
            web.stop();
        }
        messaging.stop();
        container.shutdown();
        container.awaitTermination();
        caches.stop();
    }

    /** Waits until every service is up or stays down (failed, or waiting for a service nobody installs). */
    void awaitStability() throws InterruptedException {
        boolean moving = true;
        while (moving) {
            Thread.sleep(200);
            moving = false;
            for (ServiceName name : container.getServiceNames()) {
                ServiceController<?> c = container.getService(name);
                moving |= c != null && !c.getSubstate().isRestState();
            }
        }
    }

    <T> void value(ServiceName name, T value) {
        container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
    }

    void bind(String name, Object value) throws Exception {
        CompositeName n = new CompositeName(name.replaceFirst("^java:/?", ""));
        try {
            names.bind(n, value);
        } catch (NameAlreadyBoundException e) {
            names.rebind(n, value);
        }
    }

    static String module(String folder) {
        String module = folder.replaceFirst("^\\d+_", "");
        for (String[] m : MODULES) {
            if (m[0].equals(folder)) {
                return m[1].contains("/") ? m[1] : m[1] + "/" + module;
            }
        }
        return "cmp/" + module;
    }

    /** The controller's part: each Extension registers its subsystem, whose "add" handler then boots with the server. */
    private void bootSubsystems() throws Exception {
        File registered = new File(StandInBeans.classes(), "META-INF/services/" + Extension.class.getName());
        for (String line : registered.isFile() ? Files.readAllLines(registered.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            Extension extension = (Extension) Class.forName(line.trim()).newInstance();
            final List<Object> adds = new ArrayList<Object>();
            extension.initialize(proxy(ExtensionContext.class, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    if (m.getName().equals("registerOperationHandler") && "add".equals(a[0])) {
                        adds.add(a[1]);
                    }
                    return m.getReturnType().isInterface() ? proxy(m.getReturnType(), this) : null;
                }
            }));
            OperationContext context = proxy(OperationContext.class, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) throws Exception {
                    if (m.getName().equals("addStep") && a[0] instanceof AbstractDeploymentChainStep) {
                        Method chain = a[0].getClass().getDeclaredMethod("execute", DeploymentProcessorTarget.class);
                        chain.setAccessible(true);
                        chain.invoke(a[0], new DeploymentProcessorTarget() {
                            public void addDeploymentProcessor(String subsystem, Phase phase, int priority, DeploymentUnitProcessor processor) {
                                addDeploymentProcessor(phase, priority, processor);
                            }

                            public void addDeploymentProcessor(Phase phase, int priority, DeploymentUnitProcessor processor) {
                                processors.put(((long) phase.ordinal() << 32) + priority, processor);
                            }
                        });
                    }
                    return m.getName().equals("getServiceTarget") || m.getName().equals("getServiceRegistry") ? container
                            : m.getName().equals("isBooting") ? Boolean.TRUE : null;
                }
            });
            for (Object add : adds) {
                Method boot = add.getClass().getMethod("performBoottime", OperationContext.class, ModelNode.class, ModelNode.class,
                        ServiceVerificationHandler.class, List.class);
                boot.setAccessible(true);
                boot.invoke(add, context, new ModelNode(), new ModelNode(), new ServiceVerificationHandler(), new ArrayList<ServiceController<?>>());
            }
        }
    }

    /** Deploys application app: its AppInitializer service MBean, then the EAR and one unit per module through the processors. */
    private void deploy(String app, List<String> folders) throws Exception {
        String mbean = "jnpr.jmp:service=AppInitializer,component=" + app;
        ObjectName on = new ObjectName(mbean);
        mbeans.registerMBean(Class.forName(APP_INITIALIZER).newInstance(), on);
        mbeans.invoke(on, "create", null, null);
        mbeans.invoke(on, "start", null, null);
        value(ServiceName.JBOSS.append("mbean", "registration").append(mbean), on);

        StandInDeployment ear = new StandInDeployment(app + ".ear", null, container);
        DeploymentTypeMarker.setType(DeploymentType.EAR, ear);
        Map<String, List<String>> modules = new LinkedHashMap<String, List<String>>();
        for (String folder : folders) {
            String module = module(folder).substring(app.length() + 1);
            if (!modules.containsKey(module)) {
                modules.put(module, new ArrayList<String>());
            }
            modules.get(module).add(folder);
        }
        List<StandInDeployment> units = new ArrayList<StandInDeployment>();
        for (Map.Entry<String, List<String>> module : modules.entrySet()) {
            StandInDeployment unit = new StandInDeployment(module.getKey() + ".jar", ear, container);
            // the module's jar: its folders' resources (the first folder that has any)
            File resources = new File(root, module.getValue().get(0) + "/src/main/resources");
            for (String folder : module.getValue()) {
                if (!resources.isDirectory()) {
                    resources = new File(root, folder + "/src/main/resources");
                }
            }
            unit.putAttachment(Attachments.DEPLOYMENT_ROOT, new ResourceRoot(VFS.getChild(resources.getAbsolutePath()), null));
            ear.addToAttachmentList(Attachments.SUB_DEPLOYMENTS, unit);
            beans.deploy(unit, app, module.getKey(), module.getValue());
            units.add(unit);
        }
        beans.startSingletons(app);
        for (StandInBeans.Bean listener : beans.listeners) {
            if (listener.app.equals(app)) {
                messaging.activate(listener);
            }
        }
        for (StandInDeployment unit : units) {
            value(ServiceName.JBOSS.append("deployment", "subunit", ear.getName(), unit.getName(), "jndiDependencyService"), unit.getName());
        }
        for (StandInDeployment unit : Collections.singleton(ear)) {
            run(unit);
        }
        for (StandInDeployment unit : units) {
            run(unit);
        }
        StandInCluster.activate(this, folders);
    }

    private void run(StandInDeployment unit) throws Exception {
        for (Map.Entry<Long, DeploymentUnitProcessor> p : processors.entrySet()) {
            p.getValue().deploy(unit.phase(Phase.values()[(int) (p.getKey() >> 32)]));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, final InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "proxy";
                }
                Object r = handler.invoke(p, m, a);
                if (r == null && m.getReturnType() == boolean.class) {
                    return false;
                }
                return r == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : r;
            }
        });
    }
}
