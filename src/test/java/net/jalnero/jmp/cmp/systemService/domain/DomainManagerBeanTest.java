package net.jalnero.jmp.cmp.systemService.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.persistence.EntityManager;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.exception.DuplicateKeyException;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;

/**
 * The domain tree as DomainInitPlugin creates it (SYSTEM, Global below it) and a custom domain below Global: the tree
 * is read back whole, a sibling of the same name is refused, and objects of a containing domain stay visible.
 */
public class DomainManagerBeanTest
{
    private static DomainMO domain(String name, DomainConstants.DomainType type, DomainMO parent)
    {
        DomainMO d = new DomainMO();
        d.setName(name);
        d.setDomainType(type);
        d.setParent(parent);
        return d;
    }

    @Test
    public void buildsAndReadsTheDomainTree() throws Exception
    {
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:domains;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(DomainEntity.class)
                .addAnnotatedClass(DomainDeleteSpecEntity.class).buildEntityManagerFactory().createEntityManager();
        DomainManagerBean domains = new DomainManagerBean();
        Field f = DomainManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(domains, em);
        em.getTransaction().begin();

        DomainMO system = domains.createDomain(domain("SYSTEM", DomainConstants.DomainType.SYSTEM, null), null);
        DomainMO global = domains.createDomain(domain("Global", DomainConstants.DomainType.GLOBAL, system), null);
        DomainMO lab = domains.createDomain(domain("lab", DomainConstants.DomainType.CUSTOM, global), null);
        try
        {
            domains.createDomain(domain("lab", DomainConstants.DomainType.CUSTOM, global), null);
            fail("a second lab below Global");
        }
        catch (DuplicateKeyException expected)
        {
            // refused
        }

        DomainMO tree = domains.getDomain(null);
        assertEquals("SYSTEM", tree.getName());
        assertEquals("Global", tree.getChildren().get(0).getName());
        assertEquals("lab", tree.getChildren().get(0).getChildren().get(0).getName());
        assertEquals("lab", domains.getDomain(global.getId(), null).getChildren().get(0).getName());
        DomainAssignInfo toLab = new DomainAssignInfo().setDestinationDomainId(lab.getId());
        assertTrue(domains.isMoveVisibile(toLab, global.getId(), DomainContext.AccessMode.CONTAINER, true));
        DomainAssignInfo toGlobal = new DomainAssignInfo().setDestinationDomainId(global.getId());
        assertFalse(domains.isMoveVisibile(toGlobal, lab.getId(), DomainContext.AccessMode.CONTAINER, true));
        em.getTransaction().commit();
    }
}
