package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.awaitInSync;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.now;
import static net.jalnero.jmp.provisioning.client.ServiceDefinitionLandingPageServletTest.proxy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.DeprecateServiceDefinitionConfirmationDialogBuilder;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionInventoryLandingPage;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.VPLSServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationServiceVPLS;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * E-LAN VPLS (standard definition ELan-VPLS-BGP-FullMesh) on two stand-in PEs (127.0.0.92-93: MPLS, LDP, an iBGP
 * group with l2vpn signalling, their AS), prestaged and assigned: an order made as the order screen makes it is
 * deployed onto both (the VPLS routing instance with the PE's site, the UNI unit and its bandwidth), listed (its
 * definition is offered for deprecation and cannot be unpublished while the service uses it), passes
 * its functional and configuration audits (the latter reports a PE once its UNI unit is deleted), and is
 * decommissioned; a VLAN outside the UNI's pool is refused; an order whose endpoints name its routing instance is
 * deployed under that name. The methods run in name order, each on what the one
 * before made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ELanVPLSProvisioningTest {

    private static final String[] ADDRESSES = {"127.0.0.92", "127.0.0.93"};
    private static final String PORT = "ge-0/0/1";
    private static final int VLAN = 1320;
    private static ProvisioningPEs started;
    private static List<PEDevice> pes;
    private static String customer;
    private static String order;
    private static Identifier service;

    private static String loopback(String address) {
        return "10.255.0." + address.substring(8);
    }

    /** core port with MPLS and LDP, the customer port, the loopback, an iBGP l2vpn session to the other PE, the AS */
    private static String configuration(String address, String peer) {
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.1." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>" + PORT + "</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation></interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
                + loopback(address) + "/32</name></address></inet></family></unit></interface></interfaces>"
                + "<routing-options><autonomous-system><as-number>65020</as-number></autonomous-system></routing-options>"
                + "<protocols><mpls><interface><name>ge-0/0/0.0</name></interface></mpls><ldp><interface><name>ge-0/0/0.0"
                + "</name></interface><interface><name>lo0.0</name></interface></ldp><bgp><group><name>ibgp</name><type>"
                + "internal</type><local-address>" + loopback(address) + "</local-address><family><l2vpn><signaling/>"
                + "</l2vpn></family><neighbor><name>" + loopback(peer) + "</name></neighbor></group></bgp></protocols>"
                + "</configuration>";
    }

    @BeforeClass
    public static void startPEsAndHost() throws Exception {
        started = ProvisioningPEs.start("vpls-pe-", ADDRESSES, new String[] {configuration(ADDRESSES[0], ADDRESSES[1]),
            configuration(ADDRESSES[1], ADDRESSES[0])}, PORT);
        pes = ProvisioningPEs.prestageAndAssign("vpls-pe-");
        customer = ProvisioningPEs.customer("vpls-customer-");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /** An order of the standard full-mesh definition between the PEs' UNIs, as the order screen makes it. */
    private static ServiceRequest order(String name, int vlan) {
        ServiceRequestBeanInterface bean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        bean.setServiceType("VPLS");
        bean.setAutoPickVRFRT(true);
        bean.setNormalizedVlanTypeCode(NormalizedVlanTypeEnum.NORMALIZED_ALL.code());
        bean.setConnectivity(JxDynamicProxy.getProxy(ServiceRequestConnectivityBeanInterface.class));
        List<ServiceRequestUNIBeanInterface> unis = new ArrayList<ServiceRequestUNIBeanInterface>();
        for (PEDevice pe : pes) {
            ServiceRequestUNIBeanInterface uni = JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
            uni.setPeDeviceID(String.valueOf(pe.getId()));
            uni.setEthernetOption("DOT1QSINGLE");
            uni.setPhysicalInterface(PORT);
            uni.setPhyIfEncap("flexible-ethernet-services");
            uni.setLogIfEncap("vlan-vpls");
            uni.setVlanID(vlan);
            uni.setMacLearning(true);
            uni.setBW("10");
            unis.add(uni);
        }
        bean.setUni(unis);
        ServiceRequest sr = ProvisioningPEs.request(name, customer, "ELan-VPLS-BGP-FullMesh");
        ((VPLSServiceOrderConverter) IServiceOrderTransformerFactory.getTransformer(bean, "ADD")).populateEndpoints(sr, bean);
        return sr;
    }

    /** The PE's VPLS routing instance as committed, from its name on (empty when it has none). */
    private static String instance(int pe) throws Exception {
        String config = started.devices.device(ADDRESSES[pe]).committedXml();
        int at = config.indexOf("<instance><name>" + order.replace('-', '_') + "</name>");
        return at < 0 ? "" : config.substring(at, config.indexOf("</instance>", at));
    }

    /**
     * The order is deployed onto both PEs: each holds the VPLS routing instance (route distinguisher and vrf-target
     * from the PEs' AS, its site with its own identifier and the UNI's unit), the unit on the order's VLAN and its
     * bandwidth's policer and filter; each PE's result reads back Deployed, and the service inventory lists the service
     * Deployed.
     */
    @Test
    public void a_orderIsDeployedOnBothPEs() throws Exception {
        order = "vpls-" + System.nanoTime();
        assertEquals("{vpls-pe-92=DEPLOYED, vpls-pe-93=DEPLOYED}", ProvisioningPEs.deploy(order(order, VLAN)).toString());
        List<String> sites = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            String config = started.devices.device(ADDRESSES[i]).committedXml();
            assertTrue(config, config.contains("<unit><name>" + VLAN + "</name><encapsulation>vlan-vpls</encapsulation>"
                    + "<vlan-id>" + VLAN + "</vlan-id><family><vpls><filter><input><filter-name>filter_in_" + PORT + "_" + VLAN));
            assertTrue(config, config.contains("<policer><name>policer_in_" + PORT + "_" + VLAN + "</name><if-exceeding>"
                    + "<bandwidth-limit>10m</bandwidth-limit>"));
            String instance = instance(i);
            assertTrue(config, instance.matches(".*<instance-type>vpls</instance-type><interface><name>" + PORT + "\\." + VLAN
                    + "</name></interface><route-distinguisher><rd-type>65020:[0-9]+</rd-type></route-distinguisher>"
                    + "<vrf-target><community>target:65020:[0-9]+</community></vrf-target>.*"));
            sites.add(instance.replaceAll(".*<site><name>[^<]*</name><site-identifier>([0-9]+)</site-identifier>"
                    + "<site-preference>primary</site-preference><interface><name>" + PORT + "\\." + VLAN + "</name></interface>"
                    + "</site>.*", "$1"));
        }
        assertTrue("each PE its own site: " + sites, sites.get(0).matches("[0-9]+") && sites.get(1).matches("[0-9]+")
                && !sites.get(0).equals(sites.get(1)));
        PagingContext all = new PagingContext();
        all.setPageSize(1000);
        ServiceInventoryGenericProperties listed = null;
        for (ServiceInventoryGenericProperties s : ((ServiceInventoryManager) lookup("ServiceInventoryManagerEJB"))
                .getAllServiceInventory(all)) {
            listed = order.equals(s.getName()) ? s : listed;
        }
        assertNotNull(order + " not listed", listed);
        assertEquals(customer + " ELan-VPLS-BGP-FullMesh Deployed", listed.getCustomerName() + " " + listed.getPolicyName()
                + " " + listed.getState());
        service = new Identifier(listed.getSvcId().intValue());
    }

    /** The service's details, as its inventory view builds them, give each UNI its PE's name and id. */
    @Test
    public void ab_inventoryDetailsGiveEachUNIItsPE() throws Exception {
        ServiceInventoryBean details = ServiceInventoryUtil.transformDOtoBean(
                ((ServiceInventoryManager) lookup("ServiceInventoryManagerEJB")).getNetworkServiceDetailsById(service));
        Map<String, String> expected = new TreeMap<String, String>();
        for (PEDevice pe : pes) {
            expected.put(pe.getName(), String.valueOf(pe.getId()));
        }
        Map<String, String> unis = new TreeMap<String, String>();
        for (UNIBean uni : details.getEndPoints()) {
            unis.put(uni.getDeviceName(), uni.getDeviceId());
        }
        assertEquals(expected, unis);
    }

    /** JxServlet's answer to the event of the screen's action on the selection. */
    private static String screen(Class<?> action, String eventId, String selection) throws Exception {
        Map<String, Object> ctx = new HashMap<String, Object>();
        ctx.put("getContextPath", "/serviceui");
        Map<String, Object> cfg = new HashMap<String, Object>();
        cfg.put("getServletContext", proxy(ServletContext.class, ctx));
        Map<String, Object> ses = new HashMap<String, Object>();
        ses.put("getId", "S1");
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("getMethod", "POST");
        req.put("getSession", proxy(HttpSession.class, ses));
        req.put("getContextPath", "/serviceui");
        req.put("getServletPath", "/CMPServlet");
        req.put("getParameter:action", action.getName());
        req.put("getParameter:eventId", eventId);
        req.put("getParameter:properties", selection);
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));
        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
        return out.toString();
    }

    /** the id of the standard definition the order uses */
    private static String definitionId() throws Exception {
        return ProvisioningUtilities.toIdAsString(((ServiceDefinitionManager) lookup("ServiceDefinitionManagerEJB"))
                .findServiceDefinitionByName("ELan-VPLS-BGP-FullMesh").getMOID());
    }

    /** The deprecate dialog lists the selected VPLS definition, so that its Deprecate reaches it. */
    @Test
    public void ac_deprecateDialogListsTheDefinition() throws Exception {
        String dialog = screen(DeprecateServiceDefinitionConfirmationDialogBuilder.class, "load", "[" + definitionId() + "]");
        assertTrue(dialog, dialog.contains("ELan-VPLS-BGP-FullMesh"));
    }

    /** The published definition the deployed service uses cannot be unpublished. */
    @Test
    public void ad_definitionInUseIsNotUnpublished() throws Exception {
        String actions = screen(ServiceDefinitionInventoryLandingPage.class, "checkCondition", "[\"" + definitionId() + "\"]");
        assertTrue(actions, actions.contains("Cannot unpublish service definition used by an active service"));
    }

    /**
     * The functional audit asks each PE for its VPLS connection to the other PE's site, which passes on both; the
     * configuration audit finds the deployment on both.
     */
    @Test
    public void b_serviceIsAudited() throws Exception {
        ServiceInventoryManager services = (ServiceInventoryManager) lookup("ServiceInventoryManagerEJB");
        done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleFunctionalAudit(service, now(order)).getId(), false);
        Map<String, String> audited = new TreeMap<String, String>();
        for (NetworkServiceFunctionalAuditResult r : services.getNetworkFunctionalAuditResults(service)) {
            audited.put(r.getDeviceName(), r.getStatus());
        }
        assertEquals("{vpls-pe-92=Up, vpls-pe-93=Up}", audited.toString());
        assertEquals(JobStatus.SUCCESS + " {vpls-pe-92=Up, vpls-pe-93=Up}", configurationAudit());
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

    /** Once one PE's UNI unit is deleted and the PE resynced, the configuration audit reports that PE. */
    @Test
    public void c_configurationAuditReportsAMissingUnit() throws Exception {
        started.devices.device(ADDRESSES[1]).mergeCandidate(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new InputSource(new StringReader("<configuration><interfaces><interface><name>" + PORT + "</name><unit "
                        + "operation=\"delete\"><name>" + VLAN + "</name></unit></interface></interfaces></configuration>")))
                .getDocumentElement(), false);
        started.devices.device(ADDRESSES[1]).commit("UNI unit removed");
        IConfigurationService configs = (IConfigurationService) lookup("ConfigServiceEJB");
        int pe = pes.get(1).getCmpLogicalDeviceUUID().getRowId();
        for (int i = 0; i < 120 && configs.getLatestConfiguration(pe, null).contains("<name>" + VLAN + "</name><encapsulation>"); i++) {
            Thread.sleep(1000);
        }
        String audit = configurationAudit();
        assertTrue(audit, audit.startsWith(JobStatus.FAILURE + " {vpls-pe-92=Up, vpls-pe-93=Down ")
                && audit.contains("UNI " + PORT + "." + VLAN + " is missing"));
    }

    /**
     * The decommission, once the PEs are in sync again after the audits' commits, removes the routing instance, the
     * unit, the policer and the filter from both PEs.
     */
    @Test
    public void d_decommissionRemovesTheInstanceAndUnit() throws Exception {
        awaitInSync(pes);
        Identifier request = ((ServiceRequestManager) lookup("ServiceRequestManagerEJB")).createDecommissionServiceRequest(
                service, "super");
        done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleDecommission(request, now(order)).getId(), false);
        for (int i = 0; i < 2; i++) {
            String config = started.devices.device(ADDRESSES[i]).committedXml();
            assertEquals(config, "", instance(i));
            assertFalse(config, config.contains("<unit><name>" + VLAN + "</name>") || config.contains("_in_" + PORT + "_" + VLAN));
            assertTrue(config, config.contains("<interface><name>" + PORT + "</name>"));
        }
    }

    /** The UNIs' VLAN pools take their profile's range (1-4094): an order for VLAN 4095 is refused and not kept. */
    @Test
    public void e_vlanOutsideThePoolIsRefused() throws Exception {
        ServiceRequestManager orders = (ServiceRequestManager) lookup("ServiceRequestManagerEJB");
        String name = "vpls-4095-" + System.nanoTime();
        try {
            orders.createServiceRequestFromServiceEndpoints(order(name, 4095));
            fail("VLAN 4095 taken");
        } catch (Exception expected) {
            assertTrue(String.valueOf(expected.getMessage()), String.valueOf(expected.getMessage()).contains("VLAN ID"));
        }
        assertFalse(orders.isServiceRequestNameinUse(name));
    }

    /** The prevalidation refuses an element's fast-reroute-priority on a PE running 9.x, not on one running 11.4. */
    @Test
    public void f_fastReroutePriorityIsRefusedOnlyOn9x() throws Exception {
        Document sr = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<ServiceRequest><ServiceType>VPLS</ServiceType><serviceElementList><serviceElement><deviceName>vpls-pe-92"
                + "</deviceName><dynamicParameters><item><name>fast-reroute-priority</name><value>high</value></item>"
                + "</dynamicParameters></serviceElement></serviceElementList></ServiceRequest>")));
        Document config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<configuration/>")));
        assertEquals(1, new ServiceDeliveryPreValidationServiceVPLS("MX", "9.3R2.8").staticCheck4BGPPE("MX", "9.3R2.8", sr,
                config).size());
        assertEquals(0, new ServiceDeliveryPreValidationServiceVPLS("MX", "11.4R3.4").staticCheck4BGPPE("MX", "11.4R3.4", sr,
                config).size());
    }

    /**
     * An order whose endpoints give the routing instance a name is deployed, once the PEs are in sync again after the
     * decommission, on both PEs under that name.
     */
    @Test
    public void g_instanceNamedByTheEndpointsIsDeployedUnderThatName() throws Exception {
        awaitInSync(pes);
        String name = "vpls-named-" + System.nanoTime();
        String instance = "vpls_instance_" + System.nanoTime();
        ServiceRequest sr = order(name, VLAN + 1);
        for (ServiceEndpoint e : sr.getServiceEndpoints()) {
            ((VPLSAccesspointConnectivity) e.getAccesspointConnectivity()).setName(instance);
        }
        ProvisioningPEs.deploy(sr);
        for (int i = 0; i < 2; i++) {
            String config = started.devices.device(ADDRESSES[i]).committedXml();
            assertTrue(config, config.contains("<instance><name>" + instance + "</name>"));
        }
    }
}
