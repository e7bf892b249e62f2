/*
 * Gives an AppSettingsManagerBean an EntityManager from H2Beans and loads the shipped
 * cmp-settings.xml from the classpath as a string. The test then checks lookups by app name and
 * path both before and after commitDraft.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.utils.InputStreamUtil;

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
        AppSettingsManagerBean settings = new AppSettingsManagerBean();
        // The test commits this manager's transaction at the end, so every write the bean makes
        // falls inside that one transaction.
        EntityManager em = H2Beans.inject(settings, "appsettings", AppSettingsEntity.class);
        // getResourceAsStream returns null when the resource is not on the test classpath.
        InputStream is = getClass().getResourceAsStream("/META-INF/app-settings/cmp-settings.xml");
        String xml = new InputStreamUtil(is).toString();
        String ssh = "/configuration/Device/SSH-port-for-device-connection";

        AppSettingsInfo info = settings.createAppSettingsDraft("cmp", "settings", null);
        info.setSchemaId("cmp-settings");
        settings.updateAppSettingsInfo(info, null);
        settings.updateConfigData(info.getMOID(), xml, null);
        assertNull("a draft is not in force", settings.getLeafNodeValueByPath("cmp", ssh, null));
        settings.commitDraft(info.getMOID(), null);

        assertEquals("22", settings.getLeafNodeValueByPath("cmp", ssh, null));
        assertEquals("false", settings.getLeafNodeValueByPath("cmp", "/configuration/AuditLog/Record-HTTP-GET-method", null));
        // An unknown path and an unknown app name both give null rather than an exception.
        assertNull(settings.getLeafNodeValueByPath("cmp", "/configuration/Device/No-such-setting", null));
        assertNull(settings.getLeafNodeValueByPath("qos", ssh, null));
        assertEquals("cmp-settings", settings.getAppSettingsInfoByAppName("cmp", null).getSchemaId());
        em.getTransaction().commit();
    }
}
