/*
 * Feeds QoSServiceDeliveryInterfaceImpl with QoS profiles built from the sample in
 * QoSServiceDeliveryTest and adjusted by profile. It checks the configuration text each
 * DeliveryPhysicalPort gets back, or the ERROR entry among its complex attributes. profile adds a
 * low PLP entry to every input policer and builds the egress scheduler map map1 from the egress
 * scheduler details, in their order. Each test then changes one input: an added ingress profile
 * and map, a reversed scheduler order, a missing optional scheduler source, or a missing egress
 * profile. The last test runs QoSServiceDeliveryPolicerBuilder alone with rates written in
 * megabits. registerMessages runs once before all tests so the QoS message codes are registered.
 */
package net.jalnero.space.qos.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInPolicer;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A three-level BA QoS profile (the delivery module's own sample: two classes of service, a
 * rate-limit and a two-rate policer, EXP rewrite rules, shared schedulers with drop profiles)
 * delivered to two MX ports with a CIR of 100 Mbit/s becomes each port's device configuration.
 */
public class QoSServiceDeliveryCliTest {

    @BeforeClass
    public static void registerMessages() {
        // Registers QoSMessageCode under the "qos" key for the whole class before any delivery
        // runs.
        MessageCode.register("qos", QoSMessageCode.class.getName(), new QoSMessageCode());
    }

    private static QoSProfile profile(QoSServiceDeliveryTest sample) {
        QoSProfile profile = sample.getTestProfile();
        // Each policer gets its own new PLPInPolicer named low with the LOW action, copying that
        // policer's green, yellow and red PLPs.
        for (Policer policer : profile.getInPolicerSet().getPolicers()) {
            PLPInPolicer plp = new PLPInPolicer();
            plp.setName("low");
            plp.setPLP(PLPActionType.LOW);
            plp.setGreenPLP(policer.getGreenPLP());
            plp.setYellowPLP(policer.getYellowPLP());
            plp.setRedPLP(policer.getRedPLP());
            policer.addPLP(plp);
        }
        // map1 lists the egress details in the order the profile returns them;
        // schedulerAfterOneWithDropProfilesHasNoneOfThem reverses that order to check the
        // scheduler blocks that follow from it.
        SchedulerDetailMap map = new SchedulerDetailMap();
        map.setName("map1");
        for (SchedulerDetail detail : profile.getEgressSchedulerProfile().getSchedulerDetails()) {
            map.addSchedulerDetail(detail);
        }
        profile.setEgressSchedulerDetailMap(map);
        return profile;
    }

    @Test
    public void profileBecomesPortConfiguration() {
        QoSServiceDeliveryTest sample = new QoSServiceDeliveryTest();
        List<DeliveryPhysicalPort> ports = sample.getTestPortsMX();

        // Results are read back from each port in ports, not from a return value.
        new QoSServiceDeliveryInterfaceImpl().deliverService(profile(sample), ports);

        assertEquals(2, ports.size());
        for (DeliveryPhysicalPort port : ports) {
            // Names in the generated configuration end in the port and unit 255 joined by an
            // underscore, e.g. cf_, pol_ and rr_ followed by that suffix.
            String unit = port.getPhysicalPort() + "_255";
            String cfg = port.getGeneratedConfiguration();
            Map<String, Object> attributes = port.getComplexAttributes();
            // Complex attributes may be null when delivery attaches nothing; an ERROR key there
            // marks a refused port.
            assertTrue(String.valueOf(attributes), attributes == null || !attributes.containsKey("ERROR"));
            // Each port's text must open with its own interface carrying hierarchical-scheduler
            // and end with the configuration element closed.
            assertTrue(cfg, cfg.startsWith("<configuration><interfaces><interface><name>" + port.getPhysicalPort() + "</name><hierarchical-scheduler>"));
            assertTrue(cfg, cfg.endsWith("</configuration>"));
            // BA classifier on the S-VLAN unit, code points as bits
            assertTrue(cfg, cfg.contains("<ieee-802.1><name>cf_" + unit + "</name><forwarding-class><name>REALTIME</name><loss-priority><name>low</name><code-points>001</code-points><code-points>010</code-points>"));
            // rate-limit policer at 20% and two-rate policer at 80% of the 100 Mbit/s CIR
            assertTrue(cfg, cfg.contains("<policer><name>pol_" + unit + "_REALTIME</name><if-exceeding><bandwidth-limit>20000000</bandwidth-limit>"));
            // 80% of the 100,000,000 bit/s CIR gives 80,000,000.
            assertTrue(cfg, cfg.contains("<committed-information-rate>80000000</committed-information-rate>"));
            assertTrue(cfg, cfg.contains("<rewrite-rules><exp><name>rr_" + unit + "</name>"));
            // the S-VLAN unit applies the classifier and the rewrite rule by name
            assertTrue(cfg, cfg.contains("<unit><name>255</name><classifiers><ieee-802.1><classifier-name>cf_" + unit + "</classifier-name></ieee-802.1></classifiers></unit>"));
            assertTrue(cfg, cfg.contains("<unit><name>255</name><rewrite-rules><exp><rewrite-rule-name>rr_" + unit + "</rewrite-rule-name></exp></rewrite-rules></unit>"));
            // The DEFAULT scheduler has low priority, a 50000 temporal buffer and a 90% transmit
            // rate; its drop profile map is checked next.
            assertTrue(cfg, cfg.contains("<schedulers><name>DEFAULT_" + unit + "</name><priority>low</priority><buffer-size><temporal>50000</temporal></buffer-size><transmit-rate><percent>90</percent></transmit-rate>"));
            assertTrue(cfg, cfg.contains("<drop-profile-map><loss-priority>low</loss-priority><protocol>any</protocol><drop-profile>IN_CONTRACT_DROPPING_" + unit + "</drop-profile></drop-profile-map>"));
            assertTrue(cfg, cfg.contains("<scheduler-maps><name>map1_" + unit + "</name><forwarding-class><name>REALTIME</name><scheduler>REALTIME_" + unit + "</scheduler>"));
            // The egress traffic control profile guarantees the full CIR of 100,000,000.
            assertTrue(cfg, cfg.contains("<scheduler-map>map1_" + unit + "</scheduler-map><shaping-rate><rate>111111111</rate></shaping-rate><guaranteed-rate><rate>100000000</rate></guaranteed-rate>"));
        }
    }

