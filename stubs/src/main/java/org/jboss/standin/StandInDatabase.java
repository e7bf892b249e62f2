// Stands in for the JBoss host's datasource, JPA deployment and container-managed transactions: the MySqlDS datasource
// (on MariaDB, URL from the setting standin.db.url), the persistence units of META-INF/persistence.xml through
// Hibernate (each created at start, the views of the build's sql/*.sql files created once the tables exist), the
// unit of a module's unnamed persistence context, and the container-managed transactions of the business calls as
// their @TransactionAttribute asks (REQUIRED by default), whose entity managers commit when the call that began the
// transaction returns (roll back on a system exception, an application exception marked rollback or setRollbackOnly),
// with its javax.transaction view at java:/TransactionManager for the synchronizations.
package org.jboss.standin;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.ApplicationException;
import javax.ejb.EJBException;
import javax.ejb.EJBTransactionRequiredException;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Table;
import javax.persistence.TransactionRequiredException;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.mariadb.jdbc.MariaDbDataSource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class StandInDatabase {
    private static final Logger log = Logger.getLogger(StandInDatabase.class);
    private static final Map<String, EntityManagerFactory> units = new HashMap<String, EntityManagerFactory>();
    /** the transaction of the current business call, or its entity managers when it runs without one */
    private static final ThreadLocal<Tx> CURRENT = new ThreadLocal<Tx>();
    /** the entity manager methods that need a transaction */
    private static final List<String> WRITES = Arrays.asList("persist", "merge", "remove", "refresh", "flush", "lock", "joinTransaction");
    static DataSource ds;
    /** the units whose entities read views of the sql/*.sql files */
    private static final List<String> READING_VIEWS = new ArrayList<String>();

    private StandInDatabase() {
    }

    static void bind(StandInHost host) throws Exception {
        ds = new MariaDbDataSource(System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp"));
        host.bind("java:jboss/datasources/MySqlDS", ds);
        host.bind("java:/MySqlDS", ds);
        // Only getStatus, getTransaction and setRollbackOnly act here; begin, commit, rollback,
        // suspend and resume do nothing and return null, unlike a JTA TransactionManager.
        host.bind("java:/TransactionManager", StandInHost.proxy(TransactionManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                Tx tx = transaction();
                if (m.getName().equals("getStatus")) {
                    return tx == null ? Status.STATUS_NO_TRANSACTION : tx.status();
                } else if (m.getName().equals("setRollbackOnly")) {
                    setRollbackOnly();
                }
                return m.getName().equals("getTransaction") && tx != null ? tx.view : null;
            }
        }));
    }

    /** The units of META-INF/persistence.xml and the classes each lists, in the file's order. */
    static Map<String, List<String>> units() throws Exception {
        Map<String, List<String>> listed = new LinkedHashMap<String, List<String>>();
        URL xml = StandInDatabase.class.getClassLoader().getResource("META-INF/persistence.xml");
        NodeList all = xml == null ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toString())
                .getElementsByTagName("persistence-unit");
        for (int i = 0; all != null && i < all.getLength(); i++) {
            Element unit = (Element) all.item(i);
            List<String> classes = new ArrayList<String>();
            NodeList names = unit.getElementsByTagName("class");
            for (int j = 0; j < names.getLength(); j++) {
                classes.add(names.item(j).getTextContent().trim());
            }
            listed.put(unit.getAttribute("name"), classes);
        }
        return listed;
    }

    /**
     * The unit of a module's unnamed persistence context: on JBoss the module's own persistence.xml held it; here it
     * is the unit that lists the most of the module's entities ("" when none does).
     */
    static String unitOf(Collection<String> entities) throws Exception {
        String unit = "";
        int most = 0;
        for (Map.Entry<String, List<String>> u : units().entrySet()) {
            List<String> own = new ArrayList<String>(u.getValue());
            own.retainAll(entities);
            if (own.size() > most) {
                unit = u.getKey();
                most = own.size();
            }
        }
        return unit;
    }

    /**
     * Creates every unit (its hbm2ddl makes its tables), then the table of the kept EJB timers and runs the build's
     * sql/*.sql files (the views), then creates the units whose entities read those views, without hbm2ddl (which would
     * put tables in their place).
     */
    static void createUnits(File classes) throws Exception {
        List<String> statements = new ArrayList<String>();
        TreeSet<String> views = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        File[] scripts = new File(classes, "sql").listFiles();
        Arrays.sort(scripts == null ? scripts = new File[0] : scripts);
        for (File script : scripts) {
            if (script.getName().endsWith(".sql")) {
                String sql = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
                for (String s : sql.split(";\\s*(\\n|$)")) {
                    if (!s.trim().isEmpty()) {
                        statements.add(s.trim());
                    }
                }
            }
        }
        Matcher view = Pattern.compile("(?is)^create\\s+(or\\s+replace\\s+)?view\\s+`?(\\w+)").matcher("");
        for (String s : statements) {
            if (view.reset(s).find()) {
                views.add(view.group(2));
            }
        }
        for (Map.Entry<String, List<String>> unit : units().entrySet()) {
            if (readsViews(unit.getValue(), views)) {
                READING_VIEWS.add(unit.getKey());
            } else {
                create(unit.getKey());
            }
        }
        try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
            StandInTimers.createTable(c);
            for (String s : statements) {
                try {
                    st.execute(s);
                } catch (java.sql.SQLException e) {
                    log.error("SQL of sql/*.sql failed: " + e.getMessage() + ": " + s);
                }
            }
        }
        for (String unit : READING_VIEWS) {
            create(unit);
        }
    }

    private static void create(String unit) {
        try {
            factory(unit);
        } catch (RuntimeException e) {
            log.error("Persistence unit " + unit + " not created", e);
        }
    }

    private static boolean readsViews(List<String> classes, Collection<String> views) {
        for (String name : classes) {
            try {
                Class<?> type = Class.forName(name, false, StandInDatabase.class.getClassLoader());
                Table table = type.getAnnotation(Table.class);
                Entity entity = type.getAnnotation(Entity.class);
                String mapped = table != null && table.name().length() > 0 ? table.name()
                        : entity != null && entity.name().length() > 0 ? entity.name() : type.getSimpleName();
                if (views.contains(mapped)) {
                    return true;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                log.debug("Not read: " + name + ": " + e);
            }
        }
        return false;
    }

    /**
     * The container-managed entity manager of the named unit (the first unit when unnamed): it works in the
     * transaction of the current business call; null when the build has no persistence.xml.
     */
    static EntityManager entityManager(final String unit) {
        if (StandInDatabase.class.getClassLoader().getResource("META-INF/persistence.xml") == null) {
            return null;
        }
        return StandInHost.proxy(EntityManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                Tx tx = CURRENT.get();
                EntityManager em = tx == null ? null : tx.managers.get(unit);
                if (em == null) {
                    em = factory(unit).createEntityManager();
                    if (tx != null) {
                        if (tx.container) {
                            em.getTransaction().begin();
                        }
                        tx.managers.put(unit, em);
                    }
                }
                // Outside any business call, each method gets a new entity manager, closed when
                // the method returns, and writes are not refused; a JPA transaction-scoped context
                // throws TransactionRequiredException for them.
                if (tx != null && !tx.container && WRITES.contains(m.getName())) {
                    throw new TransactionRequiredException(m.getName() + " outside a transaction");
                }
                try {
                    return m.invoke(em, a);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } finally {
                    if (tx == null) {
                        em.close();
                    }
                }
            }
        });
    }

    private static synchronized EntityManagerFactory factory(String unit) {
        EntityManagerFactory factory = units.get(unit);
        if (factory == null) {
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
            settings.put("hibernate.connection.datasource", "java:/MySqlDS");
            settings.put("hibernate.dialect", Dialect.class.getName());
            settings.put("javax.persistence.validation.mode", "NONE");
            if (READING_VIEWS.contains(unit)) {
                settings.put("hibernate.hbm2ddl.auto", "none");
            }
            factory = Persistence.createEntityManagerFactory(unit.length() == 0 ? null : unit, settings);
            units.put(unit, factory);
        }
        return factory;
    }

    /**
     * MySQL 5 InnoDB, with strings longer than 4000 characters as TEXT: a row holds at most 65535 bytes of VARCHAR,
     * which the units' longer strings exceed in a utf8mb4 database (MySQL 5 databases were latin1 by default).
     */
    public static class Dialect extends MySQL5InnoDBDialect {
        public Dialect() {
            registerColumnType(Types.VARCHAR, 4000, "varchar($l)");
            registerColumnType(Types.VARCHAR, 16383, "text");
            registerColumnType(Types.VARCHAR, 65535, "mediumtext");
        }
    }

    /**
     * Runs a business call of method as its @TransactionAttribute (on the method, else on the class declaring it;
     * REQUIRED when none) asks: in the caller's transaction (a call that rolls it back marks it), or with the caller's
     * transaction suspended in a new one that ends when the call returns, or without one (its entity managers then
     * live for the call and take no writes).
     */
    static Object inTransaction(Method method, Callable<Object> call) throws Exception {
        TransactionAttribute declared = method.isAnnotationPresent(TransactionAttribute.class) ? method.getAnnotation(TransactionAttribute.class)
                : method.getDeclaringClass().getAnnotation(TransactionAttribute.class);
        TransactionAttributeType attribute = declared == null ? TransactionAttributeType.REQUIRED : declared.value();
        Tx caller = transaction();
        if (attribute == TransactionAttributeType.MANDATORY && caller == null) {
            throw new EJBTransactionRequiredException(method + " needs the caller's transaction");
        } else if (attribute == TransactionAttributeType.NEVER && caller != null) {
            throw new EJBException(method + " is called in a transaction");
        }
        Tx suspended = CURRENT.get();
        if (caller != null && attribute != TransactionAttributeType.REQUIRES_NEW && attribute != TransactionAttributeType.NOT_SUPPORTED) {
            try {
                return call.call();
            } catch (Exception | Error e) {
                caller.rollbackOnly |= rollsBack(e);
                // The exception reaches the caller as thrown, where an EJB container would hand a
                // system exception on as EJBTransactionRolledbackException.
                throw e;
            }
        }
        boolean container = attribute == TransactionAttributeType.REQUIRED || attribute == TransactionAttributeType.REQUIRES_NEW;
        Tx tx = new Tx(container);
        CURRENT.set(tx);
        try {
            Object result;
            try {
                result = call.call();
            } catch (Exception | Error e) {
                tx.rollbackOnly |= rollsBack(e);
                try {
                    tx.end();
                } catch (RuntimeException ended) {
                    e.addSuppressed(ended);
                }
                throw e;
            }
            tx.end();
            return result;
        } finally {
            CURRENT.set(suspended);
        }
    }

    /**
     * Whether an exception leaving a business method rolls its transaction back: a system exception does; an
     * application exception (a checked one, or one marked @ApplicationException) only when marked rollback=true.
     */
    static boolean rollsBack(Throwable e) {
        for (Class<?> k = e.getClass(); k != null; k = k.getSuperclass()) {
            ApplicationException marked = k.getAnnotation(ApplicationException.class);
            if (marked != null && (k == e.getClass() || marked.inherited())) {
                return marked.rollback();
            }
        }
        return e instanceof RuntimeException || e instanceof Error || e instanceof RemoteException;
    }

    static void setRollbackOnly() {
        if (transaction() == null) {
            throw new IllegalStateException("no transaction");
        }
        transaction().rollbackOnly = true;
    }

    static boolean getRollbackOnly() {
        if (transaction() == null) {
            throw new IllegalStateException("no transaction");
        }
        return transaction().status() == Status.STATUS_MARKED_ROLLBACK;
    }

    /** The transaction of the current business call; null when it runs without one. */
    private static Tx transaction() {
        Tx tx = CURRENT.get();
        return tx != null && tx.container ? tx : null;
    }

    /**
     * One transaction (container) or a call without one: its entity manager per unit, its synchronizations, and
     * whether it must roll back.
     */
    private static final class Tx {
        final boolean container;
        final Map<String, EntityManager> managers = new LinkedHashMap<String, EntityManager>();
        final List<Synchronization> synchronizations = new ArrayList<Synchronization>();
        boolean rollbackOnly;
        final Transaction view = StandInHost.proxy(Transaction.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("registerSynchronization")) {
                    synchronizations.add((Synchronization) a[0]);
                } else if (m.getName().equals("setRollbackOnly")) {
                    rollbackOnly = true;
                }
                return m.getName().equals("getStatus") ? status() : null;
            }
        });

        Tx(boolean container) {
            this.container = container;
        }

        int status() {
            boolean marked = rollbackOnly;
            for (EntityManager em : managers.values()) {
                marked |= container && em.getTransaction().getRollbackOnly();
            }
            return marked ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
        }

        /** Commits (or rolls back when marked) each unit's work and closes its entity managers; the first failure to commit is thrown. */
        void end() {
            RuntimeException failure = null;
            try {
                if (container && status() == Status.STATUS_ACTIVE) {
                    for (Synchronization s : new ArrayList<Synchronization>(synchronizations)) {
                        s.beforeCompletion();
                    }
                }
            } catch (RuntimeException e) {
                rollbackOnly = true;
                failure = e;
            } finally {
                CURRENT.remove();
            }
            boolean commit = container && status() == Status.STATUS_ACTIVE;
            // Each unit commits on its own, in turn: unlike a JTA transaction over several
            // resources, a failed commit does not undo the units committed before it.
            for (EntityManager em : managers.values()) {
                try {
                    if (commit) {
                        em.getTransaction().commit();
                    } else if (container) {
                        em.getTransaction().rollback();
                    }
                } catch (RuntimeException e) {
                    commit = false;
                    failure = failure == null ? e : failure;
                } finally {
                    em.close();
                }
            }
            for (Synchronization s : synchronizations) {
                try {
                    s.afterCompletion(commit ? Status.STATUS_COMMITTED : Status.STATUS_ROLLEDBACK);
                } catch (RuntimeException e) {
                    log.warn("Transaction synchronization failed after completion", e);
                }
            }
            if (failure != null) {
                throw failure;
            }
        }
    }
}
