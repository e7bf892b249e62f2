// Stands in for the JBoss host's datasource, JPA deployment and container-managed transactions: the MySqlDS datasource
// (on MariaDB, URL from the setting standin.db.url), the persistence units of META-INF/persistence.xml through
// Hibernate, and one transaction per outermost business call whose entity managers commit when it returns (roll back
// on a system exception or setRollbackOnly).
package org.jboss.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

final class StandInDatabase {
    private static final Map<String, EntityManagerFactory> units = new HashMap<String, EntityManagerFactory>();
    /** the transaction of the current business call: its entity manager per unit, and whether it must roll back */
    private static final ThreadLocal<Map<String, EntityManager>> CURRENT = new ThreadLocal<Map<String, EntityManager>>();
    private static final String ROLLBACK = "\u0000rollback";

    private StandInDatabase() {
    }

    static void bind(StandInHost host) throws Exception {
        DataSource ds = new MariaDbDataSource(System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp"));
        host.bind("java:jboss/datasources/MySqlDS", ds);
        host.bind("java:/MySqlDS", ds);
    }

    /**
     * The container-managed entity manager of the named unit (the only unit when unnamed): it works in the transaction
     * of the current business call; null when the build has no persistence.xml.
     */
    static EntityManager entityManager(final String unit) {
        if (StandInDatabase.class.getClassLoader().getResource("META-INF/persistence.xml") == null) {
            return null;
        }
        return StandInHost.proxy(EntityManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                Map<String, EntityManager> tx = CURRENT.get();
                EntityManager em = tx == null ? null : tx.get(unit);
                if (em == null) {
                    em = factory(unit).createEntityManager();
                    if (tx != null) {
                        em.getTransaction().begin();
                        tx.put(unit, em);
                    }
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
            settings.put("hibernate.dialect", "org.hibernate.dialect.MySQL5InnoDBDialect");
            settings.put("javax.persistence.validation.mode", "NONE");
            factory = Persistence.createEntityManagerFactory(unit.length() == 0 ? null : unit, settings);
            units.put(unit, factory);
        }
        return factory;
    }

    /** Runs a business call in the current transaction, or in a new one that ends when the call returns. */
    static Object inTransaction(Callable<Object> call) throws Exception {
        if (CURRENT.get() != null) {
            return call.call();
        }
        Map<String, EntityManager> tx = new HashMap<String, EntityManager>();
        CURRENT.set(tx);
        try {
            return call.call();
        } catch (RuntimeException | Error e) {
            tx.put(ROLLBACK, null);
            throw e;
        } finally {
            CURRENT.remove();
            boolean commit = !tx.containsKey(ROLLBACK);
            tx.remove(ROLLBACK);
            for (EntityManager em : tx.values()) {
                try {
                    if (commit) {
                        em.getTransaction().commit();
                    } else {
                        em.getTransaction().rollback();
                    }
                } finally {
                    em.close();
                }
            }
        }
    }

    static void setRollbackOnly() {
        if (CURRENT.get() == null) {
            throw new IllegalStateException("no transaction");
        }
        CURRENT.get().put(ROLLBACK, null);
    }

    static boolean getRollbackOnly() {
        if (CURRENT.get() == null) {
            throw new IllegalStateException("no transaction");
        }
        return CURRENT.get().containsKey(ROLLBACK);
    }
}
