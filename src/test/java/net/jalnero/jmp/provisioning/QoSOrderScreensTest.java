package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.metadata.UniqueExternalID;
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
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The service order screens that read QoS through the service registry, on three stand-in PEs (127.0.0.160-162)
 * prestaged and assigned: QoS domain discovery puts the two whose class of service sits on their core port in one
 * domain (the third has it on its customer port only), and a QoS profile is made in that domain. A service definition
 * made on the add screen offers and carries the QOS extension and the order's definition chooser lists it; the order
 * screen's QoS profile list shows the profile with its domain; with the profile chosen, the PE choosers list the PEs
 * of that domain only.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QoSOrderScreensTest {

    private static final String[] ADDRESSES = {"127.0.0.160", "127.0.0.161", "127.0.0.162"};
    private static final String PREFIX = "qos-pe-";
    private static ProvisioningPEs started;
    /** the servlet context (its UIModelDef cache) and the session (its web cache) of the screens' calls */
    private static final Map<String, Object> context = new HashMap<String, Object>();
    private static final Map<String, Object> session = new HashMap<String, Object>();
    private static String profile;
    private static String domain;

    private static String loopback(String address) {
        return "10.255.1." + address.substring(8);
    }

    /** MPLS and LDP on the core port ge-0/0/0, the customer port ge-0/0/1, the loopback, AS 65030, and the class of
     * service applied to the core port (or to the customer port only) */
    private static String configuration(String address, boolean cosOnCore) {
        String lp = "<loss-priority><name>low</name>";
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.1." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>ge-0/0/1</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation><unit><name>700</name><encapsulation>vlan-ccc</encapsulation><vlan-id>700</vlan-id>"
                + "</unit></interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
                + loopback(address) + "/32</name></address></inet></family></unit></interface></interfaces>"
                + "<routing-options><autonomous-system><as-number>65030</as-number></autonomous-system></routing-options>"
                + "<protocols><mpls><interface><name>ge-0/0/0.0</name></interface></mpls><ldp><interface><name>ge-0/0/0.0"
                + "</name></interface><interface><name>lo0.0</name></interface></ldp></protocols>"
                + "<class-of-service><classifiers><exp><name>core</name><forwarding-class><name>best-effort</name>" + lp
                + "<code-points>000</code-points></loss-priority></forwarding-class></exp></classifiers><rewrite-rules>"
                + "<exp><name>core</name><forwarding-class><name>best-effort</name>" + lp + "<code-point>000</code-point>"
                + "</loss-priority></forwarding-class></exp></rewrite-rules><schedulers><name>be</name><transmit-rate><percent>"
                + "100</percent></transmit-rate><priority>low</priority></schedulers><scheduler-maps><name>core</name><forwarding-class><name>best-effort</name>"
                + "<scheduler>be</scheduler></forwarding-class></scheduler-maps><interfaces><interface><name>"
                + (cosOnCore ? "ge-0/0/0" : "ge-0/0/1") + "</name><scheduler-map>core</scheduler-map><unit><name>"
                + (cosOnCore ? "0" : "700") + "</name><classifiers><exp>core</exp></classifiers><rewrite-rules><exp>core"
                + "</exp></rewrite-rules></unit></interface></interfaces></class-of-service></configuration>";
    }

    @BeforeClass
    public static void startPEsAndFormTheQoSDomain() throws Exception {
        started = ProvisioningPEs.start(PREFIX, ADDRESSES, new String[] {configuration(ADDRESSES[0], true),
            configuration(ADDRESSES[1], true), configuration(ADDRESSES[2], false)}, "ge-0/0/1");
        ProvisioningPEs.prestageAndAssign(PREFIX);
        done(((QosPrestagingJobManager) lookup("QoSPrestagingJobManagerEJB")).executeQoSDomainDiscovery(null).getId(), false);
        QoSArchitectPersistenceManager qos = (QoSArchitectPersistenceManager) lookup("QoSArchitectPersistenceManagerEJB");
        int pe = ((NetworkInventoryManager) lookup("NetworkInventoryManagerEJB")).getPeDeviceByName(PREFIX + "160")
                .getCmpLogicalDeviceUUID().getRowId();
        for (DiffServDomain d : qos.getAllDomainSummary(new PagingContext())) {
            for (UniqueExternalID id : qos.getAllCmpDeviceIdByDomain(new Identifier(d.getId()))) {
                if (id.getRowId() == pe) {
                    domain = d.getName();
                }
            }
        }
        assertNotNull("no QoS domain holds " + PREFIX + "160", domain);
        QoSProfile qosProfile = new QoSProfile();
        profile = "qos-order-" + System.currentTimeMillis();
        qosProfile.setName(profile);
        qos.createQoSProfileInDomain(qosProfile, new Identifier(0, domain), null);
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
        assertTrue(choices.toString(), choices.contains(profile + " (" + domain + ") = " + profile));
    }

    /** With the profile chosen on the order's general page, the PE choosers list the PEs of its domain only. */
    @Test
    public void c_peChoosersShowThePEsOfTheProfilesDomain() throws Exception {
        screen(SODeviceMHGChooserBuilder.class, "constructui", null, null);
        // the order as the general page caches it once the profile is chosen: the profile, and its domain as the QoS
        // profile list names it
        ServiceRequestBeanInterface order = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        order.setQosProfile(profile);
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
}
