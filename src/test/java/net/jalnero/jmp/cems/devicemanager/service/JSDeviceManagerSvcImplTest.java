/*
 * Registers JSDeviceManagerSvcImpl at eight roots on one dispatcher and answers its device
 * manager, configuration service and discovery manager beans from maps keyed by method name, with
 * two devices held in a map. The first test walks a paged, field-trimmed device list, one device,
 * its expanded configuration, a discovery POST whose parsed rule is recorded in rules, and an
 * unknown id. The second posts the same version 2 JSON RPC at every root, so a method choice that
 * goes wrong at only one root still fails. setUp fills the shared static state once before any
 * test.
 */
package net.jalnero.jmp.cems.devicemanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SshCredential;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The devices paged and trimmed to fields with a link to each, one device, its configuration, a discovery job, a device
 * that is not there, and an RPC. The service stands at /api and at more roots, each with its own method records, so
 * that a choice between two methods that rests on the order of those records shows at one of them.
 */
public class JSDeviceManagerSvcImplTest extends RestServiceTestSupport {

    /**
     * Each root is added as its own per-request resource below, so one service class gets eight
     * separate registrations.
     */
    static final String[] ROOTS = {"/api", "/api1", "/api2", "/api3", "/api4", "/api5", "/api6", "/api7"};

    @BeforeClass
    public static void setUp() throws Exception {
        Dispatcher dispatcher = start();
        for (String root : ROOTS) {
            // Every root gets the same class; only the path prefix differs.
            dispatcher.getRegistry().addPerRequestResource(JSDeviceManagerSvcImpl.class, root);
        }
        final Map<Integer, DeviceDO> devices = new HashMap<Integer, DeviceDO>();
        devices.put(1, device(1, "r1", "10.0.0.1"));
        devices.put(2, device(2, "r2", "10.0.0.2"));
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("getAllDevices", new Answer() {
            public Object answer(Object[] a) {
                PagingContext paging = (PagingContext) a[0];
                PagingResult<DeviceDO> page = new PagingResult<DeviceDO>();
                // With REST paging the page holds only the device at restStart plus one, so start
                // 1 gives device 2; without it, device 1 is returned. A page never holds more than
                // one device.
                page.add(devices.get(paging.isRestPaging() ? paging.getRestStart() + 1 : 1));
                // Total records is the map size, 2, whichever page was asked for; the list
                // response is expected to report it as size="2".
                paging.setTotalRecords(devices.size());
                return page;
            }
        });
        manager.put("getADeviceById", new Answer() {
            public Object answer(Object[] a) {
                // A plain lookup by id in the map, so id 99 yields null.
                return devices.get(a[0]);
            }
        });
        bean("DeviceManagerEJB", DeviceManagerItf.class, manager);
        Map<String, Answer> config = new HashMap<String, Answer>();
        config.put("getLatestConfiguration", new Answer() {
            public Object answer(Object[] a) {
                // Only device 2 has a configuration; any other id returns null.
                return a[0].equals(2) ? "<configuration><system><host-name>r2</host-name></system></configuration>" : null;
            }
        });
        config.put("getRpcCommand", new Answer() {
            public Object answer(Object[] a) {
                StatusMessage reply = new StatusMessage();
                reply.setReply("<system-information><host-name>r2</host-name></system-information>");
                Map<Integer, List<StatusMessage>> replies = new HashMap<Integer, List<StatusMessage>>();
                // The reply is keyed by device 2, the id used in the exec-rpc path of the second
                // test.
                replies.put(2, Collections.singletonList(reply));
                return replies;
            }
        });
        bean("ConfigServiceEJB", IConfigurationService.class, config);
        Map<String, Answer> discovery = new HashMap<String, Answer>();
        discovery.put("executeSystemDiscoveryRule", new Answer() {
            public Object answer(Object[] a) {
                // Records each rule handed in so the test can inspect how the XML body was read;
                // the returned job has id 31.
                rules.add((SystemDiscoveryRule) a[0]);
                JobInfoTO job = new JobInfoTO();
                job.setId(31);
                return job;
            }
        });
        bean("SystemDiscoveryManagerEJB", SystemDiscoveryManager.class, discovery);
    }

    /**
     * Static and never cleared, so rules.get(0) below is the first rule posted in this class's
     * run; it is initialised when the class loads, before setUp runs.
     */
    static final List<SystemDiscoveryRule> rules = new ArrayList<SystemDiscoveryRule>();

    private static DeviceDO device(int id, String name, String ip) {
        DeviceDO d = new DeviceDO();
        d.setId(id);
        d.setName(name);
        d.setDeviceIP(ip);
        d.setPlatform("MX480");
        return d;
    }

