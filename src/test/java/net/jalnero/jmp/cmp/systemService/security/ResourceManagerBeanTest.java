package net.jalnero.jmp.cmp.systemService.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.metadata.AbstractEntity;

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
        ResourceManagerBean resources = new ResourceManagerBean();
        EntityManager em = H2Beans.inject(resources, "resources", ClassPathDictionaryEntity.class,
                MoTypeEntityCategoryEntity.class, ManagedObjectMetadataEntity.class);

        // Nothing exists for row 7 yet, so the find after the create proves the create.
        assertNull(resources.findAssociatedMetadataEntity("a.DeviceEntity", 7));
        AbstractEntity made = resources.createAssociatedMetadataEntity("a.Device", "a.DeviceEntity", 7);
        // Row 7 of the entity class gets domain id 3, which is read back below.
        resources.updateMetaDataDomainInfo("a.DeviceEntity", 7, 3);
        AbstractEntity found = resources.findAssociatedMetadataEntity("a.DeviceEntity", 7);
        assertEquals(made.getId(), found.getId());
        assertEquals(Integer.valueOf(3), found.getDomainId());
        resources.removeMetadata(found);
        assertNull(resources.findAssociatedMetadataEntity("a.DeviceEntity", 7));

        // The url comes first and the type second.
        resources.addMoTypeToUrlMapping("/api/devices", "a.Device");
        assertEquals("/api/devices", resources.getUrlByMoType("a.Device"));
        em.getTransaction().commit();
    }
}
