package net.jalnero.space.qos.prestaging.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.ProvisioningPEs;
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

import org.junit.Test;

/**
 * QoS domain discovery as the landing page starts it, on the PEs that provisioning prestaged and assigned (stand-in
 * devices with MPLS and LDP on ge-0/0/1 and a customer port ge-0/0/2): two PEs (127.0.0.100-101) with the same class of
 * service on their core-facing interface form one domain holding both and that interface of each; a PE (127.0.0.103)
 * whose first core-facing interface has no classifier and whose second one joins the domain is reported added to it;
 * a PE (127.0.0.170) whose class of service sits on its customer port only is reported not in a domain, with its
 * reason, and the job's statistics count it outside the domain; a device with the class of service but no MPLS
 * (127.0.0.102) is no PE, and the discovery leaves it out. A QoS profile is then created in the domain.
 */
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

    @Test
    public void providerEdgesFormADomainThatTakesAQoSProfile() throws Exception {
        ProvisioningPEs started = ProvisioningPEs.start("qos-", ADDRESSES, new String[] {configuration(true),
            configuration(true), configuration(false), twoCoreInterfaces(), cosOnCustomerPort()}, "ge-0/0/1");
        try {
            // each device's class of service is stored by its first import, once it came up
            Map<String, Integer> ids = new HashMap<String, Integer>();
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
            List<PEDevice> pes = ProvisioningPEs.prestageAndAssign("qos-");
            assertEquals("[qos-100, qos-101, qos-103, qos-170]", names(pes));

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
            DiffServDomain found = null;
            Map<Integer, String> members = new HashMap<Integer, String>();
            for (DiffServDomain domain : qos.getAllDomainSummary(new PagingContext())) {
                for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(), new Identifier(domain.getId()))) {
                    if (device.getCmpLogicalDeviceUUID().getRowId() == ids.get(ADDRESSES[0])) {
                        found = domain;
                    }
                }
            }
            assertNotNull("no domain holds " + ADDRESSES[0], found);
            for (LogicalDevice device : qos.getAllDeviceByDomain(new PagingContext(), new Identifier(found.getId()))) {
                for (LogicalDeviceInterface intf : device.getInterfaces()) {
                    if (intf.getDiffServDomain() != null && intf.getDiffServDomain().getId() == found.getId()) {
                        members.put(device.getCmpLogicalDeviceUUID().getRowId(), intf.getName());
                    }
                }
            }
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
        } finally {
            started.stop();
        }
    }
}
