// Stands in for the JBoss host's datasource and JPA deployment: the MySqlDS datasource (on MariaDB, URL from the
// setting standin.db.url) and the persistence units of META-INF/persistence.xml through Hibernate.
package org.jboss.standin;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

final class StandInDatabase {
    private static final Map<String, EntityManagerFactory> units = new HashMap<String, EntityManagerFactory>();

    private StandInDatabase() {
    }

    static void bind(StandInHost host) throws Exception {
        DataSource ds = new MariaDbDataSource(System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp"));
        host.bind("java:jboss/datasources/MySqlDS", ds);
        host.bind("java:/MySqlDS", ds);
    }

    /** An entity manager of the named unit (the only unit when unnamed), or null when the build has no persistence.xml. */
    static synchronized EntityManager entityManager(String unit) {
        if (StandInDatabase.class.getClassLoader().getResource("META-INF/persistence.xml") == null) {
            return null;
        }
        EntityManagerFactory factory = units.get(unit);
        if (factory == null) {
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
            settings.put("hibernate.dialect", "org.hibernate.dialect.MySQL5InnoDBDialect");
            factory = Persistence.createEntityManagerFactory(unit.length() == 0 ? null : unit, settings);
            units.put(unit, factory);
        }
        return factory.createEntityManager();
    }
}
