package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.awaitInSync;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.L3ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.StaticRoutingProtocolDetails;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditCommand;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.standin.device.StandInDevices;

/**
 * An L3VPN order (standard definition L3VPN-BGP-STATIC, a static route towards each PE's CE) on two stand-in PEs
 * (127.0.0.94-95: MPLS, LDP, an iBGP group carrying inet-vpn unicast, their autonomous system), prestaged and
 * assigned: a STATIC order without routes is refused; the order is deployed onto both PEs (the VRF routing instance
 * and the UNI unit), listed, passes its functional and configuration audits, and its decommission removes it again;
 * then a multihomed order and a hub-and-spoke order are deployed.
 * The methods run in name order, each on what the one before made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class L3VPNProvisioningTest {

    private static final String[] ADDRESSES = {"127.0.0.94", "127.0.0.95"};
    private static final String PORT = "ge-0/0/1";
    private static final int VLAN = 610;
    private static ProvisioningPEs started;
    private static StandInDevices devices;
    private static List<PEDevice> pes;
    private static String customer;
    private static String order;
    private static Identifier service;
    private static String vrf;

    private static String loopback(String address) {
        return "10.255.0." + address.substring(8);
    }

    /** the PE's address towards its CE and the CE's own (the static route's next hop) */
    private static String uniAddress(int pe, int host) {
        return "10.61." + pe + "." + host;
    }

    /**
     * core port with MPLS and LDP, the customer port, the loopback, an iBGP inet-vpn session to the other PE and the
     * autonomous system
     */
    private static String configuration(String address, String peer) {
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.0." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>" + PORT + "</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation></interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
                + loopback(address) + "/32</name></address></inet></family></unit></interface></interfaces>"
                + "<routing-options><autonomous-system><as-number>65020</as-number></autonomous-system></routing-options>"
                + "<protocols><mpls><interface><name>ge-0/0/0.0</name></interface></mpls><ldp><interface><name>ge-0/0/0.0"
                + "</name></interface><interface><name>lo0.0</name></interface></ldp><bgp><group><name>ibgp</name><type>"
                + "internal</type><local-address>" + loopback(address) + "</local-address><family><inet-vpn><unicast/>"
                + "</inet-vpn></family><neighbor><name>" + loopback(peer) + "</name></neighbor></group></bgp></protocols>"
                + "</configuration>";
    }

    @BeforeClass
    public static void startPEsAndHost() throws Exception {
        started = ProvisioningPEs.start("l3vpn-pe-", ADDRESSES, new String[] {configuration(ADDRESSES[0], ADDRESSES[1]),
            configuration(ADDRESSES[1], ADDRESSES[0])}, PORT);
        devices = started.devices;
        pes = ProvisioningPEs.prestageAndAssign("l3vpn-pe-");
        assertEquals(2, pes.size());
        customer = ProvisioningPEs.customer("l3vpn-customer-");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /**
     * An L3VPN-BGP-STATIC order on both PEs' UNIs as the order screen's converter makes it: the VLAN, the PE's address
     * and, where routes is set, a static route to the CE's network.
     */
    private static ServiceRequest order(String name, boolean routes) throws JMPException {
        ServiceRequestBeanInterface bean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        bean.setServiceType("L3VPN");
        bean.setAutoPickVRFRT(true);
        bean.setAutoPickRouteDistinguisher(true);
        List<L3VPNUNIBean> unis = new ArrayList<L3VPNUNIBean>();
        for (int i = 0; i < pes.size(); i++) {
            L3VPNUNIBean uni = JxDynamicProxy.getProxy(L3VPNUNIBean.class);
            uni.setPeDeviceID(String.valueOf(pes.get(i).getId()));
            uni.setPeDevice(pes.get(i).getName());
            uni.setEthernetOption("Vlan");
            uni.setPhysicalInterface(PORT);
            uni.setVlanID(VLAN);
            uni.setRoutingProtocol("Static");
            uni.setInterfaceIP(uniAddress(i, 1) + "/30");
            if (routes) {
                StaticRoutingProtocolDetails route = new StaticRoutingProtocolDetails();
                route.setDestinationPrefix("10.62." + i + ".0/24");
                route.setNextHop(uniAddress(i, 2));
                uni.setStaticDetails(Collections.singletonList(route));
            }
            unis.add(uni);
        }
        bean.setL3Uni(unis);
        ServiceRequest sr = ProvisioningPEs.request(name, customer, "L3VPN-BGP-STATIC");
        new L3ServiceOrderConverter("ADD").populateEndpoints(sr, bean);
        return sr;
    }

    /** A STATIC order whose UNIs name no route is refused by the order screen's converter. */
    @Test
    public void a_staticOrderWithoutRoutesIsRefused() throws Exception {
        try {
            order("l3vpn-noroutes-" + System.nanoTime(), false);
            fail("order without static routes made");
        } catch (JMPException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Static nexthop and Destination prefix"));
        }
    }

    /**
     * Waits until each PE's configuration as the program last read it holds (or lacks, once gone) the VPN's routing
     * instance and the PE is in sync again: the resync a commit's syslog brings, which a decommission needs.
     */
    private static void awaitResync(boolean gone) throws Exception {
        IConfigurationService configs = (IConfigurationService) lookup("ConfigServiceEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf) lookup("DeviceServiceEJB");
        Set<Integer> ids = new HashSet<Integer>();
        for (PEDevice pe : pes) {
            ids.add(pe.getCmpLogicalDeviceUUID().getRowId());
        }
        Set<Integer> waiting = new HashSet<Integer>(ids);
        for (int i = 0; i < 120 && !waiting.isEmpty(); i++) {
            Thread.sleep(1000);
            Map<Integer, DeviceServiceItf.DeviceStatus> status = deviceService.getDeviceStatusByIDs(ids);
            for (Integer id : ids) {
                if (configs.getLatestConfiguration(id, null).contains("<name>" + vrf + "</name>") != gone
                        && status.get(id).configStatus == 1) {
                    waiting.remove(id);
                }
            }
        }
        assertTrue("not resynced: " + waiting, waiting.isEmpty());
    }

    /** the PE's VRF: its routing instance as committed */
    private static String instance(String address) {
        Matcher m = Pattern.compile("<instance><name>" + vrf + "</name>.*?</instance>").matcher(devices.device(address).committedXml());
        return m.find() ? m.group() : "";
    }

    /**
     * The order is deployed onto both PEs, each PE's result and the service read back Deployed, and each PE holds the
     * UNI's unit with its VLAN and address, and the VRF (instance type, route distinguisher, vrf-target, the unit, the
     * static route).
     */
    @Test
    public void b_orderIsDeployedOnBothPEs() throws Exception {
        order = "l3vpn-" + System.nanoTime();
        vrf = order.replace('-', '_');
        assertEquals("{l3vpn-pe-94=DEPLOYED, l3vpn-pe-95=DEPLOYED}", ProvisioningPEs.deploy(order(order, true)).toString());
        Set<String> rds = new HashSet<String>();
        for (int i = 0; i < 2; i++) {
            String config = devices.device(ADDRESSES[i]).committedXml();
            assertTrue(config, config.contains("<unit><name>" + VLAN + "</name><vlan-id>" + VLAN + "</vlan-id><family><inet>"
                    + "<address><name>" + uniAddress(i, 1) + "/30</name></address></inet></family></unit>"));
            Matcher vpn = Pattern.compile("<instance><name>" + vrf + "</name><instance-type>vrf</instance-type><interface><name>"
                    + PORT + "." + VLAN + "</name></interface><route-distinguisher><rd-type>(65020:\\d+)</rd-type>"
                    + "</route-distinguisher>.*<vrf-target><community>target:65020:\\d+</community></vrf-target><routing-options>"
                    + "<static><route><name>10.62." + i + ".0/24</name><next-hop>" + uniAddress(i, 2) + "</next-hop></route></static>")
                    .matcher(instance(ADDRESSES[i]));
            assertTrue(instance(ADDRESSES[i]), vpn.find());
            rds.add(vpn.group(1));
        }
        assertEquals("each PE its own route distinguisher: " + rds, 2, rds.size());
        awaitResync(false);
    }

    /**
     * The service inventory lists the deployed service; its functional audit passes on both PEs (each finds the
     * other's UNI network among its VPN routes, with the other's route distinguisher), its configuration audit too.
     */
    @Test
    public void c_serviceIsListedAndAudited() throws Exception {
        ServiceInventoryManager services = (ServiceInventoryManager) lookup("ServiceInventoryManagerEJB");
        PagingContext all = new PagingContext();
        all.setPageSize(1000);
        ServiceInventoryGenericProperties listed = null;
        for (ServiceInventoryGenericProperties s : services.getAllServiceInventory(all)) {
            listed = order.equals(s.getName()) ? s : listed;
        }
        assertNotNull(order + " not listed", listed);
        assertEquals(customer + " L3VPN-BGP-STATIC Deployed", listed.getCustomerName() + " " + listed.getPolicyName() + " "
                + listed.getState());
        service = new Identifier(listed.getSvcId().intValue());
        ServiceJobManager jobs = (ServiceJobManager) lookup("ServiceJobManagerEJB");
        done(jobs.scheduleFunctionalAudit(service, now(order)).getId(), false);
        Map<String, String> audited = new TreeMap<String, String>();
        for (NetworkServiceFunctionalAuditResult r : services.getNetworkFunctionalAuditResults(service)) {
            audited.put(r.getDeviceName(), r.getStatus());
        }
        assertEquals("{l3vpn-pe-94=Up, l3vpn-pe-95=Up}", audited.toString());
        List<String> expected = new ArrayList<String>();
        List<String> routes = new ArrayList<String>();
        for (FunctionalAuditDevice pe : services.getFunctionalAuditResults(service, false).getFunctionalAuditDevices()) {
            for (FunctionalAuditDevice remote : pe.get_remoteDevices()) {
                int other = remote.get_deviceName().endsWith("94") ? 0 : 1;
                Matcher rd = Pattern.compile("<rd-type>(.*?)</rd-type>").matcher(instance(ADDRESSES[other]));
                assertTrue(rd.find());
                expected.add("SUCCESS " + rd.group(1) + ":10.61." + other + ".0/30 BGP " + loopback(ADDRESSES[other]));
                FunctionalAuditCommand cmd = services.getFunctionalAuditResults(service, pe.get_deviceName(),
                        remote.get_deviceName()).getControlCommand();
                Map<String, String> values = cmd.getResults();
                routes.add(cmd.getStatus() + " " + values.get("Route") + " " + values.get("Protocol") + " " + values.get("Next hop"));
            }
        }
        assertEquals(2, routes.size());
        assertEquals(expected, routes);
        Identifier request = ((ServiceRequestManager) lookup("ServiceRequestManagerEJB")).createAuditServiceRequest(service);
        JobInfoTO run = done(jobs.scheduleServiceAudit(request, now(order)).getId(), true);
        Map<String, String> configs = new TreeMap<String, String>();
        for (NetworkServiceConfigurationAuditResult r : services.getNetworkServiceConfigurationAuditResults(service)) {
            configs.put(r.getDeviceName(), r.getStatus());
        }
        assertEquals(JobStatus.SUCCESS + " {l3vpn-pe-94=Up, l3vpn-pe-95=Up}", run.getJobStatus() + " " + configs);
    }

    /** The decommission removes the VRF, its policies and the UNI's unit from both PEs. */
    @Test
    public void d_decommissionRemovesTheVpn() throws Exception {
        Identifier request = ((ServiceRequestManager) lookup("ServiceRequestManagerEJB")).createDecommissionServiceRequest(service, "super");
        done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleDecommission(request, now(order)).getId(), false);
        for (int i = 0; i < 2; i++) {
            String config = devices.device(ADDRESSES[i]).committedXml();
            assertFalse(config, config.contains(vrf) || config.contains("<name>" + VLAN + "</name>"));
            assertTrue(config, config.contains("<name>" + PORT + "</name>"));
        }
    }

    /** The order made, its UNIs on the VLAN given, and deployed onto both PEs; its VRF's name. */
    private static String deploy(ServiceRequest sr, int vlan) throws Exception {
        awaitInSync(pes);
        for (ServiceEndpoint e : sr.getServiceEndpoints()) {
            ((L3Dot1qAccesspoint) e.getAccesspoint()).setVlanId(vlan);
        }
        ProvisioningPEs.deploy(sr);
        return sr.getName().replace('-', '_');
    }

    /** the members of the PE's community of that name as committed */
    private static String members(String address, String community) {
        Matcher m = Pattern.compile("<community><name>" + community + "</name><members>(.*?)</members></community>")
                .matcher(devices.device(address).committedXml());
        return m.find() ? m.group(1) : null;
    }

    /** A multihomed order (both PEs' UNIs in one group): both PEs carry one site of origin, origin:<AS>:<site id>. */
    @Test
    public void e_multihomedGroupHasOneSiteOfOrigin() throws Exception {
        ServiceRequest sr = order("l3vpn-mh-" + System.nanoTime(), true);
        for (ServiceEndpoint e : sr.getServiceEndpoints()) {
            e.setMultiHomedGroupName(sr.getName());
        }
        String soo = deploy(sr, VLAN + 1) + "_soo_comm";
        assertTrue(members(ADDRESSES[0], soo), String.valueOf(members(ADDRESSES[0], soo)).matches("origin:\\d+:\\d+"));
        assertEquals(members(ADDRESSES[0], soo), members(ADDRESSES[1], soo));
    }

    /**
     * A hub-and-spoke order (the hub on the first PE, a spoke on the other): each imports the route target the other
     * exports.
     */
    @Test
    public void f_hubAndSpokeImportEachOthersRouteTarget() throws Exception {
        ServiceRequest sr = order("l3vpn-hs-" + System.nanoTime(), true);
        for (int i = 0; i < 2; i++) {
            L3VPNAccesspointConnectivity conn = (L3VPNAccesspointConnectivity) sr.getServiceEndpoints().get(i).getAccesspointConnectivity();
            conn.setTypeEnum(i == 0 ? L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF : L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF);
            conn.setHubVRFRT("AutoPickRT");
            conn.setSpokeVRFRT("AutoPickRT");
        }
        String name = deploy(sr, VLAN + 2);
        String[] imports = new String[2];
        String[] exports = new String[2];
        for (int i = 0; i < 2; i++) {
            String config = devices.device(ADDRESSES[i]).committedXml();
            Matcher m = Pattern.compile("<instance><name>" + name + "</name>.*?<vrf-import>(.*?)</vrf-import><vrf-export>(.*?)"
                    + "</vrf-export>").matcher(config);
            assertTrue(config, m.find());
            imports[i] = members(ADDRESSES[i], m.group(1));
            exports[i] = members(ADDRESSES[i], m.group(2));
        }
        assertTrue(exports[0] + " " + exports[1], (exports[0] + " " + exports[1]).matches("target:65020:\\d+ target:65020:\\d+")
                && !exports[0].equals(exports[1]));
        assertEquals(exports[0] + " " + exports[1], imports[1] + " " + imports[0]);
    }
}
