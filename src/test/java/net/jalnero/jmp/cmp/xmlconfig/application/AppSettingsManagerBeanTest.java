package net.jalnero.jmp.cmp.xmlconfig.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.persistence.EntityManager;

import net.jalnero.jmp.utils.InputStreamUtil;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;

/**
 * The platform's shipped settings go in as AppSettingsPlugin loads them (draft, data, commit) and are read by path;
 * a draft is not in force until it is committed.
 */
public class AppSettingsManagerBeanTest
{
    @Test
    public void shippedSettingsAreReadByPathOnceCommitted() throws Exception
    {
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        db.put("hibernate.connection.url", "jdbc:h2:mem:appsettings;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(AppSettingsEntity.class)
                .buildEntityManagerFactory().createEntityManager();
        AppSettingsManagerBean settings = new AppSettingsManagerBean();
        Field f = AppSettingsManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(settings, em);
        InputStream is = getClass().getResourceAsStream("/META-INF/app-settings/cmp-settings.xml");
        String xml = new InputStreamUtil(is).toString();
        String ssh = "/configuration/Device/SSH-port-for-device-connection";
        em.getTransaction().begin();

        AppSettingsInfo info = settings.createAppSettingsDraft("cmp", "settings", null);
        info.setSchemaId("cmp-settings");
        settings.updateAppSettingsInfo(info, null);
        settings.updateConfigData(info.getMOID(), xml, null);
        assertNull("a draft is not in force", settings.getLeafNodeValueByPath("cmp", ssh, null));
        settings.commitDraft(info.getMOID(), null);

        assertEquals("22", settings.getLeafNodeValueByPath("cmp", ssh, null));
        assertEquals("false", settings.getLeafNodeValueByPath("cmp", "/configuration/AuditLog/Record-HTTP-GET-method", null));
        assertNull(settings.getLeafNodeValueByPath("cmp", "/configuration/Device/No-such-setting", null));
        assertNull(settings.getLeafNodeValueByPath("qos", ssh, null));
        assertEquals("cmp-settings", settings.getAppSettingsInfoByAppName("cmp", null).getSchemaId());
        em.getTransaction().commit();
    }
}
