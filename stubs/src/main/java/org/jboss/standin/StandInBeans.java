// Stands in for the JBoss host's EJB container: finds the session beans of the build by their annotations, describes
// them to the deployment processors (EE module and session bean descriptions), creates them on first call, sets their
// @EJB/@PersistenceContext/@Resource fields (an unnamed persistence context: the unit of the bean's module), runs
// @PostConstruct and their interceptors around business methods (the module's default interceptors, bound to every bean
// in its descriptor META-INF/ejb-jar.xml, then @Interceptors; through java.lang.reflect.Proxy views), binds the views
// under java:global/<app>/<module>/<bean>!<view> and starts @Startup singletons.
package org.jboss.standin;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.Local;
import javax.ejb.LocalBean;
import javax.ejb.MessageDriven;
import javax.ejb.Remote;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.Stateful;
import javax.ejb.Stateless;
import javax.ejb.TimedObject;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.interceptor.AroundInvoke;
import javax.interceptor.ExcludeClassInterceptors;
import javax.interceptor.ExcludeDefaultInterceptors;
import javax.interceptor.Interceptors;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.Entity;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.jboss.as.ee.component.Attachments;
import org.jboss.as.ee.component.EEApplicationClasses;
import org.jboss.as.ee.component.EEModuleDescription;
import org.jboss.as.ejb3.component.session.SessionBeanComponentDescription;
import org.jboss.as.ejb3.component.singleton.SingletonComponentDescription;
import org.jboss.as.ejb3.component.stateful.StatefulComponentDescription;
import org.jboss.as.ejb3.component.stateless.StatelessComponentDescription;
import org.jboss.as.ejb3.deployment.EjbJarDescription;
import org.jboss.as.server.deployment.EjbDeploymentMarker;
import org.jboss.security.SecurityContextAssociation;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class StandInBeans {
    private static final Logger log = Logger.getLogger(StandInBeans.class);
    /** runs @Asynchronous business methods */
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ejb-async");
            t.setDaemon(true);
            return t;
        }
    });
    private final StandInHost host;
    private final ClassLoader loader = StandInBeans.class.getClassLoader();
    final File classes;
    Map<String, Set<String>> index;
    /** folder -> session bean classes found in it */
    private final Map<String, List<Class<?>>> found = new HashMap<String, List<Class<?>>>();
    final Map<String, Bean> byName = new LinkedHashMap<String, Bean>();
    /** folder -> message-driven bean classes found in it, and the message-driven beans deployed */
    private final Map<String, List<Class<?>>> driven = new HashMap<String, List<Class<?>>>();
    final List<Bean> listeners = new ArrayList<Bean>();

    StandInBeans(StandInHost host) throws Exception {
        this.host = host;
        this.classes = classes();
    }

    /** The build's classes folder (the stand-in is built into it). */
    static File classes() throws Exception {
        return new File(StandInBeans.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Indexes the annotations of the built classes; returns application -> folders in the build, "cmp" first. */
    Map<String, List<String>> scan() throws Exception {
        index = new HashMap<String, Set<String>>();
        Set<String> folders = new TreeSet<String>();
        collect(classes, "", folders);
        Map<String, List<String>> apps = new LinkedHashMap<String, List<String>>();
        apps.put("cmp", new ArrayList<String>());
        apps.put("cems", new ArrayList<String>());
        for (String folder : folders) {
            String app = StandInHost.module(folder).split("/")[0];
            if (!apps.containsKey(app)) {
                apps.put(app, new ArrayList<String>());
            }
            apps.get(app).add(folder);
            found.put(folder, new ArrayList<Class<?>>());
            driven.put(folder, new ArrayList<Class<?>>());
        }
        for (String name : annotated(MessageDriven.class)) {
            String folder = folderOf(name);
            if (driven.containsKey(folder)) {
                driven.get(folder).add(Class.forName(name, false, loader));
            }
        }
        for (Class<? extends Annotation> kind : Arrays.asList(Stateless.class, Singleton.class, Stateful.class)) {
            for (String name : annotated(kind)) {
                Class<?> type = Class.forName(name, false, loader);
                String folder = folderOf(name);
                if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers()) && found.containsKey(folder)) {
                    found.get(folder).add(type);
                }
            }
        }
        return apps;
    }

    Set<String> annotated(Class<? extends Annotation> annotation) {
        Set<String> names = index.get(annotation.getName());
        return names == null ? Collections.<String>emptySet() : names;
    }

    String folderOf(String className) {
        String source = "/src/main/java/" + className.replaceAll("\\$.*", "").replace('.', '/') + ".java";
        for (String folder : host.root.list()) {
            if (folder.matches("\\d{3}_.*") && new File(host.root, folder + source).isFile()) {
                return folder;
            }
        }
        return null;
    }

    /** Indexes the class annotations of the classes under dir and notes the folders they were built from. */
    private void collect(File dir, String pkg, Set<String> folders) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = pkg + f.getName().replaceFirst("\\.class$", "");
            if (f.isDirectory()) {
                collect(f, name + ".", folders);
            } else if (f.getName().endsWith(".class") && !name.matches(".*\\$\\d.*")) {
                String folder = name.contains("$") ? null : folderOf(name);
                if (folder != null) {
                    folders.add(folder);
                }
                try {
                    for (Annotation a : Class.forName(name, false, loader).getDeclaredAnnotations()) {
                        if (!index.containsKey(a.annotationType().getName())) {
                            index.put(a.annotationType().getName(), new TreeSet<String>());
                        }
                        index.get(a.annotationType().getName()).add(name);
                    }
                } catch (LinkageError | ClassNotFoundException | TypeNotPresentException e) {
                    log.debug("Not indexed: " + name + ": " + e);
                }
            }
        }
    }

    /** Describes the unit's session beans to the processors and binds their views. */
    void deploy(StandInDeployment unit, String app, String module, List<String> folders) throws Exception {
        List<Class<?>> types = new ArrayList<Class<?>>();
        String persistenceUnit = StandInDatabase.unitOf(entities(folders));
        List<Class<?>> defaults = defaultInterceptors(folders);
        for (String folder : folders) {
            for (Class<?> type : driven.get(folder)) {
                listeners.add(new Bean(type, app, module, persistenceUnit, defaults));
            }
            types.addAll(found.get(folder));
        }
        if (types.isEmpty()) {
            return;
        }
        EEModuleDescription description = new EEModuleDescription(app, module, app, false);
        EjbJarDescription jar = new EjbJarDescription(description, new EEApplicationClasses(Collections.singletonList(description)), false);
        for (Class<?> type : types) {
            try {
                describe(description, jar, unit, new Bean(type, app, module, persistenceUnit, defaults));
            } catch (RuntimeException e) {
                log.error("Session bean " + type.getName() + " not deployed", e);
            }
        }
        unit.putAttachment(Attachments.EE_MODULE_DESCRIPTION, description);
        EjbDeploymentMarker.mark(unit);
        log.info("Module " + app + "/" + module + ": unit " + persistenceUnit + ", default interceptors " + names(defaults));
    }

    /** The entity classes built from the folders. */
    private List<String> entities(List<String> folders) {
        List<String> entities = new ArrayList<String>();
        for (String name : annotated(Entity.class)) {
            if (folders.contains(folderOf(name))) {
                entities.add(name);
            }
        }
        return entities;
    }

    /**
     * The module's default interceptors: the interceptor-binding for ejb-name "*" in the module's descriptor
     * META-INF/ejb-jar.xml, read from the folders' resources (the module's jar on JBoss; in the build's one class
     * folder the modules' descriptors would replace one another).
     */
    private List<Class<?>> defaultInterceptors(List<String> folders) throws Exception {
        List<Class<?>> defaults = new ArrayList<Class<?>>();
        for (String folder : folders) {
            File xml = new File(host.root, folder + "/src/main/resources/META-INF/ejb-jar.xml");
            NodeList bindings = xml.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                    .getElementsByTagName("interceptor-binding") : null;
            for (int i = 0; bindings != null && i < bindings.getLength(); i++) {
                Element binding = (Element) bindings.item(i);
                if ("*".equals(binding.getElementsByTagName("ejb-name").item(0).getTextContent().trim())) {
                    NodeList classes = binding.getElementsByTagName("interceptor-class");
                    for (int j = 0; j < classes.getLength(); j++) {
                        defaults.add(Class.forName(classes.item(j).getTextContent().trim(), false, loader));
                    }
                }
            }
        }
        return defaults;
    }

    private void describe(EEModuleDescription description, EjbJarDescription jar, StandInDeployment unit, Bean bean) throws Exception {
        Class<?> type = bean.type;
        SessionBeanComponentDescription d = type.isAnnotationPresent(Stateless.class)
                ? new StatelessComponentDescription(bean.name, type.getName(), jar, unit.getServiceName(), null)
                : type.isAnnotationPresent(Singleton.class)
                ? new SingletonComponentDescription(bean.name, type.getName(), jar, unit.getServiceName(), null)
                : new StatefulComponentDescription(bean.name, type.getName(), jar, unit.getServiceName(), null);
        d.addLocalBusinessInterfaceViews(names(bean.local));
        d.addRemoteBusinessInterfaceViews(names(bean.remote));
        if (bean.local.isEmpty() && bean.remote.isEmpty() || type.isAnnotationPresent(LocalBean.class)) {
            d.addNoInterfaceView();
        }
        description.addComponent(d);
        byName.put(bean.name, bean);
        for (Class<?> view : bean.views()) {
            if (view.isInterface()) {
                host.bind(bean.jndi + "!" + view.getName(), bean.view(view));
            }
        }
        log.info("Session bean " + bean.name + " bound at " + bean.jndi + " " + names(bean.views()));
    }

    /** Binds the no-interface views (the instances themselves) and starts the @Startup singletons of app. */
    void startSingletons(String app) throws Exception {
        for (Bean bean : byName.values()) {
            if (bean.app.equals(app) && bean.views().contains(bean.type)) {
                host.bind(bean.jndi + "!" + bean.type.getName(), bean.view(bean.type));
            }
            if (bean.app.equals(app) && bean.type.isAnnotationPresent(Startup.class)) {
                bean.instance();
            }
        }
    }

    private static List<String> names(List<Class<?>> types) {
        List<String> names = new ArrayList<String>();
        for (Class<?> t : types) {
            names.add(t.getName());
        }
        return names;
    }

    /** Sets the @EJB, @PersistenceContext and @Resource fields of a bean or interceptor instance. */
    void inject(Object target, Bean bean) throws Exception {
        // Only fields are injected here; annotated setter methods, which the container also
        // injects, are left unset.
        for (Class<?> k = target.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Object value = null;
                if (f.isAnnotationPresent(EJB.class)) {
                    EJB ejb = f.getAnnotation(EJB.class);
                    value = ejb(f.getType(), ejb.beanName(), ejb.lookup().length() > 0 ? ejb.lookup() : ejb.mappedName());
                } else if (f.isAnnotationPresent(PersistenceContext.class)) {
                    String unit = f.getAnnotation(PersistenceContext.class).unitName();
                    value = StandInDatabase.entityManager(unit.length() > 0 ? unit : bean.unit);
                } else if (f.isAnnotationPresent(Resource.class)) {
                    Resource r = f.getAnnotation(Resource.class);
                    // A @Resource with neither lookup nor mappedName gives an empty name, and
                    // lookup answers that with null, so the field stays unset; the container would
                    // instead use the default name under java:comp/env.
                    value = EJBContext.class.isAssignableFrom(f.getType()) ? bean.context
                            : TimerService.class.isAssignableFrom(f.getType()) ? bean.timers.service : lookup(r.lookup().length() > 0 ? r.lookup() : r.mappedName());
                }
                if (value != null) {
                    f.setAccessible(true);
                    f.set(target, value);
                }
            }
        }
    }

    private Object ejb(Class<?> type, String beanName, String jndi) {
        if (jndi.length() > 0) {
            return lookup(jndi);
        }
        for (Bean bean : byName.values()) {
            if (beanName.length() > 0 ? bean.name.equals(beanName) : bean.views().contains(type)) {
                return bean.view(type);
            }
        }
        log.warn("No session bean in the build for @EJB " + type.getName() + " " + beanName);
        return null;
    }

    private static Object lookup(String name) {
        if (name.length() == 0) {
            return null;
        }
        try {
            return new InitialContext().lookup(name);
        } catch (NamingException e) {
            log.warn("Not bound: " + name);
            return null;
        }
    }

    private static void invokeAnnotated(Object target, Class<? extends Annotation> annotation) throws Exception {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> k = target.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            chain.add(0, k);
        }
        for (Class<?> k : chain) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.isAnnotationPresent(annotation) && m.getParameterTypes().length == 0) {
                    m.setAccessible(true);
                    m.invoke(target);
                }
            }
        }
    }

    private static Method aroundInvoke(Class<?> type) {
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.isAnnotationPresent(AroundInvoke.class)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** One session bean: its views, its instance (one per bean, created on first use) and its interceptors. */
    class Bean {
        final Class<?> type;
        final String name;
        final String app;
        final String jndi;
        /** the unit of the module's unnamed persistence context, and the module's default interceptors */
        final String unit;
        private final List<Class<?>> defaults;
        final List<Class<?>> local = new ArrayList<Class<?>>();
        final List<Class<?>> remote = new ArrayList<Class<?>>();
        final EJBContext context;
        final StandInTimers timers = new StandInTimers(this);
        private Object instance;
        private final Map<Class<?>, Object> interceptors = new HashMap<Class<?>, Object>();
        private final Map<Class<?>, Object> proxies = new HashMap<Class<?>, Object>();

        Bean(Class<?> type, String app, String module, String unit, List<Class<?>> defaults) {
            this.type = type;
            this.app = app;
            this.unit = unit;
            this.defaults = defaults;
            String declared = type.isAnnotationPresent(Stateless.class) ? type.getAnnotation(Stateless.class).name()
                    : type.isAnnotationPresent(Singleton.class) ? type.getAnnotation(Singleton.class).name()
                    : type.isAnnotationPresent(Stateful.class) ? type.getAnnotation(Stateful.class).name() : type.getAnnotation(MessageDriven.class).name();
            this.name = declared.length() > 0 ? declared : type.getSimpleName();
            this.jndi = "java:global/" + app + "/" + module + "/" + name;
            if (type.isAnnotationPresent(Local.class)) {
                for (Class<?> v : type.getAnnotation(Local.class).value()) {
                    local.add(v);
                }
            }
            if (type.isAnnotationPresent(Remote.class)) {
                for (Class<?> v : type.getAnnotation(Remote.class).value()) {
                    remote.add(v);
                }
            }
            List<Class<?>> business = new ArrayList<Class<?>>();
            for (Class<?> i : type.getInterfaces()) {
                if (local.contains(i) || remote.contains(i)) {
                    continue; // the bean's own @Local/@Remote name the view, over the interface's annotation
                } else if (i.isAnnotationPresent(Local.class)) {
                    local.add(i);
                } else if (i.isAnnotationPresent(Remote.class)) {
                    remote.add(i);
                } else if (!i.getName().startsWith("java.io.") && !i.getName().startsWith("javax.ejb.")) {
                    business.add(i);
                }
            }
            if (local.removeAll(remote)) {
                log.warn(name + " names " + remote + " both @Local and @Remote: served as remote views");
            }
            if (local.isEmpty() && remote.isEmpty() && business.size() == 1 && !type.isAnnotationPresent(LocalBean.class)) {
                local.add(business.get(0));
            }
            context = StandInHost.proxy(javax.ejb.SessionContext.class, new InvocationHandler() {
                private final Map<String, Object> data = new HashMap<String, Object>();

                public Object invoke(Object p, Method m, Object[] a) throws Exception {
                    if (m.getName().equals("lookup")) {
                        // Names go to InitialContext as given. A real SessionContext.lookup
                        // resolves an unqualified name relative to java:comp/env, so such a name
                        // is looked up at the top of the namespace here.
                        return new InitialContext().lookup((String) a[0]);
                    } else if (m.getName().equals("getBusinessObject")) {
                        return view((Class<?>) a[0]);
                    } else if (m.getName().equals("getTimerService")) {
                        return timers.service;
                    } else if (m.getName().equals("setRollbackOnly")) {
                        StandInDatabase.setRollbackOnly();
                    } else if (m.getName().equals("getRollbackOnly")) {
                        return StandInDatabase.getRollbackOnly();
                    } else if (m.getName().equals("getContextData")) {
                        return data;
                    } else if (m.getName().equals("getCallerPrincipal")) {
                        return SecurityContextAssociation.getPrincipal();
                    }
                    // Every other SessionContext method returns null here. For a method with a
                    // primitive result, such as isCallerInRole, a Proxy handler returning null
                    // makes the call throw NullPointerException, where the container answers true
                    // or false.
                    return null;
                }
            });
        }

        List<Class<?>> views() {
            List<Class<?>> views = new ArrayList<Class<?>>(new LinkedHashSet<Class<?>>(local));
            for (Class<?> r : remote) {
                if (!views.contains(r)) {
                    views.add(r);
                }
            }
            if (views.isEmpty() || type.isAnnotationPresent(LocalBean.class)) {
                views.add(type);
            }
            return views;
        }

        /**
         * One instance serves every caller of the bean. The container pools stateless beans so
         * that each instance handles one call at a time, and gives each client its own stateful
         * instance. Here concurrent calls share the one instance and its fields.
         */
        synchronized Object instance() throws Exception {
            if (instance == null) {
                Object created = type.newInstance();
                inject(created, this);
                invokeAnnotated(created, PostConstruct.class);
                instance = created;
            }
            return instance;
        }

        /** The view clients get: a proxy of the business interface (the instance itself for a no-interface view). */
        synchronized Object view(Class<?> view) {
            // The no-interface view is the bare instance, so calls on it skip the interceptors,
            // the transaction handling and @Asynchronous. The container applies all of these
            // through its no-interface proxy.
            if (!view.isInterface()) {
                try {
                    return instance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create " + name, e);
                }
            }
            Object proxy = proxies.get(view);
            if (proxy == null) {
                // The proxy passes arguments and results by reference, remote views included; the
                // container's remote business interfaces copy them by value.
                proxy = StandInHost.proxy(view, new InvocationHandler() {
                    public Object invoke(Object p, final Method m, final Object[] a) throws Throwable {
                        if (!type.isAnnotationPresent(Asynchronous.class)
                                && !type.getMethod(m.getName(), m.getParameterTypes()).isAnnotationPresent(Asynchronous.class)) {
                            return call(m, a);
                        }
                        Future<Object> result = ASYNC.submit(new Callable<Object>() {
                            public Object call() throws Exception {
                                try {
                                    Object r = Bean.this.call(m, a);
                                    return r instanceof Future ? ((Future<?>) r).get() : r;
                                } catch (Exception | Error e) {
                                    throw e;
                                } catch (Throwable t) {
                                    throw new ExecutionException(t);
                                }
                            }
                        });
                        return m.getReturnType() == void.class ? null : result;
                    }
                });
                proxies.put(view, proxy);
            }
            return proxy;
        }

        private Object call(Method m, Object[] args) throws Throwable {
            final Object target = instance();
            final Method method = m.getDeclaringClass().isInterface() ? type.getMethod(m.getName(), m.getParameterTypes()) : m;
            final List<Object[]> chain = new ArrayList<Object[]>();
            if (!type.isAnnotationPresent(ExcludeDefaultInterceptors.class) && !method.isAnnotationPresent(ExcludeDefaultInterceptors.class)) {
                addInterceptors(chain, defaults.toArray(new Class<?>[0]));
            }
            if (!method.isAnnotationPresent(ExcludeClassInterceptors.class) && type.isAnnotationPresent(Interceptors.class)) {
                addInterceptors(chain, type.getAnnotation(Interceptors.class).value());
            }
            if (method.isAnnotationPresent(Interceptors.class)) {
                addInterceptors(chain, method.getAnnotation(Interceptors.class).value());
            }
            Method own = aroundInvoke(type);
            if (own != null) {
                chain.add(new Object[] {target, own});
            }
            final Object[][] params = {args == null ? new Object[0] : args};
            final Map<String, Object> data = new HashMap<String, Object>();
            final InvocationContext invocation = new InvocationContext() {
                private int next;

                public Object getTarget() {
                    return target;
                }

                public Method getMethod() {
                    return method;
                }

                public Object[] getParameters() {
                    return params[0];
                }

                public void setParameters(Object[] parameters) {
                    params[0] = parameters;
                }

                public Map<String, Object> getContextData() {
                    return data;
                }

                // This is null also for the calls that timeout makes, where the container hands
                // the expiring timer to the interceptors of a timeout method.
                public Object getTimer() {
                    return null;
                }

                public Object proceed() throws Exception {
                    try {
                        if (next < chain.size()) {
                            Object[] interceptor = chain.get(next++);
                            return ((Method) interceptor[1]).invoke(interceptor[0], this);
                        }
                        method.setAccessible(true);
                        return method.invoke(target, params[0]);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof Error) {
                            throw (Error) e.getCause();
                        }
                        throw (Exception) e.getCause();
                    }
                }
            };
            return StandInDatabase.inTransaction(method, new Callable<Object>() {
                public Object call() throws Exception {
                    return invocation.proceed();
                }
            });
        }

        /** A timer of this bean expired: its @Timeout method (or TimedObject.ejbTimeout) runs like a business method. */
        void timeout(Timer timer) throws Throwable {
            for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Timeout.class) || TimedObject.class.isAssignableFrom(type) && m.getName().equals("ejbTimeout")) {
                        call(m, m.getParameterTypes().length == 1 ? new Object[] {timer} : new Object[0]);
                        return;
                    }
                }
            }
        }

        private void addInterceptors(List<Object[]> chain, Class<?>[] types) throws Exception {
            for (Class<?> t : types) {
                Object interceptor;
                synchronized (this) {
                    interceptor = interceptors.get(t);
                    if (interceptor == null) {
                        interceptor = t.newInstance();
                        inject(interceptor, this);
                        invokeAnnotated(interceptor, PostConstruct.class);
                        interceptors.put(t, interceptor);
                    }
                }
                Method around = aroundInvoke(t);
                boolean listed = false;
                for (Object[] c : chain) {
                    listed |= c[0] == interceptor;
                }
                if (around != null && !listed) {
                    chain.add(new Object[] {interceptor, around});
                }
            }
        }
    }
}
