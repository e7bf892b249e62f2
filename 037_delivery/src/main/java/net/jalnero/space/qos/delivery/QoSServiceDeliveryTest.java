/*
 * Builds a sample QoS profile and sample lists of physical ports, and from main hands one profile
 * and one port list to the delivery implementation. getTestProfile sets up two forwarding classes,
 * REALTIME and DEFAULT, at each level of the profile: a scheduler detail with PLP entries, an EXP
 * rewrite rule with code point markings, a policer and a DOT1P BA class, all linked by matching
 * forwarding class names. Both scheduler details go into a three-level scheduler profile used for
 * egress, while the policers and BA classes form the inbound side. The port builders return a new
 * list on each call, and each port carries the same set of string attributes.
 */
package net.jalnero.space.qos.delivery;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.inventory.EXPType;
import net.jalnero.jmp.cems.inventory.Scheduler;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.DropProfileType;
import net.jalnero.jmp.qos.common.IntegerAttributeModel;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.SchedulerProfile;

public class QoSServiceDeliveryTest {
    /**
     * Returns a new profile on each call and stores nothing in fields. The REALTIME and DEFAULT
     * names must match across scheduler detail, rewrite rule, policer and BA class, because later
     * steps copy the name from the rewrite rule instead of repeating the literal.
     */
    QoSProfile getTestProfile() {
	// realtime rewrite rule
	CoSRewriteRule cos_rt = new CoSRewriteRule();

   // create the scheduler map...
   SchedulerDetailMap sMap = new SchedulerDetailMap();
   SchedulerDetail scheduler_rt = new SchedulerDetail();
   sMap.addSchedulerDetail(scheduler_rt);
   sMap.setName("map1");
	// realtime forwarding class name, scheduler and rewrite rule
	scheduler_rt.setTransmitRateValue(10L);
   scheduler_rt.setName("REALTIME");
	// The value passed is PERCENT's position in its enum times ten, so it depends on the
	// declaration order of TransmitRateTypeEnum; if PERCENT were the second constant (ordinal 1),
	// this would pass 10, and reordering the enum changes what is sent.
	scheduler_rt.setTransmitRateType(Scheduler.TransmitRateTypeEnum.PERCENT
		.ordinal() * 10);
	scheduler_rt.setBufferSize(6000);
	scheduler_rt.setBufferSizeType(3);
	scheduler_rt.setForwardingClassName("REALTIME");
	cos_rt.setName("REALTIME");
	cos_rt.setForwardingClassName("REALTIME");

	// realtime rewrite rule priority list
	List<PLPInMarking> plpList_m_rt = new ArrayList<PLPInMarking>();
	// high
	PLPInMarking plp_m_high_rt = new PLPInMarking();
	// Each marking pairs an EXP code point with a loss priority; the realtime rule's list ends up
	// with EF as high and AF11 as low.
	plp_m_high_rt.setCodePoint(EXPType.EF.getCode());
	plp_m_high_rt.setPLP(PLPActionType.HIGH);
	plp_m_high_rt.setName("high");
	plpList_m_rt.add(plp_m_high_rt);

	// low
	PLPInMarking plp_m_low_rt = new PLPInMarking();
	plp_m_low_rt.setCodePoint(EXPType.AF11.getCode());
	plp_m_low_rt.setPLP(PLPActionType.LOW);
	plp_m_low_rt.setName("low");
	plpList_m_rt.add(plp_m_low_rt);

	// Only the realtime scheduler gets strict-high priority; the default scheduler below is set to
	// low.
	scheduler_rt.setPriority(SchedulerPriorityType.STRICT_HIGH);
	scheduler_rt.setSchedulerName("REALTIME_CORE_SCHEDULER_50");

	// - for the scheduler rt allocation, it has high PLP,
	// and low PLP...
	List<SchedulerPLP> plpList_rt = new ArrayList<SchedulerPLP>();
	scheduler_rt.setPLPs(plpList_rt);
	// PLP for scheduler user high
	SchedulerPLP plp_high_rt = new SchedulerPLP();
	plp_high_rt.setPLP(PLPActionType.HIGH);
	plp_high_rt.setName("high");
	plpList_rt.add(plp_high_rt);
	// low
	SchedulerPLP plp_low_rt = new SchedulerPLP();
	plp_low_rt.setPLP(PLPActionType.LOW);
	plp_low_rt.setName("low");
	plpList_rt.add(plp_low_rt);

	cos_rt.setPLPs(plpList_m_rt);
	scheduler_rt.setPLPs(plpList_rt);

	// Both rewrite rules share this one set, which is marked as using EXP code points; the default
	// rule joins it further down, before the set is attached to the profile.
	CoSRewriteRuleSet rrSet = new CoSRewriteRuleSet();
	rrSet.addRewriteRule(cos_rt);
	rrSet.setCodePointType(CodePointType.EXP);

	// default rewrite rule
	CoSRewriteRule cos_df = new CoSRewriteRule();

	// default scheduler and rewrite rule
	SchedulerDetail s_df = new SchedulerDetail();
	sMap.addSchedulerDetail(s_df);
	s_df.setName("DEFAULT");
	// REALTIME was given 10 above and DEFAULT gets 90 here, so the two transmit rates add up to
	// 100.
	s_df.setTransmitRateValue(90L);
	s_df.setTransmitRateType(Scheduler.TransmitRateTypeEnum.PERCENT
		.ordinal() * 10);
	s_df.setBufferSize(50000);
	s_df.setBufferSizeType(2);
	cos_df.setName("DEFAULT");
	cos_df.setForwardingClassName("DEFAULT");
	s_df.setForwardingClassName("DEFAULT");

	// default scheduler priority
	s_df.setPriority(SchedulerPriorityType.LOW);
	s_df.setSchedulerName("DEFAULT_CORE_SCHEDULER_19");

	// - for the default rewrite rule, it has 3 plp entries high,
	// low,
	// medium high only...
	List<PLPInMarking> plp_m_list_df = new ArrayList<PLPInMarking>();
	// high
	PLPInMarking plp_m_high = new PLPInMarking();
	plp_m_high.setCodePoint(EXPType.CS6.getCode());
	plp_m_high.setPLP(PLPActionType.HIGH);
	plp_m_list_df.add(plp_m_high);

	// medium high
	PLPInMarking plp_m_m_high = new PLPInMarking();
	plp_m_m_high.setCodePoint(EXPType.AF11.getCode());
	plp_m_m_high.setPLP(PLPActionType.MEDIUM_HIGH);

	// low
	PLPInMarking plp_m_low = new PLPInMarking();
	plp_m_low.setCodePoint(EXPType.AF11.getCode());
	plp_m_low.setPLP(PLPActionType.LOW);
	plp_m_low.setName("low");
	plp_m_list_df.add(plp_m_low);
	// Add m_high to list after low
	plp_m_list_df.add(plp_m_m_high);
	cos_df.setPLPs(plp_m_list_df);

	// - for the default scheduler, it has 3 plp entries high,
	// low,
	// medium high only...
	List<SchedulerPLP> plpList = new ArrayList<SchedulerPLP>();

	// high
	SchedulerPLP plp_high = new SchedulerPLP();
	plp_high.setPLP(PLPActionType.HIGH);
	plp_high.setName("high");
	// Each default-scheduler PLP gets its own drop profile. All three use a drop probability of
	// 100, with fill levels 50, 70 and 100 rising from high to low loss priority, and only the
	// high one is segmented rather than interpolated. Literals in these byte arrays must stay
	// within -128 to 127, or they will not compile without a cast.
	DropProfile dProfile_be = new DropProfile();
	dProfile_be.setDropProbability(new byte[] { 100 });
	dProfile_be.setDropProfileType(DropProfileType.SEGMENTED);
	dProfile_be.setFillLevel(new byte[] { 50 });
	dProfile_be.setName("BEST_EFFORT_DROPPING");
	plp_high.setDropProfile(dProfile_be);
	plpList.add(plp_high);

	// medium high
	SchedulerPLP plp_m_h = new SchedulerPLP();
	plp_m_h.setPLP(PLPActionType.MEDIUM_HIGH);
	plp_m_h.setName("m_high");
	DropProfile dProfile_out = new DropProfile();
	dProfile_out.setDropProbability(new byte[] { 100 });
	dProfile_out.setDropProfileType(DropProfileType.INTERPOLATED);
	dProfile_out.setFillLevel(new byte[] { 70 });
	dProfile_out.setName("OUT_OF_CONTRACT_DROPPING");
	plp_m_h.setDropProfile(dProfile_out);
	plpList.add(plp_m_h);

	// low
	SchedulerPLP plp_low = new SchedulerPLP();
	plp_low.setPLP(PLPActionType.LOW);
	plp_low.setName("low");
	DropProfile dProfile_in = new DropProfile();
	dProfile_in.setDropProbability(new byte[] { 100 });
	dProfile_in.setDropProfileType(DropProfileType.INTERPOLATED);
	dProfile_in.setFillLevel(new byte[] { 100 });
	dProfile_in.setName("IN_CONTRACT_DROPPING");
	plp_low.setDropProfile(dProfile_in);

	plpList.add(plp_low);

	s_df.setPLPs(plpList);

	rrSet.addRewriteRule(cos_df);
	rrSet.setCodePointType(CodePointType.EXP);

	// create the QoS profile with the rewrite rules
	QoSProfile profile = new QoSProfile();
	profile.setRewriteRules(rrSet);
	// The profile type names three levels, which matches the three-level hierarchical scheduler
	// profile attached below.
	profile.setQoSProfileType(QoSProfileType.BA_X_THREE_LEVEL);

	// inbound policer/Classifiers

	// Create the Policer set for the QoSProfile
	PolicerSet pSet = new PolicerSet();

	// Inbound classification uses 802.1p code points, whereas the rewrite rules above use EXP.
	BAClassification baClassification = new BAClassification();
	baClassification.setCodePointType(CodePointType.DOT1P);

	// Create a setting for Flooding Traffic policing
	profile.setFloodingTrafficPolicing(true);

	// create the shared scheduler profile
	SchedulerProfile sProfile = new SchedulerProfile();
	sProfile.setIntfShapingOverSubRatio(90);
	sProfile.setPortShapingOverSubRatio(80);
	sProfile.setSchedulerLevel(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL);
	// The same two scheduler details that went into the map are added here, realtime first and
	// then default, the same order as in the map.
	sProfile.addSchedulerDetail(scheduler_rt);
	sProfile.addSchedulerDetail(s_df);
	sProfile.setName("three_level");
	profile.setEgressSchedulerProfile(sProfile);

	/**
	 * Set other attributes of this QoS Profile such as name, bandwidth model
	 * etc.
	 */

	profile.setName("Gold_1");

	IntegerAttributeModel bw = new IntegerAttributeModel();
	bw.setDefaultValue(1000);
	bw.setComplexRange(10000L, 1000000L, 1000);
	profile.setBWAttribute(bw);

	/**
	 * Setup Policers and corresponding Bandwidth Allocation for the QoS
	 * Profile here
	 **/

	Policer so1 = new Policer();
	BAClass ba1 = new BAClass();
	// The realtime policer takes 20 and the default policer 80, so the two allocations together
	// make 100; both use allocation type 0.
	so1.setBWAllocation(20);
	so1.setBWAllocationType(0);

	PLPInClass plp1 = new PLPInClass();

	plp1.setPLP(PLPActionType.LOW);
	// The PLP entry and its BA class carry the same code points, 1 and 2; the default class below
	// uses 3 and 4, so no code point maps to both forwarding classes.
	plp1.setCodePoints(new byte[] { 1, 2 });
	ba1.setCodePoints(new byte[] { 1, 2 });
	// Green traffic keeps low loss priority while yellow and red are discarded; the default
	// policer below uses the same three actions but a different policer type.
	so1.setGreenPLP(PLPActionType.LOW);
	so1.setYellowPLP(PLPActionType.DISCARD);
	so1.setRedPLP(PLPActionType.DISCARD);

	so1.setPolicerType(PolicerType.RATE_LIMIT);

	ba1.addPLP(plp1);
	// forwarding class of the realtime rule for the policer and BA class
	so1.setForwardingClassName(cos_rt.getForwardingClassName());
	ba1.setForwardingClassName(cos_rt.getForwardingClassName());

	// Add this policer to the policer set for the QoS Profile
	pSet.addPolicer(so1);
	baClassification.addBAClass(ba1);

	// Now add the Default Policer and BA Classifier
	Policer so2 = new Policer();
	BAClass ba2 = new BAClass();
	PLPInClass plp2 = new PLPInClass();
	// Unlike the realtime class, the default class marks its code points with high loss priority.
	plp2.setPLP(PLPActionType.HIGH);
	plp2.setCodePoints(new byte[] { 3, 4 });
	so2.setGreenPLP(PLPActionType.LOW);
	so2.setYellowPLP(PLPActionType.DISCARD);
	so2.setRedPLP(PLPActionType.DISCARD);
	so2.setBWAllocation(80);
	so2.setBWAllocationType(0);
	ba2.setCodePoints(new byte[] { 3, 4 });
	so2.setPolicerType(PolicerType.TWO_RATE_THREE_COLOR_BLIND);
	ba2.addPLP(plp2);
	ba2.setForwardingClassName(cos_df.getForwardingClassName());
	so2.setForwardingClassName(cos_df.getForwardingClassName());

	// Add the policer to the Policer Set
	pSet.addPolicer(so2);
	baClassification.addBAClass(ba2);

	// Add the BAClassification and Policer set to the final QoS profile
	profile.setInBAClassification(baClassification);
	profile.setInPolicerSet(pSet);
	return profile;
    }

