/*
 * Drives TagManagerBean against an in-memory H2 database that Hibernate builds for the two tagging
 * entities, all inside one transaction. The manager's private em field is set by reflection, so no
 * container is needed. An object is named by its class name and row id joined with "::", and the
 * lookups by tag name return maps keyed by that row id.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;

/**
 * Two public tags are created, one is applied to a device, and the tagged devices are listed by tag name; a deleted
 * tag takes its links with it.
 */
public class TagManagerBeanTest {

    @Test
    public void tagsADeviceAndListsTheTaggedDevices() throws Exception {
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        // MODE=MySQL makes H2 accept MySQL syntax, and hbm2ddl create builds the tables from the
        // annotated classes when the factory starts.
        db.put("hibernate.connection.url", "jdbc:h2:mem:tags;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(TagEntity.class)
                .addAnnotatedClass(TaggedObjectEntity.class).buildEntityManagerFactory().createEntityManager();
        TagManagerBean tags = new TagManagerBean();
        // The em field is private, so reflection is the only way to set it from here.
        Field f = TagManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(tags, em);
        String device = DeviceDO.class.getName();
        // All calls below share this transaction, which is committed at the end.
        em.getTransaction().begin();

        tags.createEmptyTag("core", 2, null);
        Tag edge = tags.createEmptyTag("edge", 2, null);
        tags.tagObjects("core", 2, Arrays.asList(device + "::7"), null);

        // Asking for both core and edge gives only row 7 mapped to core, because edge is applied
        // to nothing.
        assertEquals(Collections.singletonMap(7, "core"),
                tags.getTaggedMOEntityRowIdsWithTagNames(Arrays.asList("core", "edge"), device, "", null));
        assertEquals("core", tags.getTaggedMOEntityRowIds(Arrays.asList("core"), device, "").get(7).getName());
        // The object count of 1 reflects the single link made by tagObjects.
        assertEquals(1, tags.getAllTagsByMOId(device + "::7").get(0).getObjectCount());
        tags.deleteTag(tags.getTag("core").getId(), null);
        assertNull(tags.getTag("core"));
        // Deleting core leaves edge with the same id.
        assertEquals(edge.getId(), tags.getTag("edge").getId());
        // With core gone its link to row 7 is gone too, so the map is empty.
        assertEquals(Collections.emptyMap(), tags.getTaggedMOEntityRowIdsWithTagNames(Arrays.asList("core"), device, "", null));
        em.getTransaction().commit();
    }
}