    @Test
    public void ingressSchedulersGetTheirOwnMapAndProfilesAtTheirOwnRates() {
        QoSServiceDeliveryTest sample = new QoSServiceDeliveryTest();
        QoSProfile profile = profile(sample);
        SchedulerProfile ingress = new SchedulerProfile();
        ingress.setName("in");
        // A ratio of -1 for both interface and port shaping is what gives the ingress profile no
        // oversubscription, as the check below expects.
        ingress.setIntfShapingOverSubRatio(-1);
        ingress.setPortShapingOverSubRatio(-1);
        SchedulerDetailMap map = new SchedulerDetailMap();
        map.setName("inmap");
        // The ingress map reuses the egress details, so only the map name inmap tells the two maps
        // apart in the output.
        for (SchedulerDetail detail : profile.getEgressSchedulerProfile().getSchedulerDetails()) {
            map.addSchedulerDetail(detail);
        }
        profile.setIngressSchedulerProfile(ingress);
        profile.setIngressSchedulerDetailMap(map);
        List<DeliveryPhysicalPort> ports = sample.getTestPortsMX();

        new QoSServiceDeliveryInterfaceImpl().deliverService(profile, ports);

        for (DeliveryPhysicalPort port : ports) {
            String unit = port.getPhysicalPort() + "_255";
            String cfg = port.getGeneratedConfiguration();
            assertTrue(String.valueOf(port.getComplexAttributes()), port.getComplexAttributes() == null || !port.getComplexAttributes().containsKey("ERROR"));
            assertTrue(cfg, cfg.contains("<unit><name>255</name><input-scheduler-map>inmap_" + unit + "</input-scheduler-map></unit>"));
            // ingress without oversubscription: shaped and guaranteed at the CIR, on the unit
            assertTrue(cfg, cfg.contains("<traffic-control-profiles><name>tcp_inmap_" + unit + "</name><scheduler-map>inmap_" + unit + "</scheduler-map><shaping-rate><rate>100000000</rate></shaping-rate><guaranteed-rate><rate>100000000</rate></guaranteed-rate>"));
            assertTrue(cfg, cfg.contains("<unit><name>255</name><input-traffic-control-profile><profile-name>tcp_inmap_" + unit + "</profile-name></input-traffic-control-profile></unit>"));
            // egress keeps its port oversubscription of 80%
            assertTrue(cfg, cfg.contains("<traffic-control-profiles><name>tcp_map1_" + port.getPhysicalPort() + "</name><shaping-rate><rate>125000000</rate></shaping-rate>"));
        }
    }

    @Test
    public void schedulerAfterOneWithDropProfilesHasNoneOfThem() {
        QoSServiceDeliveryTest sample = new QoSServiceDeliveryTest();
        QoSProfile profile = profile(sample);
        // Copying before reversing leaves the profile's own detail list untouched; only the new
        // map gets the reversed order.
        List<SchedulerDetail> details = new ArrayList<SchedulerDetail>(profile.getEgressSchedulerProfile().getSchedulerDetails());
        Collections.reverse(details);
        SchedulerDetailMap map = new SchedulerDetailMap();
        map.setName("map1");
        for (SchedulerDetail detail : details) {
            map.addSchedulerDetail(detail);
        }
        profile.setEgressSchedulerDetailMap(map);
        List<DeliveryPhysicalPort> ports = sample.getTestPortsMX();

        new QoSServiceDeliveryInterfaceImpl().deliverService(profile, ports);

        String unit = ports.get(0).getPhysicalPort() + "_255";
        String cfg = ports.get(0).getGeneratedConfiguration();
        // REALTIME now follows a scheduler with drop profiles, and its block must close right
        // after transmit-rate, so drop profile maps are not carried from one scheduler into the
        // next.
        assertTrue(cfg, cfg.contains("<drop-profile>IN_CONTRACT_DROPPING_" + unit + "</drop-profile></drop-profile-map></schedulers><schedulers><name>REALTIME_" + unit + "</name><priority>strict-high</priority><buffer-size><rate>6000</rate></buffer-size><transmit-rate><percent>10</percent></transmit-rate></schedulers>"));
    }

