package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RTResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ValueRange;

import org.junit.Test;

/**
 * A VLAN pool limited to 10-12, kept by the resource pool bean in the ProvisionDBUnit tables (on
 * an in-memory database), hands out its values, refuses once exhausted and reuses a released one.
 */
public class ResourcePoolManagerBeanTest {

    @Test
    public void allocatesReleasesAndRefusesWhenExhausted() throws Exception {
        Map<String, String> db = new HashMap<String, String>();
        db.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        db.put("javax.persistence.jtaDataSource", "");
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:pools;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        EntityManager em = Persistence.createEntityManagerFactory("ProvisionDBUnit", db).createEntityManager();
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        Field f = ResourcePoolManagerBean.class.getDeclaredField("entitymgr");
        f.setAccessible(true);
        f.set(bean, em);

        em.getTransaction().begin();
        VLANIdResourcePool vlans = new VLANIdResourcePool();
        vlans.getRangeSet().addRange(ValueRange.ValueSetType.INCLUSIVE, new ValueRange(10, 12));
        Identifier pool = bean.createResourcePool(vlans).getIdentifier();
        assertEquals(10, bean.allocateAnItem(pool));
        assertEquals(11, bean.allocateAnItem(pool));
        assertEquals(12, bean.allocateAnItem(pool));
        assertEquals(-1, bean.allocateAnItem(pool));
        bean.releaseSpecificItem(pool, 11);
        assertEquals(11, bean.allocateAnItem(pool));
        assertEquals(-1, bean.allocateAnItem(pool));
        em.getTransaction().commit();
    }

    /**
     * A pool of 40000 values (two full blocks of 16384 and a partial third) whose second block is
     * taken still hands out 32768 from the partial block, and nothing past its last value 39999.
     */
    @Test
    public void searchesTheLastPartialBlock() throws Exception {
        Map<String, String> db = new HashMap<String, String>();
        db.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        db.put("javax.persistence.jtaDataSource", "");
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:partialpools;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        EntityManager em = Persistence.createEntityManagerFactory("ProvisionDBUnit", db).createEntityManager();
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        Field f = ResourcePoolManagerBean.class.getDeclaredField("entitymgr");
        f.setAccessible(true);
        f.set(bean, em);

        em.getTransaction().begin();
        VLANIdResourcePool values = new VLANIdResourcePool();
        values.setPoolSize(40000);
        values.getRangeSet().setMaximumValue(39999);
        Identifier pool = bean.createResourcePool(values).getIdentifier();
        TreeSet<Long> secondBlock = new TreeSet<Long>();
        for (long v = 16384; v < 32768; v++) {
            secondBlock.add(v);
        }
        assertEquals(16384, bean.allocateSpecificItemSet(pool, secondBlock).size());
        assertEquals(32768, bean.allocateAnItem(pool));
        TreeSet<Long> partialBlock = new TreeSet<Long>();
        for (long v = 32769; v < 40000; v++) {
            partialBlock.add(v);
        }
        assertEquals(7231, bean.allocateSpecificItemSet(pool, partialBlock).size());
        assertEquals(-1, bean.allocateAnItem(pool));
        em.getTransaction().commit();
    }

    /**
     * A route target pool of TYPE1 (an IPv4 address prefix 10.1.2.3) hands out route targets of
     * its own form, address:number.
     */
    @Test
    public void allocatesRouteTargetsOfThePoolsSubtype() throws Exception {
        Map<String, String> db = new HashMap<String, String>();
        db.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        db.put("javax.persistence.jtaDataSource", "");
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:rtpools;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        EntityManager em = Persistence.createEntityManagerFactory("ProvisionDBUnit", db).createEntityManager();
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        Field f = ResourcePoolManagerBean.class.getDeclaredField("entitymgr");
        f.setAccessible(true);
        f.set(bean, em);

        em.getTransaction().begin();
        RTResourcePool targets = new RTResourcePool(RTResourcePool.TYPE1);
        targets.setFixedPrefix(0x0A010203L);
        String first = bean.allocateAnItem3(bean.createResourcePool(targets)).toString();
        assertEquals("10.1.2.3:", first.substring(0, first.indexOf(':') + 1));
        em.getTransaction().commit();
    }
}
