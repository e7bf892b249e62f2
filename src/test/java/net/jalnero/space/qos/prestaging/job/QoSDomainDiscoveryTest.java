package net.jalnero.space.qos.prestaging.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.ProvisioningPEs;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.pe.PEUnassignBuilderAction;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDeviceInterface;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.CoSDomainDiscoveryJobResultManager;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * QoS domain discovery as the landing page starts it, on the PEs that provisioning prestaged and assigned (stand-in
 * devices with MPLS and LDP on ge-0/0/1 and a customer port ge-0/0/2): two PEs (127.0.0.100-101) with the same class of
 * service on their core-facing interface form one domain holding both and that interface of each; a PE (127.0.0.103)
 * whose first core-facing interface has no classifier and whose second one joins the domain is reported added to it;
 * a PE (127.0.0.170) whose class of service sits on its customer port only is reported not in a domain, with its
 * reason, and the job's statistics count it outside the domain; a device with the class of service but no MPLS
 * (127.0.0.102) is no PE, and the discovery leaves it out. A QoS profile is then created in the domain. A PE
 * unassigned in the PE list's dialog then leaves the domain (QoSDeviceDataDelegateEJB, capability QoSDeviceData).
 * The methods run in name order, the second on the domain the first found.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QoSDomainDiscoveryTest {

    private static final String[] ADDRESSES = {"127.0.0.100", "127.0.0.101", "127.0.0.102", "127.0.0.103", "127.0.0.170"};

    /** ge-0/0/1 with MPLS and LDP on its unit (or not), the customer port ge-0/0/2, and the class of service applied to
     * ge-0/0/1 */
    private static String configuration(boolean mpls) {
        String lp = "<loss-priority><name>low</name>";
        return "<configuration><interfaces><interface><name>ge-0/0/1</name><unit><name>0</name><family><inet/>"
                + (mpls ? "<mpls/>" : "") + "</family></unit></interface><interface><name>ge-0/0/2</name><unit><name>0"
                + "</name><family><inet/></family></unit></interface></interfaces>"
                + (mpls ? "<protocols><mpls><interface><name>ge-0/0/1.0</name></interface></mpls><ldp><interface><name>"
                        + "ge-0/0/1.0</name></interface></ldp></protocols>" : "")
                + "<class-of-service><drop-profiles><name>dp</name><interpolate><fill-level>50</fill-level><fill-level>"
                + "100</fill-level><drop-probability>0</drop-probability><drop-probability>100</drop-probability>"
                + "</interpolate></drop-profiles><classifiers><exp><name>core</name><forwarding-class><name>best-effort"
                + "</name>" + lp + "<code-points>000</code-points></loss-priority></forwarding-class><forwarding-class>"
                + "<name>expedited-forwarding</name>" + lp + "<code-points>ef</code-points></loss-priority>"
                + "</forwarding-class></exp></classifiers><rewrite-rules><exp><name>core</name><forwarding-class><name>"
                + "best-effort</name>" + lp + "<code-point>000</code-point></loss-priority></forwarding-class>"
                + "<forwarding-class><name>expedited-forwarding</name>" + lp + "<code-point>010</code-point>"
                + "</loss-priority></forwarding-class></exp></rewrite-rules><schedulers><name>be</name><transmit-rate>"
                + "<percent>60</percent></transmit-rate><priority>low</priority><drop-profile-map><loss-priority>low"
                + "</loss-priority><protocol>any</protocol><drop-profile>dp</drop-profile></drop-profile-map></schedulers>"
                + "<schedulers><name>ef</name><transmit-rate><percent>40</percent></transmit-rate><priority>strict-high"
                + "</priority></schedulers><scheduler-maps><name>core</name><forwarding-class><name>best-effort</name>"
                + "<scheduler>be</scheduler></forwarding-class><forwarding-class><name>expedited-forwarding</name>"
                + "<scheduler>ef</scheduler></forwarding-class></scheduler-maps><interfaces><interface><name>ge-0/0/1"
                + "</name><scheduler-map>core</scheduler-map><unit><name>0</name><classifiers><exp>core</exp></classifiers>"
                + "<rewrite-rules><exp>core</exp></rewrite-rules></unit></interface></interfaces></class-of-service>"
                + "</configuration>";
    }

    /** the configuration with MPLS, and ge-0/0/0 before ge-0/0/1 as a second core-facing interface whose unit has
     * rewrite rules but no classifier */
    private static String twoCoreInterfaces() {
        return configuration(true)
                .replace("<interfaces><interface><name>ge-0/0/1</name><unit>", "<interfaces><interface><name>ge-0/0/0"
                        + "</name><unit><name>0</name><family><mpls/></family></unit></interface><interface><name>"
                        + "ge-0/0/1</name><unit>")
                .replace("<protocols><mpls>", "<protocols><mpls><interface><name>ge-0/0/0.0</name></interface>")
                .replace("<interfaces><interface><name>ge-0/0/1</name><scheduler-map>", "<interfaces><interface><name>"
                        + "ge-0/0/0</name><unit><name>0</name><rewrite-rules><exp>core</exp></rewrite-rules></unit>"
                        + "</interface><interface><name>ge-0/0/1</name><scheduler-map>");
    }

    private static Object lookup(String name) {
        return JxServiceLocator.lookup(name);
    }

    private static String names(List<PEDevice> pes) {
        List<String> names = new ArrayList<String>();
        for (PEDevice pe : pes) {
            names.add(pe.getName());
        }
        return names.toString();
    }

    /** the configuration with MPLS whose class of service sits on the customer port ge-0/0/2, not on its NNI */
    private static String cosOnCustomerPort() {
        return configuration(true).replace("<interfaces><interface><name>ge-0/0/1</name><scheduler-map>",
                "<interfaces><interface><name>ge-0/0/2</name><scheduler-map>");
    }

    /** the PEs' domain, found by the discovery */
    private static DiffServDomain found;

    /** the device ids by address */
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();

    private static ProvisioningPEs started;

    private static List<PEDevice> pes;

    @BeforeClass
    public static void startPrestageAndAssignPEs() throws Exception {
        started = ProvisioningPEs.start("qos-", ADDRESSES, new String[] {configuration(true), configuration(true),
            configuration(false), twoCoreInterfaces(), cosOnCustomerPort()}, "ge-0/0/1");
        // each device's class of service is stored by its first import, once it came up
        QosObjectManager cos = (QosObjectManager) lookup("QosObjectManagerEJB");
        for (int i = 0; i < 120 && ids.size() < ADDRESSES.length; i++) {
            Thread.sleep(1000);
            for (DeviceDO d : ((DeviceManagerItf) lookup("DeviceManagerEJB")).getAllDevices()) {
                UniqueExternalID uuid = new UniqueExternalID();
                uuid.setRowId(d.getId());
                if (Arrays.asList(ADDRESSES).contains(d.getDeviceIP()) && !cos.getCosInterfacesByDeviceUuid(uuid).isEmpty()) {
                    ids.put(d.getDeviceIP(), d.getId());
                }
            }
        }
        assertEquals("devices imported with their class of service: " + ids, ADDRESSES.length, ids.size());
        // the prestaging rules make N-PEs of the devices running MPLS and LDP only
        pes = ProvisioningPEs.prestageAndAssign("qos-");
        assertEquals("[qos-100, qos-101, qos-103, qos-170]", names(pes));
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /** the devices of the domain (their ids) with their interface in it */
    private static Map<Integer, String> members(QoSArchitectPersistenceManager qos) throws Exception {
        Map<Integer, String> members = new HashMap<Integer, String>();
        for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(), new Identifier(found.getId()))) {
            for (LogicalDeviceInterface intf : device.getInterfaces()) {
                if (intf.getDiffServDomain() != null && intf.getDiffServDomain().getId() == found.getId()) {
                    members.put(device.getCmpLogicalDeviceUUID().getRowId(), intf.getName());
                }
            }
        }
        return members;
    }

    @Test
    public void a_providerEdgesFormADomainThatTakesAQoSProfile() throws Exception {
        JobInfoTO job = ((QosPrestagingJobManager) lookup("QoSPrestagingJobManagerEJB")).executeQoSDomainDiscovery(null);
        JobManager jobs = (JobManager) lookup("cmp.JobManagerEJB");
        for (int i = 0; i < 120 && jobs.getJobInstance(job.getId()).getJobState() != JobState.DONE; i++) {
            Thread.sleep(500);
        }
        assertEquals(JobStatus.SUCCESS, jobs.getJobInstance(job.getId()).getJobStatus());
        Map<String, CoSDomainDiscoveryResult> results = new HashMap<String, CoSDomainDiscoveryResult>();
        for (CoSDomainDiscoveryResult r : ((CoSDomainDiscoveryJobResultManager) lookup(
                "CoSDomainDiscoveryJobResultManagerEJB")).getJobResults(job.getId())) {
            results.put(r.getIp(), r);
        }
        // the device without MPLS is no PE: the discovery leaves it out
        for (String address : ADDRESSES) {
            assertEquals(address + " reported: " + results.keySet(), !address.equals(ADDRESSES[2]), results.containsKey(address));
        }
        assertEquals(CoSDomainDiscoveryStatusEnum.ADDED_TO_1_DOMAIN, results.get(ADDRESSES[0]).getCosDomainDiscoveryStatus());
        assertEquals(CoSDomainDiscoveryStatusEnum.ADDED_TO_1_DOMAIN, results.get(ADDRESSES[1]).getCosDomainDiscoveryStatus());
        assertEquals(CoSDomainDiscoveryStatusEnum.ADDED_TO_1_DOMAIN, results.get(ADDRESSES[3]).getCosDomainDiscoveryStatus());
        CoSDomainDiscoveryResult noCos = results.get(ADDRESSES[4]);
        assertEquals(CoSDomainDiscoveryStatusEnum.NOT_IN_DOMAIN, noCos.getCosDomainDiscoveryStatus());
        assertEquals("No NNIs found matching any CoS interfaces", noCos.getDiscoveryFailReason());
        // the job's statistics count each device it reported once, in a domain or not
        int outside = 0;
        for (CoSDomainDiscoveryResult r : results.values()) {
            outside += r.getCosDomainDiscoveryStatus() == CoSDomainDiscoveryStatusEnum.NOT_IN_DOMAIN ? 1 : 0;
        }
        DomainDiscoveryStats stats = ((QosPrestagingJobManager) lookup("QoSPrestagingJobManagerEJB"))
                .getDomainDiscoveryStats(null, job.getId());
        assertEquals("total, processed, in domain, not in domain", results.size() + " " + results.size() + " "
                + (results.size() - outside) + " " + outside, stats.getDevicesProcessingTotal() + " "
                + stats.getDevicesProcessed() + " " + stats.getDevicesInDomain1() + " " + stats.getDevicesNotInDomain());

        // the domain holds both provider edges, each with its core-facing interface in it
        QoSArchitectPersistenceManager qos = (QoSArchitectPersistenceManager) lookup("QoSArchitectPersistenceManagerEJB");
        for (DiffServDomain domain : qos.getAllDomainSummary(new PagingContext())) {
            for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(), new Identifier(domain.getId()))) {
                if (device.getCmpLogicalDeviceUUID().getRowId() == ids.get(ADDRESSES[0])) {
                    found = domain;
                }
            }
        }
        assertNotNull("no domain holds " + ADDRESSES[0], found);
        Map<Integer, String> members = members(qos);
        assertEquals("ge-0/0/1", members.get(ids.get(ADDRESSES[0])));
        assertEquals("ge-0/0/1", members.get(ids.get(ADDRESSES[1])));
        assertEquals("ge-0/0/1", members.get(ids.get(ADDRESSES[3])));
        assertEquals(null, members.get(ids.get(ADDRESSES[4])));

        QoSProfile profile = new QoSProfile();
        profile.setName("qos-test-" + System.currentTimeMillis());
        qos.createQoSProfileInDomain(profile, new Identifier(found.getId()), null);
        boolean created = false;
        for (QoSProfile p : qos.getQoSProfilesByDomain(new Identifier(found.getId()))) {
            created |= p.getName().equals(profile.getName());
        }
        assertTrue(created);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
                if (m.getName().equals("setAttribute")) {
                    answers.put("getAttribute:" + a[0], a[1]);
                }
                return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
            }
        });
    }

    /** the answer of the PE list's "Unassign NPE Role" dialog to the event, asked through JxServlet as the screen asks */
    private static String unassignDialog(JxServlet servlet, Map<String, Object> session, String eventId, String properties)
            throws Exception {
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("getMethod", "POST");
        req.put("getSession", proxy(HttpSession.class, session));
        req.put("getContextPath", "/serviceui");
        req.put("getServletPath", "/CMPServlet");
        req.put("getParameter:action", PEUnassignBuilderAction.class.getName());
        req.put("getParameter:eventId", eventId);
        req.put("getParameter:properties", properties);
        req.put("getParameter:_browserId", "B1");
        req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
        req.put("getUserPrincipal", new JmpPrincipal("super%1@127.0.0.1"));
        req.put("getRemoteAddr", "127.0.0.1");
        StringWriter out = new StringWriter();
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("getWriter", new PrintWriter(out));
        servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
        return out.toString();
    }

    /** Unassigning a PE in the PE list's "Unassign NPE Role" dialog takes it out of its QoS domain. */
    @Test
    public void b_anUnassignedPELeavesItsDomain() throws Exception {
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("getContextPath", "/serviceui");
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("getServletContext", proxy(ServletContext.class, context));
        JxServlet servlet = new JxServlet();
        servlet.init(proxy(ServletConfig.class, config));
        Map<String, Object> session = new HashMap<String, Object>();
        String chosen = "[\"" + pes.get(1).getId() + "\"]";
        unassignDialog(servlet, session, "constructui", chosen);
        String rows = unassignDialog(servlet, session, "load", chosen);
        assertTrue(rows, rows.contains("\"qos-101\""));
        // the dialog submits the rows it loaded
        String answer = unassignDialog(servlet, session, "submit", rows.substring(rows.indexOf("data: ") + 6,
                rows.lastIndexOf('}')));
        assertTrue(answer, answer.startsWith("{success: true"));
        Map<Integer, String> members = members((QoSArchitectPersistenceManager) lookup("QoSArchitectPersistenceManagerEJB"));
        assertEquals(null, members.get(ids.get(ADDRESSES[1])));
        assertEquals("ge-0/0/1", members.get(ids.get(ADDRESSES[0])));
    }
}