    @Test
    public void profilesWithoutAnOptionalSchedulerSourceAreDelivered() {
        QoSServiceDeliveryTest sample = new QoSServiceDeliveryTest();
        // two levels, the port scheduler profile without schedulers and no scheduler map
        QoSProfile twoLevel = profile(sample);
        // A two-level profile whose egress SchedulerProfile is empty and which has no egress map
        // must still be delivered.
        twoLevel.setQoSProfileType(QoSProfileType.BA_X_TWO_LEVEL);
        twoLevel.setEgressSchedulerProfile(new SchedulerProfile());
        twoLevel.setEgressSchedulerDetailMap(null);
        // three levels, an ingress scheduler profile without an ingress scheduler map
        QoSProfile threeLevel = profile(sample);
        // A three-level profile given an empty ingress SchedulerProfile, with no ingress map set.
        threeLevel.setIngressSchedulerProfile(new SchedulerProfile());

        for (QoSProfile profile : new QoSProfile[] {twoLevel, threeLevel}) {
            List<DeliveryPhysicalPort> ports = sample.getTestPortsMX();
            // A fresh implementation and a fresh port list for each profile keep one run's output
            // out of the other's checks.
            new QoSServiceDeliveryInterfaceImpl().deliverService(profile, ports);
            for (DeliveryPhysicalPort port : ports) {
                String cfg = port.getGeneratedConfiguration();
                assertTrue(String.valueOf(port.getComplexAttributes()), port.getComplexAttributes() == null || !port.getComplexAttributes().containsKey("ERROR"));
                // The rewrite rule shows that the rest of the profile was still written despite
                // the missing scheduler source.
                assertTrue(cfg, cfg.contains("<rewrite-rules><exp><name>rr_" + port.getPhysicalPort() + "_255</name>"));
                assertTrue(cfg, cfg.endsWith("</configuration>"));
            }
        }
    }

    @Test
    public void profileWithoutSchedulerIsRefusedOnEveryPort() {
        QoSServiceDeliveryTest sample = new QoSServiceDeliveryTest();
        QoSProfile profile = profile(sample);
        // With no egress scheduler profile, every port must be left with no configuration and an
        // ERROR ending in " scheduler profile is null".
        profile.setEgressSchedulerProfile(null);
        List<DeliveryPhysicalPort> ports = sample.getTestPortsMX();

        new QoSServiceDeliveryInterfaceImpl().deliverService(profile, ports);

        for (DeliveryPhysicalPort port : ports) {
            assertNull(port.getGeneratedConfiguration());
            // getComplexAttributes is read without a null check, since a refused port must carry
            // the ERROR entry.
            assertTrue(String.valueOf(port.getComplexAttributes().get("ERROR")).endsWith(" scheduler profile is null"));
        }
    }

    @Test
    public void megabitPortRatesGiveTheSamePolicerAsRatesInBits() {
        DeliveryPhysicalPort port = new DeliveryPhysicalPort(1000, "Ajax", "mx240", "10.1", "eq", "ge-1/3/9");
        port.addAttribute("ServiceType", "VPLS");
        port.addAttribute("MTU", "1522");
        // CIR and PIR are given with an m suffix, not as bit counts.
        port.addAttribute("CIR", "100m");
        port.addAttribute("PIR", "200m");
        port.addAttribute("SVLAN", "255");
        HashMap<String, Object> pol = new HashMap<String, Object>();
        pol.put("Type", PolicerType.TWO_RATE_THREE_COLOR_BLIND);
        pol.put("FORWARDING_CLASS", "REALTIME");
        // BW 20 is taken against the port rates: committed 20% of 100m gives 20,000,000 and peak
        // 20% of 200m gives 40,000,000, the same values as with rates written in bits.
        pol.put("BW", 20);
        pol.put("IN_SIZE", 0);
        HashMap<String, Object> pols = new HashMap<String, Object>();
        // Size 1 goes with the single entry POLICER_0.
        pols.put("Size", 1);
        pols.put("POLICER_0", pol);

        String cfg = new QoSServiceDeliveryPolicerBuilder(false, null, "input", false, pols, port, null).getDefConfig();

        assertTrue(cfg, cfg.contains("<committed-information-rate>20000000</committed-information-rate>"));
        assertTrue(cfg, cfg.contains("<peak-information-rate>40000000</peak-information-rate>"));
    }
}
