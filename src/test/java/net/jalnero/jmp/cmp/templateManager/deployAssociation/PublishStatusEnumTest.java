/*
 * Saves a published association through the association bean on an H2-backed entity manager, reads
 * the raw publishStatus column back with a native query and checks that fromValue maps that stored
 * number to PUBLISHED.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

import static org.junit.Assert.assertEquals;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.PublishStatusEnum;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.jpa.TemplateDeviceAssociationEntity;

import org.junit.Test;

/** A published association kept by the association bean (on H2) reads back as published from the number stored for it. */
public class PublishStatusEnumTest {

    @Test
    public void storedNumberOfAPublishedAssociationIsPublished() throws Exception {
        CmpTemplateDeviceAssociationManagerBean bean = new CmpTemplateDeviceAssociationManagerBean();
        EntityManager em = H2Beans.inject(bean, "associations", TemplateDeviceAssociationEntity.class);
        TemplateDeviceAssociationMO mo = new TemplateDeviceAssociationMO();
        mo.setDeviceId(7);
        mo.setTemplateMOID("template-1");
        mo.setPublishStatus(PublishStatusEnum.PUBLISHED);
        bean.setTemplateToDeviceAssociation(mo);
        // The flush pushes the pending insert to the database so that the native query sees the
        // row.
        em.flush();
        // getSingleResult needs exactly one row in the table; the result is read as Number because
        // the Java type of a native column depends on the driver.
        Number stored = (Number) em.createNativeQuery("select publishStatus from TemplateDeviceAssociationEntity")
                .getSingleResult();
        em.getTransaction().commit();
        assertEquals(PublishStatusEnum.PUBLISHED, PublishStatusEnum.fromValue(stored.intValue()));
    }
}
