package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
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
}
