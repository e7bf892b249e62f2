package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;

import org.junit.Test;

/**
 * Provisioning lists the published service template definitions in one page (null paging, read until the last page)
 * and reads a definition by the external id of its reference and by the MOID it builds from the row id.
 */
public class ServiceTemplateDefManagerBeanTest {

    /**
     * Fields are set directly; the description simply repeats the name.
     */
    private static ServiceTemplateDefEntity def(String name, boolean published) {
        ServiceTemplateDefEntity e = new ServiceTemplateDefEntity();
        e.name = name;
        e.description = name;
        e.published = published;
        return e;
    }

    @Test
    public void listsThePublishedDefinitionsAndReadsOneByItsReference() throws Exception {
        ServiceTemplateDefManagerBean defs = new ServiceTemplateDefManagerBean();
        EntityManager em = H2Beans.inject(defs, "servicetemplates", ServiceTemplateDefEntity.class);
        ServiceTemplateDefEntity vlan = def("vlan", true);
        em.persist(vlan);
        // One unpublished row, so all definitions count 2 and published ones count 1.
        em.persist(def("draft", false));

        assertEquals(2, defs.getAllServiceTemplateDefs(null).size());
        assertEquals(1, defs.getAllPublishedServiceTemplateDefs(null).size());
        // With null paging, everything comes back in one page, which is therefore the last.
        assertTrue(defs.getAllPublishedServiceTemplateDefs(null).lastPage());
        assertTrue(defs.getAllPublishedServiceTemplateDefs(null).get(0).isPublished());
        // The external id is "cmp#XmlConfig#" plus the row id, e.g. row 5 gives "cmp#XmlConfig#5".
        assertEquals("vlan", defs.getServiceTemplateDefInfo("cmp#XmlConfig#" + vlan.id, null).getName());
        // The MOID is the XmlConfigEntity class name, ":" and the row id.
        assertEquals("vlan", defs.getConfigInfo("net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:" + vlan.id, null).getName());
        em.getTransaction().commit();
    }
}