    @Test
    public void devicesPagedAndTrimmedOneDeviceAndItsConfiguration() throws Exception {
        UriContext uri = new UriContext();
        // Asks for paging start 1 with limit 1 and a fields filter keeping only name and uri; the
        // UriContext given to send holds the parsed paging context afterwards.
        MockHttpResponse page = send(MockHttpRequest.get("/api/space/device-management/devices?paging=(start%20eq%201,%20limit%20eq%201)"
                + "&fields=(device:(name,uri))").accept(JSDeviceManagerSvc.DEVICE_MANAGEMENT_TYPE_DEVICES_XML), uri);
        String answer = page.getContentAsString();
        assertEquals(answer, 200, page.getStatus());
        assertEquals(1, uri.getPagingCtxt().getRestStart());
        // Start 1 gives r2 (restStart 1 plus one), and size 2 comes from the total records set in
        // getAllDevices.
        assertTrue(answer, answer.contains("<name>r2</name>") && answer.contains("size=\"2\""));
        assertTrue(answer, answer.contains("uri=\"/api/space/device-management/devices/2\""));
        // MX480 is the platform, which the fields filter should remove; r1 would appear only if
        // the page held device 1.
        assertFalse(answer, answer.contains("MX480") || answer.contains("r1"));

        MockHttpResponse one = send(MockHttpRequest.get("/api/space/device-management/devices/2").accept(JSDeviceManagerSvc.DEVICE_MANAGEMENT_TYPE_DEVICE_XML));
        // Without a fields filter the full device is returned, platform and address included.
        assertTrue(one.getContentAsString(), one.getContentAsString().contains("MX480") && one.getContentAsString().contains("10.0.0.2"));
        // a method link's {id :[0-9]+} filled in, at the service's own root
        assertTrue(one.getContentAsString(), one.getContentAsString().contains("/space/device-management/devices/2/configurations\""));

        MockHttpResponse config = send(MockHttpRequest.get("/api/space/device-management/devices/2/configurations/expanded")
                .accept(JSDeviceManagerSvc.DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML));
        assertEquals(config.getContentAsString(), 200, config.getStatus());
        assertTrue(config.getContentAsString(), config.getContentAsString().contains("<host-name>r2</host-name>"));

        // The address, SNMP community and SSH user in this body are each read back from the
        // recorded rule below.
        String rule = "<systemDiscoveryRule><ruleName>lab</ruleName><ipAddressDiscoveryTarget><ipAddress>127.0.0.10</ipAddress>"
                + "</ipAddressDiscoveryTarget><useSnmp>true</useSnmp><snmpV2CSetting><communityName>public</communityName></snmpV2CSetting>"
                + "<sshCredential><userName>admin</userName><password>secret</password></sshCredential></systemDiscoveryRule>";
        MockHttpResponse job = send(MockHttpRequest.post("/api/space/device-management/discover-devices")
                .contentType(JSDeviceManagerSvc.DEVICE_DISCOVERY_EXCE_XML + ";charset=UTF-8").accept(JSDeviceManagerSvc.DEVICE_DISCOVERY_EXCE_XML)
                .content(rule.getBytes("UTF-8")));
        // The job-starting POST is expected to answer 202, not 200.
        assertEquals(job.getContentAsString(), 202, job.getStatus());
        // The rule's discovery methods, SNMP settings and credentials are each a collection; the
        // first entry of each is checked.
        IpAddressDiscoveryTarget target = (IpAddressDiscoveryTarget) rules.get(0).getDiscoveryMethods().iterator().next();
        assertEquals("127.0.0.10", target.getIpAddress());
        assertEquals("public", ((SnmpV2CSetting) rules.get(0).getSnmpSettings().iterator().next()).getCommunityName());
        assertEquals("admin", ((SshCredential) rules.get(0).getCredentials().iterator().next()).getUserName());

        // getADeviceById returns null for 99, which the service is expected to turn into 404.
        assertEquals(404, send(MockHttpRequest.get("/api/space/device-management/devices/99")
                .accept(JSDeviceManagerSvc.DEVICE_MANAGEMENT_TYPE_DEVICE_XML)).getStatus());
    }

    /** A version 2 JSON RPC is answered with the device's reply (the scheduled form takes version 2 XML). */
    @Test
    public void versionTwoJsonRpcGetsTheReply() throws Exception {
        // The request and checks repeat at each of the eight roots, and the root goes into the
        // failure message.
        for (String root : ROOTS) {
            MockHttpResponse rpc = send(MockHttpRequest.post(root + "/space/device-management/devices/2/exec-rpc")
                    .contentType(JSDeviceManagerSvc.DEVICE_MANAGEMENT_NETCONF_RPC_JSON_V2 + ";charset=UTF-8")
                    .accept(JSDeviceManagerSvc.DEVICE_MANAGEMENT_NETCONF_RPC_JSON_V2)
                    .content("{\"netconf\":{\"rpcCommands\":{\"rpcCommand\":\"<get-system-information/>\"}}}".getBytes("UTF-8")));
            assertEquals(root + " " + rpc.getContentAsString(), 200, rpc.getStatus());
            assertTrue(rpc.getContentAsString(), rpc.getContentAsString().contains("host-name>r2"));
        }
    }
}
