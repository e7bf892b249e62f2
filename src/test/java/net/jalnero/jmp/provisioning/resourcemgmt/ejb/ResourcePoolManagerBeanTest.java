package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolException;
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
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        EntityManager em = inject(bean, "pools");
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
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        EntityManager em = inject(bean, "partialpools");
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
    public void allocatesRouteTargetsAndDistinguishersOfThePoolsSubtype() throws Exception {
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        EntityManager em = inject(bean, "rtpools");
        RTResourcePool targets = new RTResourcePool(RTResourcePool.TYPE1);
        targets.setFixedPrefix(0x0A010203L);
        String first = bean.allocateAnItem3(bean.createResourcePool(targets)).toString();
        assertEquals("10.1.2.3:", first.substring(0, first.indexOf(':') + 1));
        RDResourcePool distinguishers = new RDResourcePool(RDResourcePool.TYPE1);
        distinguishers.setFixedPrefix(0x0A010204L);
        String rd = bean.allocateAnItem3(bean.createResourcePool(distinguishers)).toString();
        assertEquals("10.1.2.4:", rd.substring(0, rd.indexOf(':') + 1));
        em.getTransaction().commit();
    }

    /**
     * Asking for an item's state in a pool that was never created fails, and the failure raised
     * carries the error that stopped the read as its cause.
     */
    @Test
    public void itemStateOfAnUnknownPoolFailsWithItsCause() throws Exception {
        ResourcePoolManagerBean bean = new ResourcePoolManagerBean();
        EntityManager em = inject(bean, "unknownpools");
        try {
            bean.isItemAllocated(new Identifier(4711), 5);
            fail("an unknown pool gave an item state");
        } catch (ResourcePoolException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NullPointerException);
        }
        em.getTransaction().rollback();
    }

    /** Gives the bean its entity manager on the ProvisionDBUnit tables of an H2 database in memory, in a transaction. */
    private static EntityManager inject(ResourcePoolManagerBean bean, String db) throws Exception {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        settings.put("javax.persistence.jtaDataSource", "");
        settings.put("hibernate.connection.driver_class", "org.h2.Driver");
        settings.put("hibernate.connection.url", "jdbc:h2:mem:" + db + ";MODE=MySQL");
        settings.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        settings.put("hibernate.hbm2ddl.auto", "create");
        EntityManager em = Persistence.createEntityManagerFactory("ProvisionDBUnit", settings).createEntityManager();
        Field f = ResourcePoolManagerBean.class.getDeclaredField("entitymgr");
        f.setAccessible(true);
        f.set(bean, em);
        em.getTransaction().begin();
        return em;
    }
}
