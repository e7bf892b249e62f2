package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditCommand;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.standin.device.StandInDevices;
import org.xml.sax.InputSource;

/**
 * Service provisioning from prestaging to a deployed service, as its screens call the beans, on two stand-in PEs
 * (127.0.0.90-91: MPLS, LDP, BGP l2vpn, a loopback and AS 65020): the prestaging discovery's results list both as
 * N-PEs, the PE assignment records them with their UNI and their AS (with its RT and RD pools), an E-Line LDP order
 * between their UNIs is deployed onto both and its results read back, the service is listed and passes its functional
 * and configuration audits (the latter reports a PE once its UNI unit is deleted); a VLAN outside the UNI's pool is
 * refused.
 * The methods run in name order, each on what the one before made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceProvisioningChainTest {

    private static final String[] ADDRESSES = {"127.0.0.90", "127.0.0.91"};
    private static final String PORT = "ge-0/0/1";
    private static final int AS = 65020;
    private static ProvisioningPEs started;
    private static StandInDevices devices;
    private static int prestageJob;
    private static final Map<String, Integer> prestaged = new TreeMap<String, Integer>();
    private static final List<PEDevice> pes = new ArrayList<PEDevice>();
    private static String customer;
    private static String order;
    private static Identifier service;

    private static String name(String address) {
        return "prov-pe-" + address.substring(8);
    }

    private static String loopback(String address) {
        return "10.255.0." + address.substring(8);
    }

    /**
     * core port with MPLS and LDP, the customer port (its unit on VLAN 700), the loopback, the autonomous system, and an
     * iBGP l2vpn session to the other PE
     */
    private static String configuration(String address, String peer) {
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.0." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>" + PORT + "</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation><unit><name>700</name><encapsulation>vlan-ccc</encapsulation><vlan-id>700</vlan-id></unit>"
                + "</interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
                + loopback(address) + "/32</name></address></inet></family></unit></interface></interfaces><routing-options>"
                + "<autonomous-system><as-number>" + AS + "</as-number></autonomous-system></routing-options><protocols><mpls>"
                + "<interface><name>ge-0/0/0.0</name></interface></mpls><ldp><interface><name>ge-0/0/0.0</name></interface>"
                + "<interface><name>lo0.0</name></interface></ldp><bgp><group><name>ibgp</name><type>internal</type>"
                + "<local-address>" + loopback(address) + "</local-address><family><l2vpn><signaling/></l2vpn></family>"
                + "<neighbor><name>" + loopback(peer) + "</name></neighbor></group></bgp></protocols></configuration>";
    }

    @BeforeClass
    public static void startPEsAndHost() throws Exception {
        started = ProvisioningPEs.start("prov-pe-", ADDRESSES, new String[] {configuration(ADDRESSES[0], ADDRESSES[1]),
            configuration(ADDRESSES[1], ADDRESSES[0])}, PORT);
        devices = started.devices;
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /** The prestaging discovery's results (both screens' listings) name both PEs N-PEs with their loopbacks. */
    @Test
    public void a_prestagingDiscoveryListsBothPEs() throws Exception {
        PreStageDeviceManager prestage = (PreStageDeviceManager) lookup("PreStageDeviceManagerEJB");
        prestageJob = ProvisioningPEs.prestage("prov-pe-", new TreeMap<String, Integer>());
        for (PreStageDevice d : prestage.getPreStageDeviceJobResults(new PagingContext(), prestageJob)) {
            if (d.getDeviceName().startsWith("prov-pe-")) {
                prestaged.put(d.getDeviceName(), d.getId());
                assertEquals(d.getDeviceName(), PreStageDevice.RoleEnum.N_PE + " lo0.0 " + loopback(d.getManagementIpAddress()),
                        d.getRole() + " " + d.getLoopbackInterfaceName() + " " + d.getLoopbackInterfaceIpAddress());
            }
        }
        assertEquals("[prov-pe-90, prov-pe-91]", prestaged.keySet().toString());
        List<String> discovered = new ArrayList<String>();
        for (PreStageDeviceDiscovery d : ((PreStageJobResultManager) lookup("PreStageJobResultManagerEJB"))
                .getDiscoveryJobResults(new PagingContext(), prestageJob)) {
            discovered.add(d.getDeviceName() + " " + d.getRole());
        }
        assertTrue(discovered.toString(), discovered.contains("prov-pe-90 N_PE") && discovered.contains("prov-pe-91 N_PE"));
    }

    /**
     * The assign screen's job records both as PE devices with their loopback and UNI, and with the autonomous system the
     * import read from their configuration, which has its route target and route distinguisher pools.
     */
    @Test
    public void b_assignmentRecordsBothPEsWithTheirInterfaces() throws Exception {
        int job = ((ServiceJobManager) lookup("ServiceJobManagerEJB")).assignPE(
                new ArrayList<Integer>(prestaged.values()), prestageJob, now(null)).getId();
        done(job, false);
        for (PreStageDeviceAssignment a : ((PreStageJobResultManager) lookup("PreStageJobResultManagerEJB"))
                .getAssignmentJobResults(new PagingContext(), job)) {
            assertEquals(a.getDeviceName(), "Assigned", a.getStatus());
        }
        NetworkInventoryManager inventory = (NetworkInventoryManager) lookup("NetworkInventoryManagerEJB");
        for (String address : ADDRESSES) {
            PEDevice pe = inventory.getPeDeviceByName(name(address));
            assertNotNull(name(address) + " not recorded", pe);
            assertEquals(loopback(address), pe.getLoopbackAddress());
            List<String> ports = new ArrayList<String>();
            for (PEInterface intf : inventory.findInterfacesByPedeviceId(pe.getId())) {
                ports.add(intf.getName());
            }
            assertEquals("[" + PORT + "]", ports.toString());
            assertNotNull(name(address) + " without an AS", pe.getAutonomousSystem());
            // the PE's AS carries its id, which the AS of the number has
            ResourcePoolManager pools = (ResourcePoolManager) lookup("ResourcePoolManagerEJB");
            UUId as = new UUId(pe.getAutonomousSystem().getId());
            assertEquals(inventory.getASIdByASNumber(AS) + " AsRTPool" + AS + " AsRDPool" + AS, pe.getAutonomousSystem().getId() + " "
                    + pools.getRPByMEandRPType(as, ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER).getPoolName() + " "
                    + pools.getRPByMEandRPType(as, ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER).getPoolName());
            pes.add(pe);
        }
    }

    /**
     * The UNIs' VLAN pools take their profile's range (1-4094) less the VLANs the import found configured on the UNI:
     * an order for VLAN 4095, or for VLAN 700 (the UNI's unit 700), is refused and not kept.
     */
    @Test
    public void c_vlanOutsideThePoolIsRefused() throws Exception {
        customer = ProvisioningPEs.customer("prov-customer-");
        ServiceRequestManager orders = (ServiceRequestManager) lookup("ServiceRequestManagerEJB");
        for (int vlan : new int[] {4095, 700}) {
            String name = "prov-eline-" + vlan + "-" + System.nanoTime();
            try {
                orders.createServiceRequestFromServiceEndpoints(ProvisioningPEs.eLineOrder(name, customer, pes, PORT, vlan, 0));
                fail("VLAN " + vlan + " taken");
            } catch (Exception expected) {
                assertTrue(String.valueOf(expected.getMessage()), String.valueOf(expected.getMessage()).contains("VLAN ID"));
            }
            assertFalse(orders.isServiceRequestNameinUse(name));
        }
    }

    /** The order is deployed onto both PEs, each PE's result reads back, and each PE holds its unit and l2circuit. */
    @Test
    public void d_eLineOrderIsDeployedOnBothPEs() throws Exception {
        order = "prov-eline-" + System.nanoTime();
        assertEquals("{prov-pe-90=DEPLOYED, prov-pe-91=DEPLOYED}", ProvisioningPEs.deploy(ProvisioningPEs.eLineOrder(order, customer, pes, PORT, 600, 0)).toString());
        for (int i = 0; i < 2; i++) {
            String config = devices.device(ADDRESSES[i]).committedXml();
            assertTrue(config, config.contains("<unit><name>600</name><encapsulation>vlan-ccc</encapsulation><vlan-id>600</vlan-id>"));
            // the UNI port takes flexible-ethernet-services: a device refuses vlan-tagging beside flexible-vlan-tagging
            assertFalse(config, config.contains("<vlan-tagging/>"));
            assertTrue(config, config.contains("<l2circuit><neighbor><name>" + loopback(ADDRESSES[1 - i])
                    + "</name><interface><name>" + PORT + ".600</name><virtual-circuit-id>"));
        }
    }

    /** The service inventory lists the deployed service; its functional audit passes on both PEs. */
    @Test
    public void e_serviceIsListedAndFunctionallyAudited() throws Exception {
        ServiceInventoryManager services = (ServiceInventoryManager) lookup("ServiceInventoryManagerEJB");
        PagingContext all = new PagingContext();
        all.setPageSize(1000);
        ServiceInventoryGenericProperties service = null;
        for (ServiceInventoryGenericProperties s : services.getAllServiceInventory(all)) {
            service = order.equals(s.getName()) ? s : service;
        }
        assertNotNull(order + " not listed", service);
        assertEquals(customer + " ELine-LDP-VLAN", service.getCustomerName() + " " + service.getPolicyName());
        Identifier id = new Identifier(service.getSvcId().intValue());
        ServiceProvisioningChainTest.service = id;
        // the audit asks each PE for its l2circuit connection towards the other; it passes where the PE reports it Up
        done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleFunctionalAudit(id, now(order)).getId(), false);
        Map<String, String> audited = new TreeMap<String, String>();
        for (NetworkServiceFunctionalAuditResult r : services.getNetworkFunctionalAuditResults(id)) {
            audited.put(r.getDeviceName(), r.getStatus());
        }
        assertEquals("{prov-pe-90=Up, prov-pe-91=Up}", audited.toString());
        // each PE's command result, as the audit's link screen reads it: the connection the PE named, on the order's VC
        List<String> ordered = new ArrayList<String>();
        List<String> connections = new ArrayList<String>();
        for (FunctionalAuditDevice pe : services.getFunctionalAuditResults(id, false).getFunctionalAuditDevices()) {
            for (FunctionalAuditDevice remote : pe.get_remoteDevices()) {
                FunctionalAuditCommand cmd = services.getFunctionalAuditResults(id, pe.get_deviceName(),
                        remote.get_deviceName()).getControlCommand();
                Map<String, String> values = cmd.getResults();
                ordered.add("SUCCESS Up " + PORT + ".600(vc " + values.get("vcidValue") + ")");
                connections.add(cmd.getStatus() + " " + values.get("Connection status") + " " + values.get("Connection"));
            }
        }
        assertEquals(2, ordered.size());
        assertEquals(ordered, connections);
    }

    /** A configuration audit as its dialog runs it: the job's outcome and each PE's result. */
    private static String configurationAudit() throws Exception {
        Identifier request = ((ServiceRequestManager) lookup("ServiceRequestManagerEJB")).createAuditServiceRequest(service);
        JobInfoTO run = done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleServiceAudit(request, now(order)).getId(), true);
        Map<String, String> audited = new TreeMap<String, String>();
        for (NetworkServiceConfigurationAuditResult r : ((ServiceInventoryManager) lookup("ServiceInventoryManagerEJB"))
                .getNetworkServiceConfigurationAuditResults(service)) {
            audited.put(r.getDeviceName(), r.getStatus() + ("Up".equals(r.getStatus()) ? "" : " " + r.getDetails()));
        }
        return run.getJobStatus() + " " + audited;
    }

    /** The configuration audit finds the deployment on both PEs; once one PE's UNI unit is deleted, it reports that PE. */
    @Test
    public void f_configurationAuditFindsTheDeployment() throws Exception {
        assertEquals(JobStatus.SUCCESS + " {prov-pe-90=Up, prov-pe-91=Up}", configurationAudit());
        devices.device(ADDRESSES[1]).mergeCandidate(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                new StringReader("<configuration><interfaces><interface><name>" + PORT + "</name><unit operation=\"delete\"><name>600"
                        + "</name></unit></interface></interfaces></configuration>"))).getDocumentElement(), false);
        devices.device(ADDRESSES[1]).commit("UNI unit removed");
        // the commit's syslog brings the PE's resync, which stores its configuration without the unit
        IConfigurationService configs = (IConfigurationService) lookup("ConfigServiceEJB");
        int pe = pes.get(1).getCmpLogicalDeviceUUID().getRowId();
        for (int i = 0; i < 120 && configs.getLatestConfiguration(pe, null).contains("<name>600</name>"); i++) {
            Thread.sleep(1000);
        }
        String audit = configurationAudit();
        assertTrue(audit, audit.startsWith(JobStatus.FAILURE + " {prov-pe-90=Up, prov-pe-91=Down ")
                && audit.contains("UNI 600.600 is missing"));
    }
}
