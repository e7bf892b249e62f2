/*
 * Serves JSAppVersionInfoSvcImpl through the inherited REST helpers and sends it mock HTTP GETs.
 * The application manager and version beans are answered from maps of method name to Answer. The
 * application list must merge in the version record kept under the application's name and link
 * each application by the number at the end of its MOID, and a lookup by an id the manager does
 * not know must answer 404.
 */
package net.jalnero.jmp.cmp.applicationMgr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** The applications with the versions recorded for them, and an application that is not installed. */
public class JSAppVersionInfoSvcImplTest extends RestServiceTestSupport {

    /**
     * Runs once for the class, so the served resource and both beans are shared by every test in
     * it.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSAppVersionInfoSvcImpl.class);
        final ApplicationTO app = new ApplicationTO("ServiceNow", "Service Now");
        // The MOID ends in ":3", and the href checked below ends in "/3".
        app.setMOID("net.jalnero.jmp.cmp.systemService.application.ApplicationEntity:3");
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("getAllApplicationsAndAppInfoWithoutPlatform", new Answer() {
            public Object answer(Object[] a) {
                PagingResult<ApplicationTO> all = new PagingResult<ApplicationTO>();
                all.add(app);
                return all;
            }
        });
        manager.put("getApplication", new Answer() {
            public Object answer(Object[] a) {
                // Only the boxed Integer 3 matches; the 42 requested below gets null, which the
                // service must answer with 404.
                return a[0].equals(3) ? app : null;
            }
        });
        bean("cmp.sm.ApplicationManagerEJB", ApplicationManager.class, manager);
        Map<String, Answer> versions = new HashMap<String, Answer>();
        versions.put("getAppVersions", new Answer() {
            public Object answer(Object[] a) {
                AppVersionInfoTO v = new AppVersionInfoTO();
                v.setAppName("ServiceNow");
                v.setAppVersion("14.1");
                v.setAppSubVersion("2");
                // The version map is keyed by the same name the application carries, which is how
                // the list pairs the two.
                return Collections.singletonMap("ServiceNow", v);
            }
        });
        bean("AppVersionInfoEJB", AppVersionInfoInterface.class, versions);
    }

    @Test
    public void applicationsCarryTheirRecordedVersions() throws Exception {
        MockHttpResponse apps = send(MockHttpRequest.get("/api/space/application-management/applications")
                .accept(JSAppVersionInfoSvc.APP_VERSION_APPS_XML));
        String answer = apps.getContentAsString();
        assertEquals(answer, 200, apps.getStatus());
        assertTrue(answer, answer.contains("<appName>ServiceNow</appName>"));
        // Only the start of appVersion is pinned, so whatever the service puts after 14.1 is not
        // checked.
        assertTrue(answer, answer.contains("<appVersion>14.1"));
        assertTrue(answer, answer.contains("href=\"/api/space/application-management/applications/3\""));

        assertEquals(404, send(MockHttpRequest.get("/api/space/application-management/applications/42")
                .accept(JSAppVersionInfoSvc.APP_VERSION_APP_XML)).getStatus());
    }
}