    // MX ports only
    List<DeliveryPhysicalPort> getTestPortsMX() {
	List<DeliveryPhysicalPort> ports = new ArrayList<DeliveryPhysicalPort>();
	// Both MX ports use the same attributes and operation type and differ only in the
	// constructor's number, name and last string; CIR is 100000000 and PIR is twice that.
	DeliveryPhysicalPort ajaxPort = new DeliveryPhysicalPort(1000, "Ajax",
		"mx240", "10.1", "eq", "ge-1/3/9");

	// Every attribute value, the numeric ones included, is passed as a string.
	ajaxPort.addAttribute("ServiceType", "VPLS");
	ajaxPort.addAttribute("MTU", "1522");
	ajaxPort.addAttribute("CIR", "100000000");
	ajaxPort.addAttribute("PIR", "200000000");
	ajaxPort.addAttribute("SVLAN", "255");

	ajaxPort.setOperationType("ADD");

	DeliveryPhysicalPort xerxesPort = new DeliveryPhysicalPort(2000,
		"Xerxes", "mx240", "10.1", "eq", "ge-2/3/9");
	xerxesPort.addAttribute("ServiceType", "VPLS");
	xerxesPort.addAttribute("MTU", "1522");
	xerxesPort.addAttribute("CIR", "100000000");
	xerxesPort.addAttribute("PIR", "200000000");
	xerxesPort.addAttribute("SVLAN", "255");

	xerxesPort.setOperationType("ADD");

	ports.add(ajaxPort);
	ports.add(xerxesPort);
	return ports;
    }

