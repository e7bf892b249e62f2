package net.jalnero.jmp.cmp.systemService.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.persistence.EntityManager;

import net.jalnero.jmp.metadata.AbstractEntity;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;

/**
 * The metadata of a managed entity row as the entity base classes and the domain assignment use it: made, found,
 * assigned a domain, removed; and the url of a managed-object type as the start records it (url first).
 */
public class ResourceManagerBeanTest
{
    @Test
    public void keepsTheMetadataOfAnEntityRowAndTheUrlOfAType() throws Exception
    {
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:resources;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(ClassPathDictionaryEntity.class)
                .addAnnotatedClass(MoTypeEntityCategoryEntity.class).addAnnotatedClass(ManagedObjectMetadataEntity.class)
                .buildEntityManagerFactory().createEntityManager();
        ResourceManagerBean resources = new ResourceManagerBean();
        Field f = ResourceManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(resources, em);
        em.getTransaction().begin();

        assertNull(resources.findAssociatedMetadataEntity("a.DeviceEntity", 7));
        AbstractEntity made = resources.createAssociatedMetadataEntity("a.Device", "a.DeviceEntity", 7);
        resources.updateMetaDataDomainInfo("a.DeviceEntity", 7, 3);
        AbstractEntity found = resources.findAssociatedMetadataEntity("a.DeviceEntity", 7);
        assertEquals(made.getId(), found.getId());
        assertEquals(Integer.valueOf(3), found.getDomainId());
        resources.removeMetadata(found);
        assertNull(resources.findAssociatedMetadataEntity("a.DeviceEntity", 7));

        resources.addMoTypeToUrlMapping("/api/devices", "a.Device");
        assertEquals("/api/devices", resources.getUrlByMoType("a.Device"));
        em.getTransaction().commit();
    }
}
