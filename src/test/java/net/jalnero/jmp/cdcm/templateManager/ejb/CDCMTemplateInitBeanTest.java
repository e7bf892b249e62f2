/*
 * Seeds an in-memory H2 copy of the "cdcm" persistence unit by running the bean's initDB twice,
 * then checks row counts and links. database() builds one EntityManager, held in a static field
 * for the whole class. initDB() injects it into a new bean, runs the seeding inside a
 * resource-local transaction, and clears the persistence context so that later queries read
 * committed rows.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;

import org.junit.BeforeClass;
import org.junit.Test;

/** initDB seeds the predefined templates and device models into the "cdcm" unit, once. */
public class CDCMTemplateInitBeanTest {
    private static EntityManager em;

    @BeforeClass
    public static void database() {
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
        // the unit of META-INF/persistence.xml on an in-memory database instead of the host's data source
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        settings.put("javax.persistence.jtaDataSource", "");
        settings.put("javax.persistence.validation.mode", "none");
        settings.put("hibernate.connection.driver_class", "org.h2.Driver");
        settings.put("hibernate.connection.url", "jdbc:h2:mem:cdcm;DB_CLOSE_DELAY=-1");
        settings.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // create builds the tables from the entity mappings when the factory starts, so the counts
        // begin from empty tables.
        settings.put("hibernate.hbm2ddl.auto", "create");
        em = Persistence.createEntityManagerFactory("cdcm", settings).createEntityManager();
    }

    private static void initDB() throws Exception {
        CDCMTemplateInitBean bean = new CDCMTemplateInitBean();
        // The bean's manager field is not public, so reflection sets it to this EntityManager
        // before initDB runs.
        Field manager = CDCMTemplateInitBean.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(bean, em);
        em.getTransaction().begin();
        bean.initDB();
        em.getTransaction().commit();
        // Without clear, the second run and the queries below could see cached objects instead of
        // what was committed.
        em.clear();
    }

    private static long count(String entity) {
        return (Long) em.createQuery("select count(e) from " + entity + " e").getSingleResult();
    }

    @Test
    public void seedsOnceAndKeepsTheLinks() throws Exception {
        initDB();
        // Runs twice on purpose: the expected counts are those of one seeding, so seeding again
        // must add no rows.
        initDB();
        assertEquals(17, count("CDCMTemplate"));
        assertEquals(44, count("CDCMTemplateVariable"));
        assertEquals(1, count("CDCMDeviceModel"));
        assertEquals(2, count("CDCMDevicePortModel"));
        assertEquals(1, count("CDCMTaskMetaData"));
        CDCMTemplate profile = (CDCMTemplate) em.createQuery("select t from CDCMTemplate t where t.name = :name")
                .setParameter("name", "UTC Time").getSingleResult();
        // UTC Time has two variables, and the first must point back to Time Settings as its base
        // template, so links between seeded rows survive the reload.
        assertEquals(2, profile.getVariables().size());
        assertEquals("Time Settings", profile.getVariables().iterator().next().getBaseTemplate().getName());
        assertEquals("GROUP_SWITCHES", em.createQuery("select t.deviceModelGroup.name from CDCMTaskMetaData t").getSingleResult());
    }
}
