package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.inventory.EXPType;
import net.jalnero.jmp.cems.inventory.Scheduler;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.L2ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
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
 * An E-Line LDP order that carries a QoS profile, on two stand-in MX PEs (127.0.0.190-191, prestaged and assigned, in
 * the QoS domain that the domain discovery forms from them, with two profiles): the order deploys onto both PEs with
 * the E-Line unit and circuit and the profile's class of service on the UNI; an order for the other profile, whose
 * scheduler profile differs, is refused on the same port. The methods run in name order, the second on what the first
 * deployed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QoSServiceOrderTest {

    private static final String[] ADDRESSES = {"127.0.0.190", "127.0.0.191"};
    private static final String PORT = "ge-0/0/1";
    private static ProvisioningPEs started;
    private static List<PEDevice> pes;
    private static String customer;
    private static final String[] PROFILES = {"qos-order-gold-" + System.nanoTime(), "qos-order-silver-" + System.nanoTime()};

    private static String loopback(String address) {
        return "10.255.1." + address.substring(8);
    }

    /**
     * core port with MPLS, LDP and the core class of service (classifier, rewrite rule, scheduler map), the customer port,
     * the loopback and an iBGP l2vpn session
     */
    private static String configuration(String address, String peer) {
        String lp = "<loss-priority><name>low</name>";
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address>"
                + "<name>10.0.1." + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface>"
                + "<interface><name>" + PORT + "</name><flexible-vlan-tagging/><encapsulation>flexible-ethernet-services"
                + "</encapsulation></interface><interface><name>lo0</name><unit><name>0</name><family><inet><address><name>"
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
                + "</name><scheduler>be</scheduler></forwarding-class></scheduler-maps><interfaces><interface><name>ge-0/0/0</name>"
                + "<scheduler-map>core</scheduler-map><unit><name>0</name><classifiers><exp>core</exp></classifiers><rewrite-rules><exp>core</exp>"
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
        started = ProvisioningPEs.start("qos-pe-", ADDRESSES, new String[] {configuration(ADDRESSES[0], ADDRESSES[1]),
            configuration(ADDRESSES[1], ADDRESSES[0])}, PORT);
        pes = ProvisioningPEs.prestageAndAssign("qos-pe-");
        // the QoS domain discovery forms the PEs' domain from their core port's class of service
        done(((QosPrestagingJobManager) lookup("QoSPrestagingJobManagerEJB")).executeQoSDomainDiscovery(null).getId(), false);
        QoSArchitectPersistenceManager qos = (QoSArchitectPersistenceManager) lookup("QoSArchitectPersistenceManagerEJB");
        DiffServDomain domain = null;
        for (DiffServDomain d : qos.getAllDomainSummary(new PagingContext())) {
            for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(),
                    new net.jalnero.jmp.qos.common.Identifier(d.getId()))) {
                domain = device.getCmpLogicalDeviceUUID().getRowId() == pes.get(0).getCmpLogicalDeviceUUID().getRowId() ? d
                        : domain;
            }
        }
        assertNotNull("no QoS domain holds " + pes.get(0).getName(), domain);
        profile(qos, domain, PROFILES[0], 30);
        profile(qos, domain, PROFILES[1], 60);
        customer = "qos-customer-" + System.nanoTime();
        Customer c = new Customer();
        c.setName(customer);
        c.setCreateDate(new Date());
        c.setLastUpdate(new Date());
        ((NetworkInventoryManager) lookup("NetworkInventoryManagerEJB")).saveCustomer(c);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /** An E-Line LDP order between the PEs' UNIs on the VLAN, as the order screen's converter makes it, with the profile */
    private static ServiceRequest order(String name, int vlan, String profile) {
        ServiceRequestBeanInterface bean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        bean.setServiceType("ELINEMartini");
        ServiceRequestConnectivityBeanInterface connectivity = JxDynamicProxy.getProxy(ServiceRequestConnectivityBeanInterface.class);
        connectivity.setAutoPickVcid(true);
        connectivity.setMtu(1500);
        bean.setConnectivity(connectivity);
        List<ServiceRequestUNIBeanInterface> unis = new ArrayList<ServiceRequestUNIBeanInterface>();
        for (PEDevice pe : pes) {
            ServiceRequestUNIBeanInterface uni = JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
            uni.setPeDeviceID(String.valueOf(pe.getId()));
            uni.setEthernetOption("DOT1QSINGLE");
            uni.setPhysicalInterface(PORT);
            uni.setPhyIfEncap("flexible-ethernet-services");
            uni.setLogIfEncap("vlan-ccc");
            uni.setVlanID(vlan);
            uni.setBW("10");
            // the QoS delivery sizes its policers by the UNI's MTU
            uni.setMtu(1522);
            unis.add(uni);
        }
        bean.setUni(unis);
        ServiceRequest sr = ProvisioningPEs.request(name, customer, "ELine-LDP-VLAN");
        new L2ServiceOrderConverter("ADD").populateEndpoints(sr, bean);
        sr.setQoSProfile(profile);
        return sr;
    }

    /** Both PEs take the E-Line unit and circuit and the profile's classifier, rewrite rule and scheduler map on the UNI. */
    @Test
    public void a_orderWithAQoSProfileDeploysItsClassOfService() throws Exception {
        String name = "qos-eline-" + System.nanoTime();
        ServiceRequestManager orders = (ServiceRequestManager) lookup("ServiceRequestManagerEJB");
        Identifier id = orders.createServiceRequestFromServiceEndpoints(order(name, 610, PROFILES[0]));
        int job = ((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleServiceDeployment(id, now(name)).getId();
        done(job, false);
        Map<String, String> results = new TreeMap<String, String>();
        for (ActivationElement e : orders.getActivationJobResults(new PagingContext(), job)) {
            results.put(e.getDeviceName(), e.getStatus());
        }
        assertEquals("{qos-pe-190=DEPLOYED, qos-pe-191=DEPLOYED}", results.toString());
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
    public void b_profileThatCannotShareThePortIsRefused() throws Exception {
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
