package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.persistence.EntityManager;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;

/**
 * Provisioning lists the published service template definitions in one page (null paging, read until the last page)
 * and reads a definition by the external id of its reference and by the MOID it builds from the row id.
 */
public class ServiceTemplateDefManagerBeanTest {

    private static ServiceTemplateDefEntity def(String name, boolean published) {
        ServiceTemplateDefEntity e = new ServiceTemplateDefEntity();
        e.name = name;
        e.description = name;
        e.published = published;
        return e;
    }

    @Test
    public void listsThePublishedDefinitionsAndReadsOneByItsReference() throws Exception {
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:servicetemplates;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(ServiceTemplateDefEntity.class)
                .buildEntityManagerFactory().createEntityManager();
        ServiceTemplateDefManagerBean defs = new ServiceTemplateDefManagerBean();
        Field f = ServiceTemplateDefManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(defs, em);
        em.getTransaction().begin();
        ServiceTemplateDefEntity vlan = def("vlan", true);
        em.persist(vlan);
        em.persist(def("draft", false));

        assertEquals(2, defs.getAllServiceTemplateDefs(null).size());
        assertEquals(1, defs.getAllPublishedServiceTemplateDefs(null).size());
        assertTrue(defs.getAllPublishedServiceTemplateDefs(null).lastPage());
        assertTrue(defs.getAllPublishedServiceTemplateDefs(null).get(0).isPublished());
        assertEquals("vlan", defs.getServiceTemplateDefInfo("cmp#XmlConfig#" + vlan.id, null).getName());
        assertEquals("vlan", defs.getConfigInfo("net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:" + vlan.id, null).getName());
        em.getTransaction().commit();
    }
}
