package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.inventory.EXPType;
import net.jalnero.jmp.cems.inventory.Scheduler;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.PEDeviceComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.QosProfileComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooser;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooserLoadAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserLoadAction;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Service orders with QoS, whose screens and delivery read QoS through the service registry, on three stand-in MX PEs
 * (127.0.0.160-162) prestaged and assigned: QoS domain discovery puts the two whose class of service sits on their
 * core port (160, 161) in one domain (162 has it on its customer port only), and two profiles are made in that domain.
 * A service definition made on the add screen offers and carries the QOS extension and the order's definition chooser
 * lists it; the order screen's QoS profile list shows the profile with its domain; with the profile chosen, the PE
 * choosers list the PEs of that domain only; an E-Line LDP order with the profile deploys onto 160 and 161 with the
 * E-Line unit and circuit and the profile's class of service on the UNI; an order for the other profile, whose
 * scheduler profile differs, is refused on the same port. The methods run in name order, the last on what the one
 * before deployed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QoSServiceOrderTest {

    private static final String[] ADDRESSES = {"127.0.0.160", "127.0.0.161", "127.0.0.162"};
    private static final String PREFIX = "qos-pe-";
    private static final String PORT = "ge-0/0/1";
    private static ProvisioningPEs started;
    /** the PEs of the domain (160, 161) */
    private static List<PEDevice> pes;
    private static String customer;
    private static final String[] PROFILES = {"qos-order-gold-" + System.nanoTime(), "qos-order-silver-" + System.nanoTime()};
    /** the name of the domain of the PEs and the profiles */
    private static String domain;
    /** the servlet context (its UIModelDef cache) and the session (its web cache) of the screens' calls */
    private static final Map<String, Object> context = new HashMap<String, Object>();
    private static final Map<String, Object> session = new HashMap<String, Object>();

    private static String loopback(String address) {
        return "10.255.1." + address.substring(8);
    }

    /**
     * core port with MPLS and LDP, the customer port (its unit on VLAN 700), the loopback, AS 65030, an iBGP l2vpn
     * session, and the class of service (classifier, rewrite rule, scheduler map) on the core port (or on the customer
     * port's unit only)
     */
    private static String configuration(String address, String peer, boolean cosOnCore) {
        String lp = "<loss-priority><name>low</name>";
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.1." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>" + PORT + "</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation><unit><name>700</name><encapsulation>vlan-ccc</encapsulation><vlan-id>700</vlan-id>"
                + "</unit></interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
                + loopback(address) + "/32</name></address></inet></family></unit></interface></interfaces><routing-options>"
                + "<autonomous-system><as-number>65030</as-number></autonomous-system></routing-options><protocols><mpls>"
                + "<interface><name>ge-0/0/0.0</name></interface></mpls><ldp><interface><name>ge-0/0/0.0</name></interface>"
                + "<interface><name>lo0.0</name></interface></ldp><bgp><group><name>ibgp</name><type>internal</type>"
                + "<local-address>" + loopback(address) + "</local-address><family><l2vpn><signaling/></l2vpn></family>"
                + "<neighbor><name>" + loopback(peer) + "</name></neighbor></group></bgp></protocols>"
                + "<class-of-service><classifiers><exp><name>core</name><forwarding-class><name>best-effort</name>" + lp
                + "<code-points>000</code-points></loss-priority></forwarding-class></exp></classifiers><rewrite-rules><exp>"
                + "<name>core</name><forwarding-class><name>best-effort</name>" + lp + "<code-point>000</code-point>"
                + "</loss-priority></forwarding-class></exp></rewrite-rules><schedulers><name>be</name><transmit-rate><percent>"
                + "100</percent></transmit-rate></schedulers><scheduler-maps><name>core</name><forwarding-class><name>best-effort"
                + "</name><scheduler>be</scheduler></forwarding-class></scheduler-maps><interfaces><interface><name>"
                + (cosOnCore ? "ge-0/0/0" : PORT) + "</name><scheduler-map>core</scheduler-map><unit><name>"
                + (cosOnCore ? "0" : "700") + "</name><classifiers><exp>core</exp></classifiers><rewrite-rules><exp>core</exp>"
                + "</rewrite-rules></unit></interface></interfaces></class-of-service></configuration>";
    }

    /** a scheduler of the forwarding class at the transmit rate (percent), priority and buffer (percent) */
    private static SchedulerDetail scheduler(String fc, long percent, SchedulerPriorityType priority) {
        SchedulerDetail s = new SchedulerDetail();
        s.setName(fc);
        s.setForwardingClassName(fc);
        s.setSchedulerName(fc);
        s.setTransmitRateValue(percent);
        s.setTransmitRateType(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10);
        s.setBufferSize((int) percent);
        s.setBufferSizeType(2);
        s.setPriority(priority);
        SchedulerPLP low = new SchedulerPLP();
        low.setName("low");
        low.setPLP(PLPActionType.LOW);
        s.addPLP(low);
        return s;
    }

    /**
     * A three-level BA profile as the profile screen stores it: classes REALTIME (802.1p 5) and DEFAULT (802.1p 0),
     * EXP rewrite rules, and an egress scheduler profile (made first, in the domain) of REALTIME at realtime percent.
     */
    private static void profile(QoSArchitectPersistenceManager qos, DiffServDomain domain, String name, long realtime)
            throws Exception {
        QoSProfile profile = new QoSProfile();
        profile.setName(name);
        profile.setQoSProfileType(QoSProfileType.BA_X_THREE_LEVEL);
        BAClassification classifier = new BAClassification();
        classifier.setCodePointType(CodePointType.DOT1P);
        CoSRewriteRuleSet rewrite = new CoSRewriteRuleSet();
        rewrite.setCodePointType(CodePointType.EXP);
        SchedulerProfile schedulers = new SchedulerProfile();
        schedulers.setName(name + "-schedulers");
        schedulers.setSchedulerLevel(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL);
        schedulers.setIntfShapingOverSubRatio(-1);
        schedulers.setPortShapingOverSubRatio(-1);
        schedulers.setDomain(domain);
        SchedulerDetailMap map = new SchedulerDetailMap();
        map.setName(name + "-map");
        String[] classes = {"REALTIME", "DEFAULT"};
        byte[] codePoints = {5, 0};
        byte[] exp = {EXPType.EF.getCode(), EXPType.BE.getCode()};
        for (int i = 0; i < 2; i++) {
            BAClass ba = new BAClass();
            ba.setForwardingClassName(classes[i]);
            ba.setCodePoints(new byte[] {codePoints[i]});
            PLPInClass in = new PLPInClass();
            in.setPLP(PLPActionType.LOW);
            in.setCodePoints(new byte[] {codePoints[i]});
            ba.addPLP(in);
            classifier.addBAClass(ba);
            CoSRewriteRule rule = new CoSRewriteRule();
            rule.setName(classes[i]);
            rule.setForwardingClassName(classes[i]);
            List<PLPInMarking> marks = new ArrayList<PLPInMarking>();
            PLPInMarking mark = new PLPInMarking();
            mark.setName("low");
            mark.setPLP(PLPActionType.LOW);
            mark.setCodePoint(exp[i]);
            marks.add(mark);
            rule.setPLPs(marks);
            rewrite.addRewriteRule(rule);
            SchedulerDetail s = scheduler(classes[i], i == 0 ? realtime : 100 - realtime,
                    i == 0 ? SchedulerPriorityType.STRICT_HIGH : SchedulerPriorityType.LOW);
            schedulers.addSchedulerDetail(s);
            map.addSchedulerDetail(s);
        }
        profile.setInBAClassification(classifier);
        profile.setRewriteRules(rewrite);
        profile.setEgressSchedulerProfile(qos.createSchedulerProfile(schedulers, null));
        profile.setEgressSchedulerDetailMap(map);
        qos.createQoSProfileInDomain(profile, new net.jalnero.jmp.qos.common.Identifier(domain.getId()), null);
    }

    @BeforeClass
    public static void startPEsAndProfiles() throws Exception {
        started = ProvisioningPEs.start(PREFIX, ADDRESSES, new String[] {configuration(ADDRESSES[0], ADDRESSES[1], true),
            configuration(ADDRESSES[1], ADDRESSES[0], true), configuration(ADDRESSES[2], ADDRESSES[0], false)}, PORT);
        pes = ProvisioningPEs.prestageAndAssign(PREFIX);
        // the PE outside the domain is a PE too: the PE choosers would list it but for the profile's domain
        assertEquals(3, pes.size());
        pes = pes.subList(0, 2);
        // the QoS domain discovery forms the PEs' domain from their core port's class of service
        done(((QosPrestagingJobManager) lookup("QoSPrestagingJobManagerEJB")).executeQoSDomainDiscovery(null).getId(), false);
        QoSArchitectPersistenceManager qos = (QoSArchitectPersistenceManager) lookup("QoSArchitectPersistenceManagerEJB");
        DiffServDomain found = null;
        for (DiffServDomain d : qos.getAllDomainSummary(new PagingContext())) {
            for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(),
                    new net.jalnero.jmp.qos.common.Identifier(d.getId()))) {
                found = device.getCmpLogicalDeviceUUID().getRowId() == pes.get(0).getCmpLogicalDeviceUUID().getRowId() ? d
                        : found;
            }
        }
        assertNotNull("no QoS domain holds " + pes.get(0).getName(), found);
        domain = found.getName();
        profile(qos, found, PROFILES[0], 30);
        profile(qos, found, PROFILES[1], 60);
        customer = ProvisioningPEs.customer("qos-customer-");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
            if (m.getName().equals("setAttribute")) {
                answers.put("getAttribute:" + a[0], a[1]);
            }
            return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
        });
    }

    /** What JxServlet answers the logged-in user's session for the action's event (with its data and store). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> screen(Class<?> action, String eventId, String data, String store) throws Exception {
        session.put("getId", "S1");
        context.put("getContextPath", "/serviceProvisioning");
        Map<String, Object> cfg = new HashMap<String, Object>();
        cfg.put("getServletContext", proxy(ServletContext.class, context));
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("getMethod", "POST");
        req.put("getSession", proxy(HttpSession.class, session));
        req.put("getUserPrincipal", new JmpPrincipal("super"));
        req.put("getContextPath", "/serviceProvisioning");
        req.put("getServletPath", "/CMPServlet");
        req.put("getParameter:action", action.getName());
        req.put("getParameter:eventId", eventId);
        req.put("getParameter:properties", data);
        req.put("getParameter:subEventId", store);
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));
        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, cfg));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
        Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
        assertEquals(out.toString(), Boolean.TRUE, answer.get("success"));
        return answer;
    }

    /** The rows a combo or grid load action answers. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Class<?> action, String store) throws Exception {
        return (List<Map<String, Object>>) ((Map<String, Object>) screen(action, "load", null, store).get("data")).get("data");
    }

    /** A step of the service definition add screen as it posts it: the step's fields, named and valued. */
    private static String fields(String step, String... namesAndValues) {
        String path = "$ServiceDefinitionStepBean_Steps_" + step;
        StringBuilder fields = new StringBuilder(path + ": {");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.append(i == 0 ? "" : ", ").append(path).append('_').append(namesAndValues[i]).append(": \"")
                    .append(namesAndValues[i + 1]).append('"');
        }
        return fields.append('}').toString();
    }

    /** The add screen shows Enable QoS; a definition saved with it carries the QOS extension, and once published the
     * order's definition chooser lists it. */
    @Test
    public void a_serviceDefinitionMadeOnTheAddScreenOffersQoS() throws Exception {
        assertTrue(screen(ServiceDefinitionAddViewBuilderAction.class, "constructui", null, null).toString()
                .contains("EnableQoS"));
        ServiceDefinitionManager definitions = (ServiceDefinitionManager) lookup("ServiceDefinitionManagerEJB");
        String name = "ELine-QoS-" + System.currentTimeMillis();
        screen(ServiceDefinitionAddViewBuilderAction.class, "finish", "{$ServiceDefinitionStepBean_Steps: {"
                + fields("GeneralInfoBean", "Name", name, "Type", "Point-to-Point Ethernet (LDP)", "EnableQoS", "true") + ", "
                + fields("ELineLDPConnectivityBean", "VcIdSelection", "Auto pick", "VcIdEditable", "true", "CoreMtuDef",
                        "1500", "CoreMtuDefEditable", "false", "CoreMtuMin", "0", "CoreMtuMax", "0") + ", "
                + fields("ElineUNIBean", "EthernetOption", "dot1q", "TrafficType", "Transport single vlan",
                        "VlanIdSelection", "Select manually", "VlanIdEditable", "true", "VlanPoolStart", "0", "VlanPoolEnd",
                        "0", "PhyIfEncap", "flexible-ethernet-services", "LogIfEncap", "vlan-ccc", "UniMtuDef", "0",
                        "UniMtuDefEditable", "false", "UniMtuMin", "0", "UniMtuMax", "0", "EnablePolicing", "false",
                        "UniBWDef", "0", "UniBWDefEditable", "false", "UniBWMin", "0", "UniBWMax", "0", "UniBWInc", "0")
                + "}}", null);
        ServiceDefinition made = definitions.findServiceDefinitionByName(name);
        List<String> extensions = new ArrayList<String>();
        for (ServiceExtension extension : made.getServiceExtensions()) {
            extensions.add(extension.getName());
        }
        assertEquals("[QOS]", extensions.toString());

        definitions.publishServiceDefinitionById(String.valueOf(made.getId()), null);
        screen(ServiceOrderServiceDefinitionChooser.class, "constructui", null, null);
        List<String> listed = new ArrayList<String>();
        String grid = "$ServiceOrderServiceDefinitionChooser_CenterPanel_GridPanel";
        for (Map<String, Object> row : rows(ServiceOrderServiceDefinitionChooserLoadAction.class, grid)) {
            listed.add(String.valueOf(row.get(grid + "_0_Name")));
        }
        assertTrue(listed.toString(), listed.contains(name));
    }

    /** The order screen's QoS profile list shows the profile, labelled with its domain. */
    @Test
    public void b_qosProfileListShowsTheProfilesWithTheirDomains() throws Exception {
        List<String> choices = new ArrayList<String>();
        for (Map<String, Object> choice : rows(QosProfileComboBoxAction.class, null)) {
            choices.add(choice.get("text") + " = " + choice.get("code"));
        }
        assertTrue(choices.toString(), choices.contains(PROFILES[0] + " (" + domain + ") = " + PROFILES[0]));
    }

    /** With the profile chosen on the order's general page, the PE choosers list the PEs of its domain only. */
    @Test
    public void c_peChoosersShowThePEsOfTheProfilesDomain() throws Exception {
        screen(SODeviceMHGChooserBuilder.class, "constructui", null, null);
        // the order as the general page caches it once the profile is chosen: the profile, and its domain as the QoS
        // profile list names it
        ServiceRequestBeanInterface order = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        order.setQosProfile(PROFILES[0]);
        order.setQosProfileDomain(domain);
        for (Object value : session.values()) {
            if (value instanceof JxWebCache) {
                ((JxWebCache) value).setAttribute("CachedSRBean", order);
            }
        }
        List<String> combo = new ArrayList<String>();
        for (Map<String, Object> choice : rows(PEDeviceComboBoxAction.class, null)) {
            combo.add(String.valueOf(choice.get("text")));
        }
        List<String> grid = new ArrayList<String>();
        String store = "$PEMHGEmbeddedLandingPage_CenterPanel_GridPanel";
        for (Map<String, Object> row : rows(SODeviceMHGChooserLoadAction.class, store)) {
            grid.add(String.valueOf(row.get(store + "_0_Name")));
        }
        for (List<String> listed : new List[] {combo, grid}) {
            assertTrue(listed.toString(), listed.contains(PREFIX + "160") && listed.contains(PREFIX + "161"));
            assertTrue(listed.toString(), !listed.contains(PREFIX + "162"));
        }
    }

    /** An E-Line LDP order between the domain's PEs' UNIs on the VLAN, with the profile */
    private static ServiceRequest order(String name, int vlan, String profile) {
        // the QoS delivery sizes its policers by the UNI's MTU
        ServiceRequest sr = ProvisioningPEs.eLineOrder(name, customer, pes, PORT, vlan, 1522);
        sr.setQoSProfile(profile);
        return sr;
    }

    /** Both PEs take the E-Line unit and circuit and the profile's classifier, rewrite rule and scheduler map on the UNI. */
    @Test
    public void d_orderWithAQoSProfileDeploysItsClassOfService() throws Exception {
        String name = "qos-eline-" + System.nanoTime();
        assertEquals("{qos-pe-160=DEPLOYED, qos-pe-161=DEPLOYED}", ProvisioningPEs.deploy(order(name, 610, PROFILES[0])).toString());
        String unit = PORT + "_610";
        for (int i = 0; i < 2; i++) {
            String config = started.devices.device(ADDRESSES[i]).committedXml();
            assertTrue(config, config.contains("<unit><name>610</name><encapsulation>vlan-ccc</encapsulation><vlan-id>610</vlan-id>"));
            assertTrue(config, config.contains("<l2circuit><neighbor><name>" + loopback(ADDRESSES[1 - i])
                    + "</name><interface><name>" + PORT + ".610</name>"));
            // the profile's classifier (802.1p 5 to REALTIME), rewrite rule (REALTIME to EXP 010) and scheduler map
            assertTrue(config, config.contains("<ieee-802.1><name>cf_" + unit + "</name><forwarding-class><name>REALTIME</name>"
                    + "<loss-priority><name>low</name><code-points>101</code-points>"));
            assertTrue(config, config.contains("<exp><name>rr_" + unit + "</name><forwarding-class><name>REALTIME</name>"
                    + "<loss-priority><name>low</name><code-point>010</code-point>"));
            String map = PROFILES[0] + "-map_" + unit;
            assertTrue(config, config.contains("<scheduler-maps><name>" + map + "</name><forwarding-class><name>REALTIME</name>"
                    + "<scheduler>REALTIME_" + unit + "</scheduler>"));
            // applied on the UNI's unit
            assertTrue(config, config.contains("<interface><name>" + PORT + "</name><unit><name>610</name><classifiers><ieee-802.1>"
                    + "<classifier-name>cf_" + unit + "</classifier-name></ieee-802.1></classifiers><rewrite-rules><exp>"
                    + "<rewrite-rule-name>rr_" + unit + "</rewrite-rule-name></exp></rewrite-rules><output-scheduler-map>" + map
                    + "</output-scheduler-map>"));
        }
    }

    /** The other profile has another scheduler profile: an order for it on the same UNI is refused and not kept. */
    @Test
    public void e_profileThatCannotShareThePortIsRefused() throws Exception {
        String name = "qos-eline-" + System.nanoTime();
        ServiceRequestManager orders = (ServiceRequestManager) lookup("ServiceRequestManagerEJB");
        try {
            orders.createServiceRequestFromServiceEndpoints(order(name, 620, PROFILES[1]));
            fail("second profile taken on " + PORT);
        } catch (Exception expected) {
            assertTrue(String.valueOf(expected.getMessage()), String.valueOf(expected.getMessage()).contains(
                    "Incompatible QoS profile, " + PROFILES[0] + " and " + PROFILES[1]));
        }
        assertFalse(orders.isServiceRequestNameinUse(name));
    }
}
