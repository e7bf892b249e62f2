/*
 * Serves both the first and the v2 ScriptManagementSvcImpl and answers three beans by method name.
 * The script repository knows one script: id 4, collect.slax, at revision 1.2. The device manager
 * builds a device for any id it is asked for. The scheduler appends the deploy items it gets to
 * the static list deployed and returns job 77. The single test lists the scripts, asks for a
 * missing one, then posts a v2 deploy and checks what reached the scheduler.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scripts listed, a script that is not there, and a version-2 deploy of a script on a device as a job. */
public class ScriptManagementSvcImplTest extends RestServiceTestSupport {
    /**
     * Filled only by the scheduler answer; it is static, so it would keep items from every deploy
     * made in the class.
     */
    static final List<ScriptMgmtMO> deployed = new ArrayList<ScriptMgmtMO>();

    @BeforeClass
    public static void setUp() throws Exception {
        // Both classes are served because the listing uses the first service's media types and the
        // deploy request uses the v2 ones.
        serve(ScriptManagementSvcImpl.class, net.jalnero.jmp.cems.deviceScriptManager.service.v2.ScriptManagementSvcImpl.class);
        final ScriptMO script = new ScriptMO();
        script.setId(4);
        script.setScriptName("collect.slax");
        // The request body names no version, so the deploy is expected to fill in this latest
        // revision as the selected one.
        script.setLastestRevision("1.2");
        Map<String, Answer> repository = new HashMap<String, Answer>();
        repository.put("getAllScripts", new Answer() {
            public Object answer(Object[] a) {
                PagingResult<ScriptMO> all = new PagingResult<ScriptMO>();
                all.add(script);
                return all;
            }
        });
        repository.put("getScriptByID", new Answer() {
            public Object answer(Object[] a) {
                // Ids arrive boxed, so only an Integer 4 matches; the request for script 9 gets
                // null and must end as 404.
                return a[0].equals(4) ? script : null;
            }
        });
        bean("ScriptRepositoryEJB", ScriptRepository.class, repository);
        Map<String, Answer> devices = new HashMap<String, Answer>();
        devices.put("getADeviceById", new Answer() {
            public Object answer(Object[] a) {
                DeviceDO d = new DeviceDO();
                // The device keeps the id it was asked for, so the deploy item can be checked for
                // device 2.
                d.setId((Integer) a[0]);
                return d;
            }
        });
        bean("DeviceManagerEJB", DeviceManagerItf.class, devices);
        Map<String, Answer> scheduler = new HashMap<String, Answer>();
        scheduler.put("runDeployScriptsOnDevices", new Answer() {
            @SuppressWarnings("unchecked")
            public Object answer(Object[] a) {
                // Items are appended, not replaced, which is why the count below is 1 only while
                // this is the class's single deploy.
                deployed.addAll((Collection<ScriptMgmtMO>) a[0]);
                JobInfoTO job = new JobInfoTO();
                job.setId(77);
                return job;
            }
        });
        bean("ScriptMgmtSchedulerEJB", ScriptMgmtScheduler.class, scheduler);
    }

    @Test
    public void scriptsListedAndDeployedAsAJob() throws Exception {
        MockHttpResponse all = send(MockHttpRequest.get("/api/space/script-management/scripts")
                .accept(ScriptManagementSvc.SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_XML));
        assertEquals(all.getContentAsString(), 200, all.getStatus());
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("collect.slax"));

        assertEquals(404, send(MockHttpRequest.get("/api/space/script-management/scripts/9")
                .accept(ScriptManagementSvc.SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML)).getStatus());

        // One script on one device; the service must resolve script 4 and device 2 through the
        // beans before scheduling.
        String body = "<scriptMgmts><scriptMgmt><scriptId>4</scriptId><deviceId>2</deviceId></scriptMgmt></scriptMgmts>";
        MockHttpResponse job = send(MockHttpRequest.post("/api/space/script-management/scripts/exec-deploy")
                .contentType(net.jalnero.jmp.cems.deviceScriptManager.service.v2.ScriptManagementSvc.SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_XML + ";charset=UTF-8")
                .accept(net.jalnero.jmp.cems.deviceScriptManager.service.v2.ScriptManagementSvc.SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_XML)
                .content(body.getBytes("UTF-8")));
        // 202 Accepted, because the deploy runs as a job; the body must link to job 77 returned by
        // the scheduler.
        assertEquals(job.getContentAsString(), 202, job.getStatus());
        assertTrue(job.getContentAsString(), job.getContentAsString().contains("/api/space/job-management/jobs/77"));
        assertEquals(1, deployed.size());
        assertEquals("1.2", deployed.get(0).getScriptVersionSelected());
        // Device id 2 from the body, passed through getADeviceById, must end up on the deploy
        // item.
        assertEquals(2, deployed.get(0).getDeviceMOObject().getId().intValue());
    }
}
