/*
 * Checks getAppNewVersion against two sources: for bash, installed on the test host, the answer
 * differs from the build's jmp-cems entry; for jmp-cems the answer matches the version the build
 * wrote into app-versions.properties.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

/** The new version of an application: the package manager's where it knows the package, else the build's. */
public class AppVersionInfoBeanTest
{
    private final AppVersionInfoBean bean = new AppVersionInfoBean();

    @Test
    public void installedPackageAnswersThePackageManagersVersion() throws Exception
    {
        AppVersionInfoTO to = bean.getAppNewVersion("bash");
        assertNotNull("bash is installed", to);
        assertFalse(to.getAppVersion().isEmpty());
        // Version and sub-version joined by a hyphen give the same form as the build's value, so
        // the two can be compared.
        assertNotEquals(buildVersion(), to.getAppVersion() + "-" + to.getAppSubVersion());
    }

    @Test
    public void unknownPackageAnswersTheBuildsVersion() throws Exception
    {
        AppVersionInfoTO to = bean.getAppNewVersion("jmp-cems");
        String built = buildVersion();
        // A value still holding "${" would not be a real version, so the comparison below would
        // mean nothing.
        assertFalse("the build filled in the version: " + built, built.contains("${"));
        // With no sub-version the version alone is compared; otherwise both are joined by a
        // hyphen.
        assertEquals(built, to.getAppSubVersion() == null ? to.getAppVersion()
                : to.getAppVersion() + "-" + to.getAppSubVersion());
        assertEquals("jmp-cems", to.getRpmName());
    }

    private static String buildVersion() throws Exception
    {
        Properties p = new Properties();
        // The resource name is resolved in the package of AppVersionInfoBean.
        InputStream is = AppVersionInfoBean.class.getResourceAsStream("app-versions.properties");
        p.load(is);
        is.close();
        // Gives null when the file has no jmp-cems key.
        return p.getProperty("jmp-cems");
    }
}
