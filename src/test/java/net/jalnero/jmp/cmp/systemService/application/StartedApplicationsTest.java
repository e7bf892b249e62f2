package net.jalnero.jmp.cmp.systemService.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applications the start deploys are listed by cmp.sm.ApplicationManagerEJB (the REST applications list) with
 * the versions their start recorded and their paradigm titles, each named after its paradigm module: the app-init
 * chain's ApplicationMarkerPlugin marks each one deployed. The stand-in host is started in-process (MariaDB at standin.db.url).
 */
public class StartedApplicationsTest {
    private static StandInHost host;

    @BeforeClass
    public static void start() throws Exception {
        // The socket is closed before the host is started, so the free port it found can be taken
        // by the host; the property is set before start().
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        host = new StandInHost().start();
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    @Test
    public void startedApplicationsAreListedWithTheirRecordedVersions() throws Exception {
        ApplicationManager apps = JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
        AppVersionInfoInterface versions = JxServiceLocator.lookup("AppVersionInfoEJB");
        // Keyed by name, so a later application with the same name replaces an earlier one in this
        // map.
        Map<String, ApplicationTO> listed = new HashMap<String, ApplicationTO>();
        for (ApplicationTO app : apps.getAllApplicationsAndAppInfoWithoutPlatform(null)) {
            listed.put(app.getName(), app);
        }
        for (String name : new String[] {"cems", "ServiceProvisioning", "qos", "cdcm"}) {
            ApplicationTO app = listed.get(name);
            assertNotNull(name + " not listed: " + listed.keySet(), app);
            // Each listed version must equal the one AppVersionInfoEJB holds for the same name.
            assertEquals(versions.getAppVersionByAppName(name).getAppVersion(), app.getAppVersion());
        }
        assertEquals("Device Management", listed.get("cems").getTitle());
        // The platform is left out of this list, but its EAR still resolves to an application
        // flagged as platform.
        assertFalse(listed.containsKey("cmp"));
        assertTrue(apps.getApplicationFromEarFile("cmp.ear").isPlatform());
        // named after its paradigm module, whose state the job scheduler checks before it takes a job of the EAR
        ApplicationTO jive = apps.getApplicationFromEarFile("jive.ear");
        assertEquals(versions.getAppVersionByAppName("jive").getParadigmModule(), jive.getName());
        assertTrue(((ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB")).isModuleEnabled(jive.getName(), null));
    }
}