    /** mix of MX and M */
    public List<DeliveryPhysicalPort> getTestPortsMXM() {
	List<DeliveryPhysicalPort> ports = new ArrayList<DeliveryPhysicalPort>();
	DeliveryPhysicalPort ajaxPort = new DeliveryPhysicalPort(1000, "Ajax",
		"mx240", "10.1", "eq", "ge-1/3/8");
	ajaxPort.addAttribute("ServiceType", "VPLS");
	ajaxPort.addAttribute("MTU", "1522");
	ajaxPort.addAttribute("CIR", "10000000");
	ajaxPort.addAttribute("PIR", "20000000");
	ajaxPort.addAttribute("SVLAN", "254");

	ajaxPort.setOperationType("ADD");
	ajaxPort.setOperationType("DELETE");

	DeliveryPhysicalPort archillesPort = new DeliveryPhysicalPort(3000,
		"Archilles", "m10i", "10.1", "iq2", "ge-1/3/3");
	archillesPort.addAttribute("ServiceType", "VPLS");
	archillesPort.addAttribute("MTU", "1522");
	archillesPort.addAttribute("CIR", "10000000");
	archillesPort.addAttribute("PIR", "20000000");
	archillesPort.addAttribute("SVLAN", "254");

	archillesPort.setOperationType("ADD");
	archillesPort.setOperationType("DELETE");

	ports.add(ajaxPort);
	ports.add(archillesPort);
	return ports;
    }

    /**
     * Builds the profile and the MX-only port list and passes both to a new
     * QoSServiceDeliveryInterfaceImpl. The two printed lines bracket that single delivery call, so
     * any output printed between them is produced during that call.
     */
    public static void main(String[] args) {

	QoSServiceDeliveryTest t = new QoSServiceDeliveryTest();

	System.out.println("Before creating first QoS delivery CLI");

	new QoSServiceDeliveryInterfaceImpl().deliverService(t
		.getTestProfile(), t.getTestPortsMX());

	System.out.println("After have created the 1st QoS delivery CLI");
    }
}
