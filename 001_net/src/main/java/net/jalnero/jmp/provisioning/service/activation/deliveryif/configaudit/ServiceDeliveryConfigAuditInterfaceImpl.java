/*
 * Compares a device configuration DOM document with a service request DOM document and collects
 * one text message for each difference found. compareConfigs reads the service type, the
 * port-based and QoS markers and any L3VPN element. It then either hands off to L3VPNConfigAudit,
 * or runs compareBW (only without a QoS profile), then compareIF, then compareRI for VPLS or
 * compareL2C otherwise, all adding to the same collection. Service values are read through the
 * XPath constants with the SDEXPathHelper singleton, while most of the configuration is walked
 * child by child and matched by element name, ignoring case. The _uniTag field carries the
 * interface tag between these calls: compareBW and compareL2C rebuild it with getSubIntfName and
 * compareIF overwrites it, so policer, filter and l2circuit names all derive from the same
 * physical name and VLAN value.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.transform.Source;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFAuditException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance keeps per-audit state in _uniTag and _subIntfName, which the compare methods
 * overwrite as they run, so one instance serves one audit at a time; getConfigAudit returns a new
 * instance on every call.
 */
public class ServiceDeliveryConfigAuditInterfaceImpl implements ServiceDeliveryConfigAuditInterface {
    /**
     * Assigned in the constructor. log4j returns the same Logger object for the same name, so the
     * level set there is also the level that the static helpers below save, raise to INFO and
     * restore.
     */
    private Logger logger = null;

    public static ServiceDeliveryConfigAuditInterfaceImpl getConfigAudit() {
        return new ServiceDeliveryConfigAuditInterfaceImpl();
    }

    public ServiceDeliveryConfigAuditInterfaceImpl() {
        logger = Logger.getLogger(ServiceDeliveryConfigAuditInterfaceImpl.class.getName());
        // Forcing INFO on every construction enables the INFO lines logged by compareConfigs at
        // this logger, whatever level was configured for it, while debug lines such as the XPath
        // expressions in compareBW2 stay disabled.
        logger.setLevel(Level.INFO);
    }

    /**
     * Used to build the '[text()]' predicate appended to several paths below, which keeps only
     * elements that have a text child, so getString on those paths reads an element that carries a
     * value.
     */
    final private static String XPATH_TEXT_FN = "text";
    final private static String XPATH_COUNT_FN = "count";

    /**
     * Decimal multipliers of 1,000, 1,000,000 and 1,000,000,000. ONE_G still fits in an int, whose
     * maximum is 2,147,483,647, so computing these constants does not overflow; the CIR and CBS
     * conversions below divide by them.
     */
    final private static int ONE_K = 1000;
    final private static int ONE_M = 1000 * ONE_K;
    final private static int ONE_G = 1000 * ONE_M;

    /**
     * SR_ paths address the service request. The four leading wildcards skip the wrapper elements
     * above the service element whatever their names, so a path only matches when UNI sits at
     * exactly that depth. These UNI/etherIntf paths serve the non-VPLS case: vlanBasedIntf holds a
     * physical interface plus a unit, while the portBasedIntf paths further down describe a whole
     * port.
     */
    final private static String SR_UNI_PHYIF_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/name";
    /**
     * The text() predicate drops name elements without text, so getPhysIntfName and getSubIntfName
     * only read names that carry a value.
     */
    final private static String SR_UNI_PHYIF_TEXT_XPATH = SR_UNI_PHYIF_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_SUBIF_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/name";
    final private static String SR_UNI_SUBIF_TEXT_XPATH = SR_UNI_SUBIF_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_PHYIF_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/encapsulation";
    final private static String SR_UNI_PHYIF_MTU_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/mtu";
    final private static String SR_UNI_LOCIF_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/encapsulation";
    final private static String SR_UNI_LOCIF_MTU_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/mtu";
    /**
     * Ingress bandwidth profile of a VLAN-based UNI. Its CIR is read as a plain number that getCir
     * and compareBW divide by ONE_M to get whole megabits. Its CBS is compared either as given or
     * rescaled to the unit suffix used in the configuration.
     */
    final private static String SR_UNI_LOCIF_BW_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/ingressBandwidthProfile";
    final private static String SR_UNI_LOCIF_BW_CIR_XPATH = SR_UNI_LOCIF_BW_XPATH + "/CIR";
    final private static String SR_UNI_LOCIF_BW_CIR_TEXT_XPATH = SR_UNI_LOCIF_BW_CIR_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_LOCIF_BW_CBS_XPATH = SR_UNI_LOCIF_BW_XPATH + "/CBS";
    final private static String SR_UNI_LOCIF_BW_CBS_TEXT_XPATH = SR_UNI_LOCIF_BW_CBS_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_VLANTAGGING_VLANID_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanId";
    final private static String SR_UNI_VLANTAGGING_VLANID_TEXT_XPATH = SR_UNI_VLANTAGGING_VLANID_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange/start";
    final private static String SR_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange/end";
    final private static String SR_UNI_VLANTAGGING_OUTER_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/outer";
    final private static String SR_UNI_VLANTAGGING_OUTER_TEXT_XPATH = SR_UNI_VLANTAGGING_OUTER_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_VLANTAGGING_INNER_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner";
    final private static String SR_UNI_VLANTAGGING_INNER_RANGE_START_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/start";
    final private static String SR_UNI_VLANTAGGING_INNER_RANGE_END_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/end";

    /**
     * Port-based variants: the service has no unit name here, so the audit uses unit 0. The
     * bandwidth profile of a port-based UNI is still read from portBasedIntf/subIntf.
     */
    final private static String SR_UNI_PP_PHYIF_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/name";
    final private static String SR_UNI_PP_PHYIF_TEXT_XPATH = SR_UNI_PP_PHYIF_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_PP_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/encapsulation";
    final private static String SR_UNI_PP_MTU_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/mtu";
    final private static String SR_UNI_PP_BW_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/subIntf/ingressBandwidthProfile";
    final private static String SR_UNI_PP_BW_CIR_XPATH = SR_UNI_PP_BW_XPATH + "/CIR";
    final private static String SR_UNI_PP_BW_CIR_TEXT_XPATH = SR_UNI_PP_BW_CIR_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_UNI_PP_BW_CBS_XPATH = SR_UNI_PP_BW_XPATH + "/CBS";
    final private static String SR_UNI_PP_BW_CBS_TEXT_XPATH = SR_UNI_PP_BW_CBS_XPATH + "[" + XPATH_TEXT_FN + "()]";

    /**
     * Remote connection fields read by compareL2C: the neighbor address and VC id are required,
     * while the MTU and control word are optional.
     */
    final private static String SR_L2C_VC_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/virtual-circuit-id";
    final private static String SR_L2C_NB_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/address";
    final private static String SR_L2C_SRCIF_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/src-interface";
    final private static String SR_L2C_MTU_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/mtu";
    final private static String SR_L2C_CW_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/control-word";

    /**
     * VPLS services place the UNI under etherUNI instead of UNI/etherIntf but otherwise mirror the
     * layout of the paths above. Each path is chosen by the isVPLS and isPP flags.
     */
    final private static String SR_VPLS_UNI_PHYIF_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/name";
    final private static String SR_VPLS_UNI_PHYIF_TEXT_XPATH = SR_VPLS_UNI_PHYIF_XPATH + "[" +XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_MTU_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/mtu";
    final private static String SR_VPLS_UNI_SUBIF_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/name";
    final private static String SR_VPLS_UNI_SUBIF_TEXT_XPATH = SR_VPLS_UNI_SUBIF_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_SUBIF_MTU_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/mtu";
    final private static String SR_VPLS_UNI_PP_BW_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/subIntf/ingressBandwidthProfile";
    final private static String SR_VPLS_UNI_PP_BW_CIR_XPATH = SR_VPLS_UNI_PP_BW_XPATH + "/CIR";
    final private static String SR_VPLS_UNI_PP_BW_CIR_TEXT_XPATH = SR_VPLS_UNI_PP_BW_CIR_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_PP_BW_CBS_XPATH = SR_VPLS_UNI_PP_BW_XPATH + "/CBS";
    final private static String SR_VPLS_UNI_PP_BW_CBS_TEXT_XPATH = SR_VPLS_UNI_PP_BW_CBS_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_SUBIF_BW_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/ingressBandwidthProfile";
    final private static String SR_VPLS_UNI_SUBIF_BW_CIR_XPATH = SR_VPLS_UNI_SUBIF_BW_XPATH + "/CIR";
    final private static String SR_VPLS_UNI_SUBIF_BW_CIR_TEXT_XPATH = SR_VPLS_UNI_SUBIF_BW_CIR_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_SUBIF_BW_CBS_XPATH = SR_VPLS_UNI_SUBIF_BW_XPATH + "/CBS";
    final private static String SR_VPLS_UNI_SUBIF_BW_CBS_TEXT_XPATH = SR_VPLS_UNI_SUBIF_BW_CBS_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_PP_PHYIF_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/name";
    final private static String SR_VPLS_UNI_PP_PHYIF_TEXT_XPATH = SR_VPLS_UNI_PP_PHYIF_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_PP_ENCAP_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/encapsulation";
    final private static String SR_VPLS_UNI_PP_MTU_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/mtu";
    final private static String SR_VPLS_UNI_PHYIF_ENCAP_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/encapsulation";
    final private static String SR_VPLS_UNI_LOCIF_ENCAP_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/encapsulation";
    final private static String SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanId";
    final private static String SR_VPLS_UNI_VLANTAGGING_VLANID_TEXT_XPATH = SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanIdRange/start";
    final private static String SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanIdRange/end";
    final private static String SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/outer";
    final private static String SR_VPLS_UNI_VLANTAGGING_OUTER_TEXT_XPATH = SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String SR_VPLS_UNI_VLANTAGGING_INNER_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner";
    final private static String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/start";
    final private static String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/end";
    /**
     * The VPLS role is given by which of three element kinds exists: BGPPE, BGPSpoke or
     * BGPHubMesh. Except for vrf-target, which is only read under BGPPE, compareRI looks each
     * value up under BGPPE first, then BGPSpoke, then BGPHubMesh, and takes the first match.
     */
    final private static String SR_VPLS_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/name";
    final private static String SR_VPLS_SP_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/name";
    final private static String SR_VPLS_HM_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/name";
    final private static String SR_VPLS_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/normalizedVLAN";
    final private static String SR_VPLS_SP_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/normalizedVLAN";
    final private static String SR_VPLS_HM_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/normalizedVLAN";
    final private static String SR_VPLS_NV_AllOrNone_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/normalizedVLAN/allOrNone";
    final private static String SR_VPLS_SP_NV_AllOrNone_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/normalizedVLAN/allOrNone";
    final private static String SR_VPLS_HM_NV_AllOrNone_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/normalizedVLAN/allOrNone";
    final private static String SR_VPLS_VRF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/vrf-target";
    final private static String SR_VPLS_SP_IM_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/import-target";
    final private static String SR_VPLS_SP_EX_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/export-target";
    final private static String SR_VPLS_HM_IM_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/import-target";
    final private static String SR_VPLS_HM_EX_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/export-target";
    final private static String SR_VPLS_RD_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/route-distinguisher";
    final private static String SR_VPLS_SP_RD_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/route-distinguisher";
    final private static String SR_VPLS_HM_RD_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/route-distinguisher";
    final private static String SR_VPLS_SITE_RANGE_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site-range";
    final private static String SR_VPLS_SP_SITE_RANGE_XPATH= "/*/*/*/*/connectivityServiceElement/BGPSpoke/site-range";
    final private static String SR_VPLS_HM_SITE_RANGE_XPATH= "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site-range";

    /**
     * The MAC-processing settings share one parent per role; the derived paths below append the
     * child element names.
     */
    final private static String SR_VPLS_MAC_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing";
    final private static String SR_VPLS_SP_MAC_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing";
    final private static String SR_VPLS_HM_MAC_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing";
    final private static String SR_VPLS_MAC_TBL_SIZE_XPATH = SR_VPLS_MAC_XPATH + "/mac-table-size";
    final private static String SR_VPLS_SP_MAC_TBL_SIZE_XPATH = SR_VPLS_SP_MAC_XPATH + "/mac-table-size";
    final private static String SR_VPLS_HM_MAC_TBL_SIZE_XPATH = SR_VPLS_HM_MAC_XPATH + "/mac-table-size";
    final private static String SR_VPLS_MAC_INTF_LIMIT_XPATH = SR_VPLS_MAC_XPATH + "/interface-mac-limit";
    final private static String SR_VPLS_SP_MAC_INTF_LIMIT_XPATH = SR_VPLS_SP_MAC_XPATH + "/interface-mac-limit";
    final private static String SR_VPLS_HM_MAC_INTF_LIMIT_XPATH = SR_VPLS_HM_MAC_XPATH + "/interface-mac-limit";
    final private static String SR_VPLS_MAC_NO_LEARN_XPATH = SR_VPLS_MAC_XPATH + "/no-mac-learning";
    final private static String SR_VPLS_SP_MAC_NO_LEARN_XPATH = SR_VPLS_SP_MAC_XPATH + "/no-mac-learning";
    final private static String SR_VPLS_HM_MAC_NO_LEARN_XPATH = SR_VPLS_HM_MAC_XPATH + "/no-mac-learning";
    final private static String SR_VPLS_MAC_STATS_XPATH = SR_VPLS_MAC_XPATH + "/mac-statistics";
    final private static String SR_VPLS_SP_MAC_STATS_XPATH = SR_VPLS_SP_MAC_XPATH + "/mac-statistics";
    final private static String SR_VPLS_HM_MAC_STATS_XPATH = SR_VPLS_HM_MAC_XPATH + "/mac-statistics";
    final private static String SR_VPLS_MAC_TBL_AGE_TIME_XPATH = SR_VPLS_MAC_XPATH + "/mac-table-aging-time";
    final private static String SR_VPLS_SP_MAC_TBL_AGE_TIME_XPATH = SR_VPLS_SP_MAC_XPATH + "/mac-table-aging-time";
    final private static String SR_VPLS_HM_MAC_TBL_AGE_TIME_XPATH = SR_VPLS_HM_MAC_XPATH + "/mac-table-aging-time";

    final private static String SR_VPLS_SITE_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site/name";
    final private static String SR_VPLS_SP_SITE_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/site/name";
    final private static String SR_VPLS_HM_SITE_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site/name";
    final private static String SR_VPLS_MH_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site/multi-homing";
    final private static String SR_VPLS_SP_MH_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/site/multi-homing";
    final private static String SR_VPLS_HM_MH_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site/multi-homing";
    final private static String SR_VPLS_SITE_ID_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site/site-identifier";
    final private static String SR_VPLS_SP_SITE_ID_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/site/site-identifier";
    final private static String SR_VPLS_HM_SITE_ID_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site/site-identifier";
    final private static String SR_VPLS_SITE_PREF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site/site-preference";
    final private static String SR_VPLS_SP_SITE_PREF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/site/site-preference";
    final private static String SR_VPLS_HM_SITE_PREF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site/site-preference";
    final private static String SR_VPLS_SITE_IF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/site/interface";
    final private static String SR_VPLS_SP_SITE_IF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/site/interface";
    final private static String SR_VPLS_HM_SITE_IF_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/site/interface";
    /**
     * A VRF service element name marks the request as L3VPN. compareConfigs audits such a request
     * with L3VPNConfigAudit instead of the checks in this class.
     */
    final private static String SR_L3VPN_VRFSE_NAME = "/*/*/*/*/vrfServiceElement/name";
    /**
     * These five are bare element names rather than paths. compareRI passes them to
     * VPLSExtensions.checkElem, and no-tunnel-services is also matched against element names under
     * protocols/vpls in the configuration.
     */
    final private static String SR_SVC_VPLS_EXT_NO_TUNNEL_SVCS = "no-tunnel-services";
    final private static String SR_SVC_VPLS_EXT_NO_LOCAL_SWT = "no-local-switching";
    final private static String SR_SVC_VPLS_EXT_FAST_REROUTE_PRI = "fast-reroute-priority";
    final private static String SR_SVC_VPLS_EXT_CONN_TYPE = "connectivity-type";
    final private static String SR_SVC_VPLS_EXT_LABLE_BLOCK_SIZE = "label-block-size";
    /**
     * Service type and QoS profile sit one level below the root. compareConfigs treats a
     * ServiceType of 'VPLS', ignoring case, as VPLS, and any QoSProfile that is present as a QoS
     * service.
     */
    final private static String SR_SVC_TYPE_XPATH = "/*/ServiceType";
    final private static String SR_SVC_QOS_PROFILE_XPATH = "/*/QoSProfile";
    /**
     * CFG_ paths address the device configuration, with one wildcard for its root element; only
     * the first matching element of each is used.
     */
    final private static String CFG_PHYIF_XPATH = "/*/interfaces";
    final private static String CFG_L2C_NB_XPATH = "/*/protocols/l2circuit/neighbor";
    final private static String CFG_RI_XPATH = "/*/routing-instances";
    final private static String CFG_FW_XPATH = "/*/firewall";
    final private static String CFG_FW_POLICER_XPATH = "/*/firewall/policer";
    final private static String CFG_FW_POLICER_NAME_XPATH = "/*/firewall/policer/name";
    final private static String CFG_FW_POLICER_NAME_TEXT_XPATH = CFG_FW_POLICER_NAME_XPATH + "[" + XPATH_TEXT_FN + "()]";
    final private static String CFG_FW_CCC_FILTER = "/*/firewall/family/ccc/filter";
    final private static String CFG_FW_VPLS_FILTER = "/*/firewall/family/vpls/filter";

    /**
     * Equals 1,000 × 1,000 = 1,000,000, the same value as ONE_M.
     */
    private static final int root = ONE_K * ONE_K;

    // The unit can be returned by getSubIntfName()
    // which provides the ifTag info, but we still store it locally
    // as it may be useful without passing on the results widely
    protected String _uniTag = null;
    /**
     * Assigned only by compareIF, to the unit name it built. For a VLAN-based VPLS UNI this is the
     * service subinterface name; for point-to-point it is that name plus '.' and the VLAN value;
     * for a port-based UNI it is '<physical>.0'.
     */
    protected String _subIntfName = null;

    /**
     * Checks the physical interface and its unit against the interfaces section. It first reads
     * the service values and derives the unit short name, _uniTag and the rate-limit filter name,
     * then scans each interface element of the config, and finally reports whatever was neither
     * matched nor already reported as changed. It returns true only when the service has no
     * physical interface name. Otherwise it returns false, also after an exception, which is
     * printed and leaves the messages added so far in col. svcDoc must be a Document, because
     * every lookup casts it.
     */
    Boolean compareIF(Node svcDoc, Document cfgDoc, Collection<String> col, Boolean isVPLS, Boolean isPP, Boolean isBWMissing, Boolean isQoS) {
        // Stays false throughout; the early returns below evaluate isAllMissing != true, which is
        // true.
        Boolean isAllMissing = false;
        // Set from getCir before the config scan: true when the service CIR is at least 1 Mbit,
        // that is, when getCir returns something other than an empty string or '0m'. Filter checks
        // only run when it is set.
        Boolean rl = false;
        String phyIntfName = null;
        String phyEncap = null;
        String phyMTU = null;
        String locIntfName = null;
        String locIntfNameShort = null;
        String locEncap = null;
        String locMTU = null;
        String vlanId = null;
        String sVlanId = null; // S-VlanId
        String rangeStart = null;
        String rangeEnd = null;
        String dot1qRangeStart = null;
        String dot1qRangeEnd = null;

        String rlName = null;

        try {
            if (isVPLS) {

                // isPP picks the port-based or the VLAN-based path. Only the first match is used,
                // here and for every lookup below.
                NodeList phyIFs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_PHYIF_XPATH, (Document) svcDoc)
                                       : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_XPATH, (Document) svcDoc);
                Node phyIF = phyIFs.item(0);
                // Without a physical interface nothing can be audited, so the method returns true
                // and compareConfigs reports the interface configuration as missing.
                if (null == phyIF) {
                    return isAllMissing !=true;
                } else {
                    phyIntfName = phyIF.getTextContent();
                }

                NodeList phyEncaps = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_ENCAP_XPATH, (Document) svcDoc)
                                          : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_ENCAP_XPATH, (Document) svcDoc);
                Node phyEncapN = phyEncaps.item(0);
                // The encapsulation is required. If the element is absent, item(0) gives null and
                // the call throws NullPointerException; the catch at the end prints it and no
                // further interface messages are added.
                phyEncap = phyEncapN.getTextContent();

                NodeList phyMTUs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_MTU_XPATH, (Document) svcDoc)
                                        : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_MTU_XPATH, (Document) svcDoc);
                Node phyMTUN = phyMTUs.item(0);
                // The MTU is optional; a null phyMTU later counts as matched for every config
                // child.
                if (null != phyMTUN) {
                  phyMTU = phyMTUN.getTextContent();
                }

                // A port-based UNI has no unit element, so the lookup is skipped and the unit name
                // becomes '<physical>.0', for example 'port1' becomes 'port1.0'. A VLAN-based UNI
                // must have a subinterface name, or the following getTextContent call throws.
                NodeList locIFs = isPP ? null : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_XPATH, (Document) svcDoc);
                if (!isPP) {
                  Node locIF = locIFs.item(0);
                  locIntfName = locIF.getTextContent();
                } else {
                  locIntfName = phyIntfName + ".0";
                }

                NodeList locIfEncaps = isPP ? null : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_LOCIF_ENCAP_XPATH, (Document) svcDoc);
                if (!isPP) {
                  Node locEncapN = locIfEncaps.item(0);
                  if (null != locEncapN) {
                    locEncap = locEncapN.getTextContent();
                  }
                }

                // For a port-based UNI the unit MTU comes from the physical-interface MTU path.
                NodeList locMTUs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_MTU_XPATH, (Document) svcDoc)
                                        : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_MTU_XPATH, (Document) svcDoc);
                Node locMTUN = locMTUs.item(0);
                if (null != locMTUN) {
                    locMTU = locMTUN.getTextContent();
                }

                // This block stays open until after the vlan-id range lookup. Outer tags, inner
                // ranges and vlan-id ranges are therefore read only for a VLAN-based UNI; for a
                // port-based UNI they all stay null and the unit short name falls back to '0'.
                if (!isPP) {
                  NodeList vlans = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH, (Document) svcDoc);
                  Node vlan = vlans.item(0);
                  if (null != vlan) { vlanId = vlan.getTextContent();
                }

                NodeList outers = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH, (Document) svcDoc);
                Node outerN = outers.item(0);
                if (null != outerN) {
                    sVlanId = outerN.getTextContent();
                }

                NodeList rangeStarts = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH, (Document) svcDoc);
                // The unit short name is chosen in this order: outer S-VLAN, then vlan-id, then
                // inner-range start, then vlan-id range start, else '0'. For example, an outer tag
                // '200' together with vlan-id '100' gives '200'. The name of the config unit must
                // equal this value.
                if (!isPP && null != sVlanId) {
                    locIntfNameShort = sVlanId;
                } else if (!isPP && null != vlanId) {
                    locIntfNameShort = vlanId;
                }
                Node start = rangeStarts.item(0);
                NodeList rangeEnds = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH, (Document) svcDoc);
                Node end = rangeEnds.item(0);
                // Both ends must exist; with only one of them, no inner range is audited.
                if (null != start && null != end) {
                    rangeStart = start.getTextContent();
                    rangeEnd = end.getTextContent();
                    if (null == locIntfNameShort) {
                        locIntfNameShort = rangeStart;
                    }
                }

                // Check to see if there's a vlan ID _range_
                NodeList dot1qVlanRangeStart = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, (Document) svcDoc);
                Node dot1qStart = dot1qVlanRangeStart.item(0);
                NodeList dot1qVlanRangeEnd = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, (Document) svcDoc);
                Node dot1qEnd = dot1qVlanRangeEnd.item(0);
                if (null != dot1qStart && null != dot1qEnd) {
                    dot1qRangeStart = dot1qStart.getTextContent();
                    dot1qRangeEnd = dot1qEnd.getTextContent();
                    // If there is only a vlanId range, locIntfNameShort may not have
                    // been set yet so do that now
                    if (null == locIntfNameShort) {
                        locIntfNameShort = dot1qRangeStart;
                    }
                }
              }

                // The CIR is taken in whole megabits, so a CIR of 500,000 becomes '0m' and no
                // rate-limiting filter is expected.
                String cirDisp = getCir(svcDoc, isVPLS, isPP);
                if (null != cirDisp && 0 != cirDisp.length() && !"0m".equals(cirDisp)) {
                    rl = true;
                } else {
                    rl = false;
                }

                // Setup interface tag
                if (null != vlanId) {
                    _uniTag = phyIntfName + "_" + vlanId;
                } else if (null != sVlanId) {
                    _uniTag = phyIntfName + "_" + sVlanId;
                } else if (null != rangeStart) {
                    _uniTag = phyIntfName + "_" + rangeStart;
                } else {
                    _uniTag = phyIntfName;
                }

                rlName = "filter_in_" + _uniTag;
                // For VPLS the unit name from the service is kept as is, without a VLAN suffix.
                _subIntfName = locIntfName;
                if (null == locIntfNameShort) {
                    locIntfNameShort = "0";
                }
            } else {
                // Point-to-point branch: it does the same reads as above on the UNI/etherIntf
                // paths, with a different fallback order for the ranges.
                NodeList phyIFs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_PHYIF_XPATH, (Document) svcDoc)
                                       : SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_XPATH,    (Document) svcDoc);
                Node phyIF = phyIFs.item(0);
                if (null == phyIF) {
                    return isAllMissing != true;
                } else {
                    phyIntfName = phyIF.getTextContent();
                }

                NodeList phyEncaps = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_ENCAP_XPATH, (Document) svcDoc)
                                          : SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_ENCAP_XPATH, (Document) svcDoc);
                Node phyEncapN = phyEncaps.item(0);
                phyEncap = phyEncapN.getTextContent();

                NodeList phyMTUs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_MTU_XPATH, (Document) svcDoc)
                                        : SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_MTU_XPATH, (Document) svcDoc);
                Node phyMTUN = phyMTUs.item(0);
                if (null != phyMTUN) {
                  phyMTU = phyMTUN.getTextContent();
                }

                // Port-based interface without a configured unit uses unit 0
                NodeList locIFs = isPP ? null : SDEXPathHelper.getInstance().getNodeList(SR_UNI_SUBIF_XPATH, (Document) svcDoc);
                if (!isPP) {
                  Node locIF = locIFs.item(0);
                  locIntfName = locIF.getTextContent();
                } else {
                  locIntfName = phyIntfName + ".0";
                }

                NodeList locIfEncaps = isPP ? null : SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_ENCAP_XPATH, (Document) svcDoc);
                if (!isPP) {
                  Node locEncapN = locIfEncaps.item(0);
                  if (null != locEncapN) {
                    locEncap = locEncapN.getTextContent();
                  }
                }

                NodeList locMTUs = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_MTU_XPATH, (Document) svcDoc)
                                        : SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_MTU_XPATH, (Document) svcDoc);
                Node locMTUN = locMTUs.item(0);
                if (null != locMTUN) {
                    locMTU = locMTUN.getTextContent();
                }

                // As in the VPLS branch, this block covers outer tags and both kinds of range, so
                // none of them is read for a port-based UNI.
                if (!isPP) {
                  NodeList vlans = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_XPATH, (Document) svcDoc);
                  Node vlan = vlans.item(0);
                  if (null != vlan) { vlanId = vlan.getTextContent();
                }

                NodeList outers = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_OUTER_XPATH, (Document) svcDoc);
                Node outerN = outers.item(0);
                if (null != outerN) {
                    sVlanId = outerN.getTextContent();
                }

                NodeList rangeStarts = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_INNER_RANGE_START_XPATH, (Document) svcDoc);
                Node start = rangeStarts.item(0);
                NodeList rangeEnds = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_INNER_RANGE_END_XPATH, (Document) svcDoc);
                Node end = rangeEnds.item(0);
                // A vlan-id range is only looked up when neither inner-range end exists; if just
                // one inner end is present, neither range is audited.
                if (null != start && null != end) {
                    rangeStart = start.getTextContent();
                    rangeEnd = end.getTextContent();
                } else if (null == start && null == end) {
                  // see if there's a p2p vlan id range
                  NodeList p2pDot1qRangeStart = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, (Document) svcDoc);
                  Node p2pStart = p2pDot1qRangeStart.item(0);
                  NodeList p2pDot1qRangeEnd = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, (Document) svcDoc);
                  Node p2pEnd = p2pDot1qRangeEnd.item(0);
                  if (null != p2pStart && null != p2pEnd) {
                    dot1qRangeStart = p2pStart.getTextContent();
                    dot1qRangeEnd = p2pEnd.getTextContent();
                  }
                }
              }

                // Same preference as for VPLS: outer tag, vlan-id, inner-range start, vlan-id
                // range start, else '0'.
                if (!isPP && null != sVlanId) {
                    locIntfNameShort = sVlanId;
                } else if (!isPP && null != vlanId) {
                    locIntfNameShort = vlanId;
                } else if (!isPP && null != rangeStart) {
                    locIntfNameShort = rangeStart;
                } else if (!isPP && null != dot1qRangeStart) {
                    locIntfNameShort = dot1qRangeStart;
                }
                if (null == locIntfNameShort) {
                    locIntfNameShort = "0";
                }

                // The unit name gains '.' plus the VLAN value; for example, subinterface 'port1'
                // with vlan-id '100' becomes 'port1.100', while _uniTag becomes 'port1_100'. With
                // only an inner range, the tag uses the range start and the unit name stays
                // unchanged. With only a vlan-id range, the tag is just the physical name.
                if (null != vlanId) {
                    _uniTag = phyIntfName + "_" + vlanId;
                    locIntfName = locIntfName + "." + vlanId;
                } else if (null != sVlanId) {
                    _uniTag = phyIntfName + "_" + sVlanId;
                    locIntfName = locIntfName + "." + sVlanId;
                } else if (null != rangeStart) {
                    // Just use the start value for unit
                    _uniTag = phyIntfName + "_" + rangeStart;
                } else {
                    _uniTag = phyIntfName;
                }
                _subIntfName = locIntfName;

                rlName = "filter_in_" + _uniTag;
                String cirDisp = getCir(svcDoc, isVPLS, isPP);

                if (null != cirDisp && 0 != cirDisp.length() && !"0m".equals(cirDisp)) {
                    rl = true;
                } else {
                    rl = false;
                }
            }
            // Scans the children of the first interfaces element. If the config has none, pIF is
            // null, the next line throws, and the catch ends the audit.
            NodeList cfg_phyIFs = SDEXPathHelper.getInstance().getNodeList(CFG_PHYIF_XPATH, cfgDoc);
            Node pIF = cfg_phyIFs.item(0);
            NodeList pIFs = pIF.getChildNodes();
            // For each checked item, *Found means a matching value was seen and *Err means a
            // 'changed' message was already added. Errors are reported once, and the closing
            // checks report 'missing' only when neither flag is set. None of these flags is reset
            // between interface elements.
            Boolean ifPIFMatch = false;
            Boolean ifSubIF = false;
            Boolean phyIFFound = false;
            Boolean locIFFound = false;
            Boolean phyEncapFound = false;
            Boolean phyEncapErr = false;
            Boolean phyMTUFound = false;
            Boolean phyMTUErr = false;
            Boolean locEncapFound = false;
            Boolean locEncapErr = false;
            Boolean locMTUFound = false;
            Boolean locMTUErr = false;
            Boolean vlanIdFound = false;
            Boolean vlanIdErr = false;
            Boolean outerFound = false;
            Boolean outerErr = false;
            Boolean rlFound = false;
            Boolean rlErr = false;
            Boolean innerRangeFound = false;
            Boolean innerRangeErr = false;
            Boolean dot1qRangeFound = false;
            Boolean dot1qRangeErr = false;
            Boolean isLocEncap = false;

            for (int i = 0; i < pIFs.getLength(); i++) {
                Node pif = pIFs.item(i);
                // ifPIFMatch is cleared for every interface and set when its name child matches.
                // Encapsulation, MTU and unit children therefore only count when they follow the
                // matching name in document order.
                ifPIFMatch = false;

                if (0 == "interface".compareToIgnoreCase(pif.getNodeName())) {
                    NodeList ifs = pif.getChildNodes();
                    for (int j = 0; j < ifs.getLength(); j++) {
                        Node ifObj = ifs.item(j);
                        // Stops scanning this interface once everything needed is found; a
                        // VLAN-based UNI also needs its vlan-id or outer tag. The unit MTU is not
                        // part of this test. break only leaves this interface's child loop, so
                        // later interface elements are still visited.
                        if ((phyIFFound && phyEncapFound && phyMTUFound &&
                                ifSubIF && locEncapFound && rlFound && (vlanIdFound || outerFound) && !isPP ) ||
                                (phyIFFound && phyEncapFound && phyMTUFound &&
                                        ifSubIF && locEncapFound && rlFound && isPP )) {
                            break;
                        }
                        if (0 == "name".compareToIgnoreCase(ifObj.getNodeName())&& 0 == (phyIntfName.compareToIgnoreCase(ifObj
                                .getTextContent()))) {
                            phyIFFound = true;
                            ifPIFMatch = true;
                        }

                        // Besides an exact match, these configured encapsulations are accepted:
                        // 'ethernet-vpls' for a port-based VPLS UNI, 'vlan-vpls' for a VLAN-based
                        // VPLS UNI, and 'vlan-ccc' or 'ethernet-ccc' for a VLAN-based or
                        // port-based point-to-point UNI. Each of the last three is accepted only
                        // when the physical name starts with 'fe'.
                        if (ifPIFMatch && 0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) {
                          // Port-mode encapsulations that are accepted as well
                          Boolean allowPortModEncap =
                            (isVPLS && (isPP && null != ifObj && 0 == ifObj.getTextContent().compareToIgnoreCase("ethernet-vpls")
                                        || !isPP && null != ifObj && phyIntfName.startsWith("fe") && 0 == ifObj.getTextContent().compareToIgnoreCase("vlan-vpls"))) ||
                            (!isVPLS && !isPP && null != ifObj && phyIntfName.startsWith("fe") && 0 == ifObj.getTextContent().compareToIgnoreCase("vlan-ccc")) ||
                            (!isVPLS && isPP && null != ifObj && phyIntfName.startsWith("fe") && 0 == ifObj.getTextContent().compareToIgnoreCase("ethernet-ccc"))
                            ;
                            // A mismatch adds one 'changed' message; once phyEncapErr is set,
                            // further differing encapsulation children are silent.
                            if (0 == phyEncap.compareToIgnoreCase(ifObj.getTextContent()) || allowPortModEncap) {
                                phyEncapFound = true;
                            } else if (!phyEncapErr && !allowPortModEncap) {
                                col.add("physical interface " + phyIntfName + " encap " + phyEncap + " has been changed " + "to " + ifObj.getTextContent());
                                phyEncapErr = true;
                            }
                        }

                        // With no MTU in the service, any physical MTU is accepted, and the flag
                        // is set on every child visited.
                        if (null == phyMTU) {
                          phyMTUFound = true;
                        } else if (ifPIFMatch && 0 == "mtu".compareToIgnoreCase(ifObj.getNodeName())) {
                            if (0 == phyMTU.compareToIgnoreCase(ifObj.getTextContent())) {
                                phyMTUFound = true;
                            } else {
                                if (!phyMTUErr) {
                                    col.add("physical interface " + phyIntfName + " mtu " + phyMTU + " has been changed " + "to " + ifObj.getTextContent());
                                    phyMTUErr = true;
                                }
                            }
                        }

                        // ifSubIF is reset for each unit, so a unit's children are only checked
                        // after its name matches the short name, for example unit '100' for
                        // vlan-id '100', or unit '0' for a port-based UNI.
                        if (ifPIFMatch && 0 == "unit".compareToIgnoreCase(ifObj.getNodeName())) {
                            NodeList subIFs = ifObj.getChildNodes();
                            ifSubIF = false;
                            for (int k = 0; k < subIFs.getLength(); k++) {
                                Node subif = subIFs.item(k);
                                // Early exit for this unit; it mirrors the interface-level test
                                // without the physical-interface flags.
                                if ((ifSubIF && locEncapFound && (vlanIdFound || outerFound) && !isPP && rlFound) ||
                                        (ifSubIF &&  locEncapFound && rlFound && isPP)) {
                                    break;
                                }
                                if (0 == "name".compareToIgnoreCase(subif.getNodeName()) && 0 == locIntfNameShort.compareToIgnoreCase(subif.getTextContent())) {
                                    ifSubIF = true;
                                    locIFFound = true;
                                }

                                if (ifSubIF) {
                                    // A unit encapsulation that the service does not define is
                                    // treated as matched.
                                    if (null == locEncap) {
                                        locEncapFound = true;
                                    } else if (0 == "encapsulation".compareToIgnoreCase(subif.getNodeName())) {
                                        // isLocEncap records that the config unit has an
                                        // encapsulation at all. The closing 'encap is missing'
                                        // message needs it, so a unit with no encapsulation
                                        // element gets no such message.
                                        isLocEncap = true;
                                        // For point-to-point services, 'extended-vlan-ccc' is
                                        // accepted whatever encapsulation the service names.
                                        if (!isVPLS && 0 == "extended-vlan-ccc".compareToIgnoreCase(subif.getTextContent())) {
                                          locEncapFound = true;
                                        } else if (0 != locEncap.compareToIgnoreCase(subif.getTextContent())) {
                                            if (!locEncapErr) {
                                                if (isVPLS) {
                                                    col.add("UNI " + phyIntfName + "." + locIntfName + " encap " + locEncap + " has been changed to " + subif.getTextContent());
                                                } else {
                                                    col.add("UNI " + locIntfName + " encap " + locEncap + " has been changed to " + subif.getTextContent());
                                                }
                                                locEncapErr = true;
                                            }
                                        } else if (0 == locEncap.compareToIgnoreCase(subif.getTextContent()) ) {
                                            locEncapFound = true;
                                        }
                                    }

                                    if (null == locMTU || (isPP && !isVPLS)) {
                                        // The unit MTU is not checked when the service form
                                        // doesn't define it or for a P2P port-based interface
                                        locMTUFound = true;
                                    } else {
                                        if (0 == "mtu".compareToIgnoreCase(subif.getNodeName())) {
                                            // Only the first differing unit MTU is reported. A
                                            // VPLS unit MTU that is absent from the config is not
                                            // reported as missing later, because the closing check
                                            // excludes VPLS.
                                            if (0 != locMTU.compareToIgnoreCase(subif.getTextContent())) {
                                                if (!locMTUErr) {
                                                    if (isVPLS) {
                                                        col.add("UNI " + phyIntfName + "." + locIntfName + " mtu " + locMTU + " has been changed to " + subif.getTextContent());
                                                    } else {
                                                        col.add("UNI " + locIntfName + " mtu " + locMTU + " has been changed to " + subif.getTextContent());
                                                    }
                                                    locMTUErr = true;
                                                }
                                            } else if (0 == locMTU.compareToIgnoreCase(subif.getTextContent())) {
                                                locMTUFound = true;
                                            }
                                        }
                                    }

                                    // A vlan-id element is accepted when it equals the service
                                    // vlan-id. The first mismatch is reported, and the message
                                    // names an S-VLAN when the service uses an outer tag instead.
                                    // Once vlanIdErr is set, further mismatches against a service
                                    // vlan-id are silent.
                                    if (0 == "vlan-id".compareToIgnoreCase(subif.getNodeName())) {
                                        if(null != vlanId && (
                                                null == vlanId ||
                                                0 == vlanId.compareToIgnoreCase(subif.getTextContent()) ||
                                                vlanIdErr)) {
                                            if (0 == vlanId.compareToIgnoreCase(subif.getTextContent()))
                                                vlanIdFound = true;
                                        } else {
                                            if (null == vlanId && null != sVlanId) {
                                                col.add("UNI " + phyIntfName + "." + locIntfName + " S-VlanId " + sVlanId + " has been changed to VlanId " + subif.getTextContent());
                                            } else if (isVPLS) {
                                                col.add("UNI " + phyIntfName + "." + locIntfName + " VlanId " + vlanId + " has been changed to " + subif.getTextContent());
                                            } else {
                                                col.add("UNI " + locIntfName + " VlanId " + vlanId + " has been changed to " + subif.getTextContent());
                                            }
                                            vlanIdErr = true;
                                        }
                                    }

                                    // The range is accepted when the service defines both ends and
                                    // the config text contains each of them as a substring, for
                                    // example start '100' and end '200' match '100-200'. Every
                                    // other vlan-id-range element adds its own message.
                                    if (0 == "vlan-id-range".compareToIgnoreCase(subif.getNodeName())) {
                                      if (null != dot1qRangeStart && null != dot1qRangeEnd &&
                                          (null == dot1qRangeStart || null == dot1qRangeEnd ||
                                           (-1 != subif.getTextContent().indexOf(dot1qRangeStart) &&
                                            -1 != subif.getTextContent().indexOf(dot1qRangeEnd)))) {
                                        dot1qRangeFound = true;
                                      } else {
                                        col.add("UNI"
                                                + phyIntfName
                                                + "." + locIntfNameShort
                                                + " vlan id range ("
                                                + dot1qRangeStart + ","
                                                + dot1qRangeEnd + ") has been changed to "
                                                + "(" + subif.getTextContent() + ")");
                                        dot1qRangeErr = true;
                                      }
                                    }

                                    if (0 == "vlan-tags".compareToIgnoreCase(subif.getNodeName())) {
                                        NodeList vTags = subif.getChildNodes();
                                        for (int l = 0; l < vTags.getLength(); l++) {
                                            Node vtag = vTags.item(l);
                                            // The outer tag follows the same rules as vlan-id: a
                                            // match sets outerFound and the first mismatch is
                                            // reported. A service that has a vlan-id but no outer
                                            // tag yields a 'VlanId changed to S-VLanId' message.
                                            if (0 == "outer".compareToIgnoreCase(vtag.getNodeName())) {
                                                if( null != sVlanId && (
                                                        null == sVlanId ||
                                                                0 == sVlanId.compareToIgnoreCase(vtag.getTextContent()) ||
                                                                outerErr)) {
                                                    if (0 == sVlanId.compareToIgnoreCase(vtag.getTextContent()))
                                                        outerFound = true;
                                                } else {
                                                    if (null == sVlanId && null != vlanId) {
                                                        col.add("UNI " + phyIntfName + "." + locIntfName + " VlanId " + vlanId + " has been changed to S-VLanId " + vtag.getTextContent());
                                                    } else if (null != sVlanId && isVPLS) {
                                                        col.add("UNI " + phyIntfName + "." + locIntfName + " S-VlanId " + sVlanId + " has been changed to " + vtag.getTextContent());
                                                    } else if (null != sVlanId) {
                                                        col.add("UNI " + locIntfName + " S-VlanId " + sVlanId + " has been changed to " + vtag.getTextContent());
                                                    }
                                                    outerErr = true;
                                                }
                                            }

                                            // Inner ranges are compared as 'start-end' text,
                                            // ignoring case; for example, service ends '10' and
                                            // '20' must appear as '10-20'. The element is skipped
                                            // when the service has no inner range.
                                            if (0 == "inner-range".compareToIgnoreCase(vtag.getNodeName()) && null != rangeStart && null != rangeEnd) {
                                                String srInner = rangeStart + "-" + rangeEnd;
                                                if (0 != srInner.compareToIgnoreCase(vtag.getTextContent())) {
                                                    if (!innerRangeErr) {
                                                        if (isVPLS) {
                                                            col.add("UNI " + phyIntfName + "." + locIntfName + " inner range " + srInner + " has been changed to " + vtag.getTextContent());
                                                        } else {
                                                            col.add("UNI " + locIntfName + " inner range " + srInner + " has been changed to " + vtag.getTextContent());
                                                        }
                                                        innerRangeErr = true;
                                                    }
                                                } else if (0 == srInner.compareToIgnoreCase(vtag.getTextContent())) {
                                                    innerRangeFound = true;
                                                }
                                            }
                                        }
                                    }
                                    // Only audited when a CIR is set. A VPLS unit is checked under
                                    // family/vpls/filter/input and any other unit under
                                    // family/ccc/filter/input; the input text only has to contain
                                    // rlName. With a QoS profile a mismatch is not reported, and
                                    // rlFound is forced true below.
                                    if (0 == "family".compareToIgnoreCase(subif.getNodeName()) && rl) {
                                        if (isVPLS) {
                                            NodeList vpls = subif.getChildNodes();
                                            for (int m = 0; m < vpls.getLength(); m++) {
                                                Node v = vpls.item(m);
                                                if (0 == "vpls".compareToIgnoreCase(v.getNodeName())) {
                                                    NodeList filters = v.getChildNodes();

                                                    for (int n = 0; n < filters.getLength(); n++) {
                                                        Node f = filters.item(n);

                                                        if (0 == "filter".compareToIgnoreCase(f.getNodeName())) {
                                                            NodeList fn = f.getChildNodes();
                                                            for (int p = 0; p < fn.getLength(); p++) {
                                                                Node in = fn.item(p);
                                                                if (0 == "input".compareToIgnoreCase(in.getNodeName())) {
                                                                    if (!rlErr && 0 > in.getTextContent().indexOf(rlName)) {
                                                                        if (!isQoS) {
                                                                            if (isVPLS) {
                                                                                col.add("UNI " + phyIntfName + "." + locIntfName + " rate-limiting filter for VPLS " + rlName + " has been changed " + in.getTextContent());
                                                                            } else {
                                                                                col.add("UNI " + locIntfName + " rate-limiting filter for VPLS " + rlName + " has been changed " + in.getTextContent());
                                                                            }
                                                                            rlErr = true;
                                                                        }
                                                                    } else if (0 <= in.getTextContent().indexOf(rlName)) {
                                                                        rlFound = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (rl) {
                                            NodeList ccc = subif.getChildNodes();
                                            for (int m = 0; m < ccc.getLength(); m++) {
                                                Node v = ccc.item(m);
                                                if (0 == "ccc".compareToIgnoreCase(v.getNodeName())) {
                                                    NodeList filters = v.getChildNodes();
                                                    for (int n = 0; n < filters.getLength(); n++) {
                                                        Node f = filters.item(n);
                                                        if (0 == "filter".compareToIgnoreCase(f.getNodeName())) {
                                                            NodeList fn = f.getChildNodes();
                                                            for (int p = 0; p < fn.getLength(); p++) {
                                                                Node in = fn.item(p);
                                                                if (0 == "input".compareToIgnoreCase(in.getNodeName())) {
                                                                    if (!rlErr && 0 > in.getTextContent().indexOf(rlName)) {
                                                                        if (!isQoS) {
                                                                            if (isVPLS) {
                                                                                col.add("UNI " + phyIntfName + "." + locIntfName + " rate-limiting filter for LDP " + rlName + " has been changed " + in.getTextContent());
                                                                            } else {
                                                                                col.add("UNI " + locIntfName + " rate-limiting filter for LDP " + rlName + " has been changed " + in.getTextContent());
                                                                            }
                                                                            rlErr = true;
                                                                        }
                                                                    } else if (0 <= in.getTextContent().indexOf(rlName)) {
                                                                        rlFound = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A QoS profile takes the place of the rate-limiting filter, so a missing filter is
            // not reported then.
            if (isQoS) {
                rlFound = true;
            }
            if (!phyIFFound) {
                col.add("physical interface " + phyIntfName + " is missing");
            }

            // A missing unit is only reported for a VLAN-based UNI.
            if (!locIFFound && !isPP) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + locIntfName + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " is missing");
                }
            }

            // Each closing check skips items already reported as changed, so an item reported as
            // changed is not also reported as missing.
            if (!phyMTUFound && !phyMTUErr) {
                col.add("physical interface " + phyIntfName + " mtu " + phyMTU + " is missing");
            }

            // The unit MTU is only reported as missing for point-to-point services.
            if (!locMTUFound && null != locMTU && !locMTUErr && !isVPLS) {
                col.add("UNI " + phyIntfName + "." + locIntfName + " mtu " + locMTU + " is missing");
            }

            if (!phyEncapFound && !phyEncapErr) {
                col.add("physical interface " + phyIntfName + " encap " + phyEncap + " is missing");
            }

            if (!locEncapFound && null != locEncap && !locEncapErr && isLocEncap) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + locIntfName + " encap " + locEncap + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " encap " + locEncap + " is missing");
                }
            }

            if (!isPP && !vlanIdFound && null != vlanId && !vlanIdErr) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + phyIntfName + "." + locIntfName + " vlanId " + vlanId + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " vlanId " + vlanId + " is missing");
                }
            }

            if (!isPP && !outerFound && null != sVlanId && !outerErr) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + locIntfName + " svlanId " + sVlanId + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " svlanId " + sVlanId + " is missing");
                }
            }

            // The range checks, like the VLAN checks above, apply only to VLAN-based UNIs.
            if (!isPP && !innerRangeFound && null != rangeStart && null != rangeEnd && !innerRangeErr) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + locIntfName + " inner range " + rangeStart + "-" + rangeEnd + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " inner range " + rangeStart + "-" + rangeEnd + " is missing");
                }
            }

            if (!isPP && !dot1qRangeFound && null != dot1qRangeStart && null != dot1qRangeEnd && !dot1qRangeErr) {
                col.add("UNI " + phyIntfName + "." + locIntfName + " dot1q range " + dot1qRangeStart + "-" + dot1qRangeEnd + " is missing");
            }

            if (!rlFound && rl) {
                if (isVPLS) {
                    col.add("UNI " + phyIntfName + "." + locIntfName + " rate-limiting filer " + rlName + " is missing");
                } else {
                    col.add("UNI " + locIntfName + " rate-limiting filer " + rlName + " is missing");
                }
            }
        } catch (Exception e) {
            // Any exception, including the NullPointerExceptions raised for required service
            // values, is printed, and the method returns false with partial results in col.
            e.printStackTrace();
        }

        return isAllMissing;
    }

    /**
     * Checks the firewall policer that rate-limits the UNI. It clears _uniTag and rebuilds it with
     * getSubIntfName, reads the service CIR and CBS, then walks the firewall section for a policer
     * named 'policer_in_' plus the tag and compares its if-exceeding limits. It returns false when
     * the service has no CIR or one below 1 Mbit, and true only when getSubIntfName yields null.
     * Exceptions are printed and give false.
     */
    Boolean compareBW(Node svcDoc, Document cfgDoc, Collection<String> col, Boolean isVPLS, Boolean isPP) {
        Boolean isAllMissing = false;
        long cir = 0;
        long cbs = 0;
        String cirDisp = null;
        String cbsDisp = null;
        Boolean cirErr = false;
        Boolean cbsErr = false;
        Boolean cirFound = false;
        Boolean cbsFound = false;
        // Cleared first, so the tag always comes from getSubIntfName and not from an earlier call.
        _uniTag = null;

        try {
            if (null == _uniTag) {
              _uniTag = getSubIntfName(svcDoc, isVPLS, isPP);
            }

            if (isVPLS) {
                NodeList bw = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_BW_CIR_XPATH, (Document) svcDoc)
                                   : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_BW_CIR_XPATH, (Document) svcDoc);
                Node bwNode = bw.item(0);
                // No bandwidth profile means there is nothing to audit; returning false keeps
                // compareConfigs from treating the policer as missing.
                if (null == bwNode) {
                    return false;
                }
                // The service CIR is parsed as a long number of bits. The later division
                // by ONE_M drops the remainder, so anything below 1,000,000 becomes 0 and the
                // method returns false without an audit.
                cir = Long.parseLong(bwNode.getTextContent());
                cir /= ONE_M;
                cirDisp = cir + "m";
                if (0 == cir) {
                    return false;
                }

                NodeList bwCBS = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_BW_CBS_XPATH, (Document) svcDoc)
                                      : SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_BW_CBS_XPATH, (Document) svcDoc);
                Node cbsNode = bwCBS.item(0);
                // The CBS is parsed as an int, so a value above 2,147,483,647 or non-numeric text
                // throws, and the catch ends the audit. A missing CBS element throws
                // NullPointerException with the same effect.
                cbs = new Integer(cbsNode.getTextContent()).longValue();
                cbsDisp = Long.toString(cbs);
            } else {
                NodeList bw = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_BW_CIR_XPATH, (Document) svcDoc)
                                   : SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_BW_CIR_XPATH, (Document) svcDoc);
                Node bwNode = bw.item(0);
                if (null == bwNode) {
                    return false;
                }
                // Same derivation as the VPLS branch: for example, 10,000,000 becomes 10 and
                // '10m', while 999,999 becomes 0 and the method returns false.
                cir = Long.parseLong(bwNode.getTextContent());
                cir /= ONE_M;
                cirDisp = cir + "m";
                if (0 == cir) {
                    return false;
                }

                NodeList bwCBS = isPP ? SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_BW_CBS_XPATH, (Document) svcDoc)
                                      : SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_BW_CBS_XPATH, (Document) svcDoc);
                Node cbsNode = bwCBS.item(0);
                cbs = new Integer(cbsNode.getTextContent()).longValue();
                cbsDisp = Long.toString(cbs);
            }
            if (null != _uniTag) {
                // The names derive from the tag; for example, 'port1_100' gives
                // 'policer_in_port1_100'.
                String policerName = "policer_in_" + _uniTag;
                String filterName  = "filter_in_"  + _uniTag;
                Node n = null;
                // Only the first firewall element is scanned. Without one, policers is null, the
                // loop does not run, and the policer is reported as missing.
                NodeList policerList = SDEXPathHelper.getInstance().getNodeList(CFG_FW_XPATH, cfgDoc);

                Node pL = policerList.item(0);
                boolean policerFound = false;
                boolean filterFound = false;
                NodeList policers = (null == pL) ? null : pL.getChildNodes();
                for (int i = 0; null != policers && i < policers.getLength(); i++) {
                    Node p = policers.item(i);
                    if (0 == "policer".compareToIgnoreCase(p.getNodeName())) {
                        NodeList props = p.getChildNodes();
                        for (int j = 0; j < props.getLength(); j++) {
                            Node prop = props.item(j);
                            // policerFound is not reset between policer elements. After a matching
                            // name, the if-exceeding blocks of later policers are compared too,
                            // until all three flags are set.
                            if (policerFound && cirFound && cbsFound) {
                                break;
                            }
                            if (0 == "name".compareToIgnoreCase(prop.getNodeName()) && 0 == policerName.compareToIgnoreCase(prop.getTextContent())) {
                                policerFound = true;
                            }

                            if (policerFound && 0 == "if-exceeding".compareToIgnoreCase(prop.getNodeName())) {
                                NodeList bws = prop.getChildNodes();
                                for (int k = 0; k < bws.getLength(); k++) {
                                    Node bw = bws.item(k);
                                    if (0 == "bandwidth-limit".compareToIgnoreCase(bw.getNodeName()) && !cirErr) {
                                        String realCirStr = null;
                                        String bwT = bw.getTextContent();

                                        // realCir starts as the service CIR in bits (whole
                                        // megabits × 1,000,000); the suffix conversion below only
                                        // applies when cirDisp carries no unit letter.
                                        long realCir = cir * ONE_M;
                                        if ( (-1 == cirDisp.indexOf('m') && -1 == cirDisp.indexOf('k') && -1 == cirDisp.indexOf('g')) &&
                                             (0 < bwT.indexOf('m') || 0 < bwT.indexOf('k') || 0 < bwT.indexOf('g'))) {
                                            if (0 < bwT.indexOf('k')) {
                                              realCir /= ONE_K;
                                              realCirStr = Long.toString(realCir) + "k";
                                            } else if (0 < bwT.indexOf('m')) {
                                              realCir /= ONE_M;
                                              realCirStr = Long.toString(realCir) + "m";
                                            } else {
                                              realCir /= ONE_G;
                                              realCirStr = Long.toString(realCir) + "g";
                                            }
                                        }
                                        // Otherwise the service text is compared as is. For
                                        // example, service '10m' matches a config value of '10m'
                                        // or '10M', but a config value of '10000k' is reported as
                                        // changed.
                                        if (null == realCirStr) {
                                          realCirStr = cirDisp;
                                        }

                                        if (0 != realCirStr.compareToIgnoreCase(bwT)) {
                                            cirErr = true;
                                            col.add("policer " + policerName + " CIR has been changed from " +
                                                    cirDisp + " to " + bw.getTextContent());
                                        } else {
                                            cirFound = true;
                                        }
                                    }

                                    if (0 == "burst-size-limit".compareToIgnoreCase(bw.getNodeName()) && !cbsErr) {
                                      String realCbsStr = null;
                                      String bwT = bw.getTextContent();

                                      // The CBS text is digits only, so it is rescaled to the
                                      // config's suffix when that suffix appears after the first
                                      // character, using integer division. For example, service
                                      // 15000 against config '15k' gives '15k' and matches, while
                                      // 1,500,000 against an 'm' value gives '1m'.
                                      if ( (-1 == cbsDisp.indexOf('m') && -1 == cbsDisp.indexOf('k') && -1 == cbsDisp.indexOf('g')) &&
                                           (0 < bwT.indexOf('k') || 0 < bwT.indexOf('m') || 0 < bwT.indexOf('g'))) {
                                        if (0 < bwT.indexOf('k')) {
                                          int realCbs = Integer.parseInt(cbsDisp);
                                          realCbs /= ONE_K;
                                          realCbsStr = Integer.toString(realCbs) + "k";
                                        } else if (0 < bwT.indexOf('m')) {
                                          int realCbs = Integer.parseInt(cbsDisp);
                                          realCbs /= ONE_M;
                                          realCbsStr = Integer.toString(realCbs) + "m";
                                        } else {
                                          int realCbs = Integer.parseInt(cbsDisp);
                                          realCbs /= ONE_G;
                                          realCbsStr = Integer.toString(realCbs) + "g";
                                        }
                                      }
                                      if (null == realCbsStr) {
                                        realCbsStr = cbsDisp;
                                      }
                                      // A mismatch adds one message; a match sets cbsFound.
                                      if (0 != realCbsStr.compareToIgnoreCase(bwT)) {
                                        cbsErr = true;
                                        col.add("policer " + policerName + " CBS has been changed from " +
                                                cbsDisp + " to " + bw.getTextContent());
                                        } else {
                                            cbsFound = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (0 == "family".compareToIgnoreCase(p.getNodeName())) {
                        NodeList prots = p.getChildNodes();
                        filterFound = false;
                        for (int l = 0; l < prots.getLength(); l++) {
                            Node prot = prots.item(l);

                            if (isVPLS && 0 == "vpls".compareToIgnoreCase(prot.getNodeName())) {
                                NodeList vplsFs = prot.getChildNodes();
                                for (int m = 0; m < vplsFs.getLength(); m++) {
                                    Node vplsF = vplsFs.item(m);
                                    if (0 == "filter".compareToIgnoreCase(vplsF.getNodeName())) {
                                    }
                                }
                            }
                            if (!isVPLS && 0 == "ccc".compareToIgnoreCase(prot.getNodeName())) {
                                NodeList vplsFs = prot.getChildNodes();
                                for (int m = 0; m < vplsFs.getLength(); m++) {
                                    Node vplsF = vplsFs.item(m);
                                    if (0 == "filter".compareToIgnoreCase(vplsF.getNodeName())) {
                                    }
                                }
                            }
                        }
                    }
                }

                // CIR and CBS are reported as missing whenever no value matched and none was
                // reported as changed, so a missing policer yields three messages.
                if (!policerFound) {
                    col.add("policer " + policerName + " is missing");
                }

                if (!cirFound && !cirErr) {
                    col.add("policer " + policerName + " CIR " + cirDisp + " is missing");
                }

                if (!cbsFound && !cbsErr) {
                    col.add("policer " + policerName + " CBS " + cbs + " is missing");
                }

            } else {
                // No tag means there is no physical interface name, which compareConfigs reports
                // as all rate-limiting configuration missing.
                isAllMissing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllMissing;
    }

    /**
     * Performs the same policer check as compareBW, but through XPath queries on the configuration
     * instead of a tree walk. The service CIR comes from getCir in whole megabits and the CBS from
     * getCbs as raw text. An empty CIR, a CIR of '0m', an empty CBS or a CBS of '0' ends the check
     * with false. Values are compared case-sensitively with equals against the first matching
     * text.
     */
    Boolean compareBW2(Node svcDoc, Document cfgDoc, Collection<String> col, Boolean isVPLS, Boolean isPP) {
        Boolean isAllMissing = false;

        String cirDisp = null;
        String cbsDisp = null;
        Boolean cirErr = false;
        Boolean cbsErr = false;
        Boolean cirFound = false;
        Boolean cbsFound = false;
        _uniTag = null;

        try {
            if (null == _uniTag) {
              _uniTag = getSubIntfName(svcDoc, isVPLS, isPP);
            }

            cirDisp = getCir(svcDoc, isVPLS, isPP);
            if (null == cirDisp || 0 == cirDisp.length() || "0m".equals(cirDisp)) {
                return false;
            }

            cbsDisp = getCbs(svcDoc, isVPLS, isPP);
            if (null == cbsDisp || 0 == cbsDisp.length() || "0".equals(cbsDisp)) {
                return false;
            }

            if (null != _uniTag) {
                String policerName = "policer_in_" + _uniTag;
                String filterName = "filter_in_" + _uniTag;

                boolean policerFound = false;
                String xpathExpr = null;
                xpathExpr = "count(" + CFG_FW_POLICER_NAME_XPATH + "[ text() = '" + policerName + "' ])";
                if (logger.isDebugEnabled()) { logger.debug("xpath expression: " + xpathExpr); }
                int matchPolicerCount = (int)SDEXPathHelper.getInstance().getNumber(xpathExpr, cfgDoc);
                if (matchPolicerCount > 0) {
                  policerFound = true;
                  // '..' climbs from the name element to its policer, so the bandwidth limit is
                  // read from the policer that matched; getString returns the text of the first
                  // match.
                  xpathExpr = CFG_FW_POLICER_NAME_XPATH + "[ text() = '" + policerName + "' ]/../if-exceeding/bandwidth-limit[" + XPATH_TEXT_FN +"()]";
                  if (logger.isDebugEnabled()) { logger.debug("xpath expression: " + xpathExpr); }
                  String cfgCir = SDEXPathHelper.getInstance().getString(xpathExpr, cfgDoc);
                  // The service CIR text, such as '10m', must equal the configured text exactly,
                  // including case and unit, so '10000k' counts as changed.
                  if (!cirDisp.equals(cfgCir) && !cirErr) {
                    cirErr = true;
                    col.add("policer " + policerName + " CIR has been changed from " + cirDisp + " to " + cfgCir);
                  } else {
                    cirFound = true;
                  }

                  xpathExpr = CFG_FW_POLICER_NAME_XPATH + "[ text() = '" + policerName + "' ]/../if-exceeding/burst-size-limit[" + XPATH_TEXT_FN +"()]";
                  if (logger.isDebugEnabled()) { logger.debug("xpath expression: " + xpathExpr); }
                  String cfgCbs = SDEXPathHelper.getInstance().getString(xpathExpr, cfgDoc);
                  // The CBS is compared as the raw service text, so a service value of 15000 does
                  // not match a configured '15k' here, unlike in compareBW.
                  if (!cbsDisp.equals(cfgCbs) && !cbsErr) {
                    cbsErr = true;
                    col.add("policer " + policerName +  " CBS has been changed from " + cbsDisp + " to " + cfgCbs);
                  } else {
                    cbsFound = true;
                  }
                }
                boolean filterFound = false;

                // Without a matching policer neither value was checked, so three messages follow:
                // policer, CIR and CBS missing.
                if (!policerFound) {
                    col.add("policer " + policerName + " is missing");
                }

                if (!cirFound && !cirErr) {
                    col.add("policer " + policerName + " CIR " + cirDisp + " is missing");
                }

                if (!cbsFound && !cbsErr) {
                    col.add("policer " + policerName + " CBS " + cbsDisp + " is missing");
                }
            } else {
                isAllMissing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllMissing;
    }

    /**
     * Checks the l2circuit neighbor, source interface, VC id and MTU. The source interface is
     * derived from the interface tag, the service values come from the remote connection, and the
     * neighbor elements are then walked in order. It returns true only when the service has no
     * remote address. Other paths return false, and exceptions inside the second try are printed.
     */
    Boolean compareL2C(Node svcDoc, Document cfgDoc, Collection<String> col, Boolean isPP) {
        Boolean isAllMissing = false;
        String neighborAddr = null;
        String ctrlMTU = null;
        String vcId = null;
        Boolean ctrlWord = false;
        Boolean neiFound = false;
        Boolean ifFound = false;
        Boolean mtuErr = false;
        Boolean vcErr = false;
        Boolean vcFound = false;
        Boolean mtuFound = false;

        try {
          _uniTag = getSubIntfName(svcDoc, false, isPP);
        } catch (Exception ex) {
          // on failure the previously computed _uniTag is used
        }
        // Turns the tag into an interface name by replacing every '_' with '.', for example
        // 'port1_100' becomes 'port1.100'; any '_' inside the physical name is replaced as well.
        // This runs outside the try, so a null tag throws to compareConfigs, which wraps the error
        // in ServiceDeliveryIFAuditException.
        String srcAddress = _uniTag.replace('_', '.');
        // Add the default unit if missing
        if (-1 == srcAddress.indexOf('.')) {
          srcAddress =  srcAddress + ".0";
        }
        try {
            NodeList l2cAddress = SDEXPathHelper.getInstance().getNodeList(SR_L2C_NB_XPATH, (Document) svcDoc);
            Node l2cAddr = l2cAddress.item(0);

            // With no remote address there is no l2circuit to audit; true makes compareConfigs
            // report the l2circuit configuration as missing.
            if (null == l2cAddr) {
                return true;
            } else {
                neighborAddr = l2cAddr.getTextContent();
            }

            NodeList l2cMTUs = SDEXPathHelper.getInstance().getNodeList(SR_L2C_MTU_XPATH, (Document) svcDoc);
            Node l2cMTU = l2cMTUs.item(0);
            // may be missing if the user did not define an MTU
            if (null != l2cMTU) {
                ctrlMTU = l2cMTU.getTextContent();
            }

            NodeList vcIds = SDEXPathHelper.getInstance().getNodeList(SR_L2C_VC_XPATH, (Document) svcDoc);
            Node vcIdN = vcIds.item(0);
            // The VC id is required; if it is absent the call throws, and the catch prints the
            // error and ends the audit.
            vcId = vcIdN.getTextContent();

            NodeList cws = SDEXPathHelper.getInstance().getNodeList(SR_L2C_CW_XPATH, (Document) svcDoc);
            Node cw = cws.item(0);
            // Any control-word text other than 'false' counts as enabled.
            if (null != cw && 0 != "false".compareToIgnoreCase(cw.getTextContent())) {
                ctrlWord = true;
            } else {
                ctrlWord = false;
            }

            // neiFound and ifFound are not reset between neighbor elements, so once a neighbor
            // name matches, the interfaces of later neighbors are examined as well.
            NodeList nbs = SDEXPathHelper.getInstance().getNodeList(CFG_L2C_NB_XPATH, cfgDoc);
            for (int i = 0; i < nbs.getLength(); i++) {
                Node aNB = nbs.item(i);
                NodeList aNBList = null;

                if (ifFound && vcFound && mtuFound) {
                    break;
                }

                if (null != aNB && null != aNB.getChildNodes()) {
                    aNBList = aNB.getChildNodes();
                    for (int k = 0; k < aNBList.getLength(); k++) {
                        Node nb = aNBList.item(k);

                        if (ifFound && vcFound && mtuFound) {
                            break;
                        }

                        if (0 == "name".compareToIgnoreCase(nb.getNodeName()) &&
                            0 == neighborAddr.compareToIgnoreCase(nb.getTextContent())) {
                            neiFound = true;
                        }

                        // Interface children are examined only after the neighbor's name has
                        // matched. Within an interface, the VC id and MTU only count after the
                        // interface name matches srcAddress.
                        if (neiFound && 0 == "interface".compareToIgnoreCase(nb.getNodeName())) {
                            NodeList ifList = nb.getChildNodes();
                            for (int j = 0; j < ifList.getLength(); j++) {
                                Node aIF = ifList.item(j);

                                if (ifFound && vcFound && mtuFound) {
                                    break;
                                }

                                if (0 == "name".compareToIgnoreCase(aIF.getNodeName()) &&
                                    0 == srcAddress.compareToIgnoreCase(aIF.getTextContent())) {
                                  ifFound = true;
                                }

                                // The first differing VC id is reported once; a matching one sets
                                // vcFound.
                                if (ifFound && 0 == aIF.getNodeName().compareToIgnoreCase("virtual-circuit-id") && (0 != aIF.getTextContent().compareToIgnoreCase(vcId)) && !vcErr) {
                                  col.add("l2circuit neighbor " + neighborAddr + " intf " + srcAddress + " VC Id " + vcId + " has been changed to " + aIF.getTextContent());
                                  vcErr = true;
                                } else if (ifFound && 0 == aIF.getNodeName().compareToIgnoreCase("virtual-circuit-id") )
                                  vcFound = true;

                                // When the service defines no MTU, ctrlMTU is null and any mtu
                                // element found under a matched interface is accepted.
                                if (ifFound && null != ctrlMTU && 0 == aIF.getNodeName().compareToIgnoreCase("mtu") && (0 != aIF.getTextContent().compareToIgnoreCase(ctrlMTU)) && !mtuErr) {
                                  col.add("l2circuit neighbor " + neighborAddr + " intf "+ srcAddress + " mtu " + ctrlMTU + " has been changed to " + aIF.getTextContent());
                                  mtuErr = true;
                                } else if (ifFound && 0 == aIF.getNodeName().compareToIgnoreCase("mtu"))
                                   mtuFound = true;

                            }
                        }
                    }
                }
            }

            // Closing checks: each item that was neither found nor reported as changed is reported
            // as missing, so an absent neighbor also yields interface, VC id and MTU messages.
            if (!neiFound) {
                col.add("l2circuit neighbor " + neighborAddr + " is missing");
            }

            if (!ifFound) {
                col.add("l2circuit src interface " + srcAddress + " is missing");
            }

            if (!vcFound && !vcErr) {
                col.add("l2circuit neighbor " + neighborAddr + " src interface " + srcAddress + " VC Id " + vcId + " is missing");
            }

            if (!mtuFound && !mtuErr) {
                col.add("l2circuit neighbor " + neighborAddr + " src interface " + srcAddress + " mtu " + ctrlMTU + " is missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllMissing;
    }

    /**
     * Audits the VPLS routing instance. It decides the role (full mesh from BGPPE, spoke, or
     * hub-mesh), reads the service values with fallbacks per role, and lets PolicyOptions check
     * the import and export policies for spoke and hub-mesh roles. It then walks the
     * routing-instances section and reports changes and omissions. platForm and osVersion only
     * decide which items are audited. The method returns false on every path, and exceptions
     * inside the try are printed.
     */
    Boolean compareRI(String platForm, String osVersion, Node svcDoc, Document cfgDoc, Collection<String> col) {
        Boolean isAllMissing = false;
        String vplsName = null;
        Boolean allFrStaticFilters = false;
        Boolean allOrNone = false;
        String vrfName = null;
        String importTgt = null;
        String exportTgt = null;
        String rdName = null;
        String siteRange = null;
        String macTblSize = null;
        String macIFLimit = null;
        String macTblAgeTime = null;
        Boolean macLearn = false;
        Boolean macStats = false;
        Boolean mh = false;
        Boolean mhFound = false;
        Boolean mhError = false;
        String siteName = null;
        String sitePref = null;
        String sitePrefDisp = null;
        String siteId = null;
        String siteIF = null;
        Boolean vplsFound = false;
        Boolean siteFound = false;
        Boolean siteIdErr = false;
        Boolean siteRangeErr = false;
        Boolean siteRangeFound = false;
        Boolean siteIdFound = false;
        Boolean sitePrefErr = false;
        Boolean sitePrefFound = false;
        Boolean vrfFound = false;
        Boolean vrfImportFound = false;
        Boolean vrfExportFound = false;
        Boolean vrfErr = false;
        Boolean rdFound = false;
        Boolean rdErr = false;
        Boolean siteIFFound = false;
        Boolean siteIFErr = false;
        Boolean noTSFound = false;

        Boolean NV = false;
        Boolean nvFound = false;
        Boolean nvErr = false;

        Boolean isHubMesh = false;
        Boolean isFM = false;
        Boolean isSK = false;
        Boolean isPolicyOpt = false;
        Boolean isWrongCfg = false;
        Boolean isMacLearnFound = false;
        Boolean isMacStatsFound = false;
        Boolean isMacTabSizeFound = false;
        Boolean isIFMacLimitFound = false;
        Boolean isMacLearnError = false;
        Boolean isMacStatsError = false;
        Boolean isMacTabSizeError = false;
        Boolean isIFMacLimitError = false;
        Boolean isMacTblAgeTimeFound = false;
        Boolean isMacTblAgeTimeError = false;

        Boolean isNoLocalSwitchingFound = false;
        Boolean isFastReroutePriFound = false;
        Boolean isConnTypeFound = false;
        Boolean isLabelBlockSizeFound = false;
        Boolean isNoLocalSwitchingErr = false;
        Boolean isFastReroutePriErr = false;
        Boolean isConnTypeErr = false;
        Boolean isLabelBlockSizeErr = false;
        Boolean noLocalSwitching = false;
        String fastReroutePri = null;
        String connectivityType = null;
        Boolean isVersion9 = false;
        Boolean isNoLSWTEnabled = false;
        Boolean isFRPEnabled = false;
        Boolean isCTEnabled = false;
        Boolean isLBSEnabled = false;
        Boolean isM = false; // m-series
        Boolean TSEnabled = false;
        Boolean isNOTDefined = false;
        int labelBlockSize = 0;

        // Any osVersion starting with a number of two or more digits, e.g. "10.4R1" or "11.2",
        // counts as 10 or later. For other versions, fast-reroute priority and label-block size
        // are pre-marked as found so they are never reported.
        if (!osVersion.matches("\\d{2,}.*")) {
          isVersion9 = false;
          isFastReroutePriErr = false;
          isFastReroutePriFound = true;
          isLabelBlockSizeFound = true;
          isLabelBlockSizeErr = false;
        }
        // Platforms whose lower-cased name starts with 'm' but not 'mx' set isM, which suppresses
        // the missing-item reports for MAC statistics, MAC learning and no-local-switching.
        // platForm and osVersion are used before the try, so a null value throws to
        // compareConfigs.
        if (platForm.toLowerCase().startsWith("m") && !platForm.toLowerCase().startsWith("mx")) {
          isM = true;
        }

        try {
            // The role is taken in this order: BGPPE, then BGPSpoke, then BGPHubMesh. If none
            // exists, name stays null, the following getTextContent call throws, and the catch
            // ends the audit.
            Node name = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_NAME_XPATH, (Document) svcDoc).item(0);
            if (null != name) {
                isFM = true;
            } else {
                name = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_NAME_XPATH, (Document) svcDoc).item(0);
                if (null != name) {
                    isSK = true;
                } else {
                    name = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_NAME_XPATH, (Document) svcDoc).item(0);
                    if (null != name) {isHubMesh = true;
                }
            }
          }

          vplsName = name.getTextContent();
          // Spoke roles expect policies named '<name>-import' and '<name>-export', and hub-mesh
          // roles '<name>-hm-import' and '<name>-hm-export', for example 'v1-hm-import'. Full mesh
          // uses vrf-target and leaves both null.
          if (!isFM && !isHubMesh) {
            importTgt = vplsName + "-import";
            exportTgt = vplsName + "-export";
          } else if (!isFM) {
            importTgt = vplsName + "-hm-import";
            exportTgt = vplsName + "-hm-export";
          }

          if (!isFM) {
            // PolicyOptions adds its own messages to the same collection.
            isPolicyOpt = PolicyOptions.getInstance().comparePO(svcDoc, cfgDoc, isHubMesh, vplsName, importTgt, exportTgt, col);
          }

          Node nv = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_NV_XPATH, (Document) svcDoc).item(0);
          if (null ==  nv) {
            nv = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_NV_XPATH, (Document) svcDoc).item(0);
          }
          if (null ==  nv) {
            nv = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_NV_XPATH, (Document) svcDoc).item(0);
          }
          // A normalized VLAN is expected whenever the element exists for any role. allOrNone is
          // true only when its text is 'true', ignoring case.
          if (null !=  nv) {
            Node nvan = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_NV_AllOrNone_XPATH, (Document) svcDoc).item(0);
            if (null == nvan) {
              nvan = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_NV_AllOrNone_XPATH, (Document) svcDoc).item(0);
            }
            if (null == nvan) {
              nvan = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_NV_AllOrNone_XPATH, (Document) svcDoc).item(0);
            }
            if (null != nvan && 0 == "true".compareToIgnoreCase(nvan.getTextContent())) {
              allOrNone = true;
            } else {
              allOrNone = false;
            }
            NV = true;
          }

          Node vrf = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_VRF_XPATH, (Document) svcDoc).item(0);
          if (null != vrf) {
            // Only the BGPPE path is read, so spoke and hub-mesh roles leave vrfName null. The
            // 'target:' prefix matches the form of the configured community text it is compared
            // with.
            vrfName = "target:" + vrf.getTextContent();
          }

          Node rd = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_RD_XPATH, (Document) svcDoc).item(0);
          if (null == rd) {
            rd = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_RD_XPATH, (Document) svcDoc).item(0);
          }
          if (null == rd) {
            rd = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_RD_XPATH, (Document) svcDoc).item(0);
          }
          // The route distinguisher is required; without it the call throws and the audit ends in
          // the catch.
          rdName = rd.getTextContent();

          Node siter = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SITE_RANGE_XPATH, (Document) svcDoc).item(0);
          if (null == siter) {
            siter = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_SITE_RANGE_XPATH, (Document) svcDoc).item(0);
          }
          if (null == siter) {
            siter = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_SITE_RANGE_XPATH, (Document) svcDoc).item(0);
          }
          // The site range and the MAC limits are optional; a null service value means any
          // configured value is accepted.
          if (null != siter) {
            siteRange = siter.getTextContent();
          }

          Node macTS =  SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MAC_TBL_SIZE_XPATH, (Document) svcDoc).item(0);
          if (null == macTS) {
            macTS =  SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MAC_TBL_SIZE_XPATH, (Document) svcDoc).item(0);
          }
          if (null == macTS) {
            macTS =  SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MAC_TBL_SIZE_XPATH, (Document) svcDoc).item(0);
          }
          if (null != macTS) {
            macTblSize = macTS.getTextContent();
          }

          Node macIF = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MAC_INTF_LIMIT_XPATH, (Document) svcDoc).item(0);
          if (null == macIF) {
            macIF = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MAC_INTF_LIMIT_XPATH, (Document) svcDoc).item(0);
          }
          if (null == macIF) {
            macIF = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MAC_INTF_LIMIT_XPATH, (Document) svcDoc).item(0);
          }

          if (null != macIF) {
            macIFLimit = macIF.getTextContent();
          }

          Node macTblAT = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MAC_TBL_AGE_TIME_XPATH, (Document) svcDoc).item(0);
          if (null == macTblAT) {
            macTblAT = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MAC_TBL_AGE_TIME_XPATH, (Document) svcDoc).item(0);
          }
          if (null == macTblAT) {
            macTblAT = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MAC_TBL_AGE_TIME_XPATH, (Document) svcDoc).item(0);
          }
          if (null != macTblAT) {
            macTblAgeTime = macTblAT.getTextContent();
          }
          // an aging time of "0" is not audited
          if (null != macTblAgeTime && 0 == "0".compareToIgnoreCase(macTblAgeTime)) {
            isMacTblAgeTimeFound = true;
            isMacTblAgeTimeError = false;
          }

          Node macln = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MAC_NO_LEARN_XPATH, (Document) svcDoc).item(0);
          if (null == macln) {
            macln = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MAC_NO_LEARN_XPATH, (Document) svcDoc).item(0);
          }
          if (null == macln) {
            macln = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MAC_NO_LEARN_XPATH, (Document) svcDoc).item(0);
          }
          // macLearn and macStats stay false unless their element reads 'true'; a matching config
          // element is then reported as changed.
          if (null != macln && 0 == "true".compareToIgnoreCase(macln.getTextContent())) {
            macLearn = true;
          } else if (null != macln){
            macLearn = false;
          }

          Node macsts = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MAC_STATS_XPATH, (Document) svcDoc).item(0);
          if (null == macsts) {
            macsts = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MAC_STATS_XPATH, (Document) svcDoc).item(0);
          }
          if (null == macsts) {
            macsts = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MAC_STATS_XPATH, (Document) svcDoc).item(0);
          }
          if (null != macsts && 0 == "true".compareToIgnoreCase(macsts.getTextContent())) {
            macStats = true;
          } else if (null != macsts ) {
              macStats = false;
          }

          Node siteNS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SITE_NAME_XPATH, (Document) svcDoc).item(0);
          if (null == siteNS) {
            siteNS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_SITE_NAME_XPATH, (Document) svcDoc).item(0);
          }
          if (null == siteNS) {
            siteNS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_SITE_NAME_XPATH, (Document) svcDoc).item(0);
          }

          // The site name and site identifier are required, as is the site interface read further
          // down; a missing one throws and ends the audit.
          siteName = siteNS.getTextContent();

          Node siteID = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SITE_ID_XPATH, (Document) svcDoc).item(0);
          if (null == siteID) {
            siteID = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_SITE_ID_XPATH, (Document) svcDoc).item(0);
          }
          if (null == siteID) {
            siteID = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_SITE_ID_XPATH, (Document) svcDoc).item(0);
          }

          siteId = siteID.getTextContent();

          Node mhNode = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_MH_XPATH, (Document) svcDoc).item(0);
          if (null == mhNode) {
            mhNode = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_MH_XPATH, (Document) svcDoc).item(0);
          }
          if (null == mhNode) {
            mhNode = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_MH_XPATH, (Document) svcDoc).item(0);
          }
          // Multi-homing is expected only when the element reads 'true'. With any other text, or
          // no element, a configured multi-homing entry is reported as manually enabled.
          if (null != mhNode) {
            String mhValue = mhNode.getTextContent();
            if (0 == "true".compareToIgnoreCase(mhValue)) {
              mh = true;
            } else {
              mh = false;
            }
          }

          // 65535 means primary
          Node sitePS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SITE_PREF_XPATH, (Document) svcDoc).item(0);
          if (null == sitePS) {
            sitePS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_SITE_PREF_XPATH, (Document) svcDoc).item(0);
          }
          if (null == sitePS) {
            sitePS = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_SITE_PREF_XPATH, (Document) svcDoc).item(0);
          }
          // Any value other than '65535' maps to 'backup'. The config's site-preference text is
          // compared with that word, while the messages show the service number.
          if (null != sitePS) {
            sitePref = sitePS.getTextContent();
            if (0 == "65535".compareToIgnoreCase(sitePref)) {
              sitePrefDisp = "primary";
            } else {
              sitePrefDisp = "backup";
            }
          }

          Node siteif = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SITE_IF_XPATH, (Document) svcDoc).item(0);
          if (null == siteif) {
            siteif = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_SITE_IF_XPATH, (Document) svcDoc).item(0);
          }
          if (null == siteif) {
            siteif = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_SITE_IF_XPATH, (Document) svcDoc).item(0);
          }

          siteIF = siteif.getTextContent();

          String temp = null;
          // checkElem returns non-null when the service defines the extension. Its text then sets
          // the expected value and the is*Enabled flag that gates the config check.
          if (null != (temp = VPLSExtensions.getInstance().checkElem(SR_SVC_VPLS_EXT_NO_LOCAL_SWT, svcDoc))) {
            if (0 == temp.compareToIgnoreCase("true")) {
              noLocalSwitching = true;
            } else {
              noLocalSwitching = false;
            }
            isNoLSWTEnabled = true;
          }

          // A no-tunnel-services value of 'true' turns tunnel services off: TSEnabled becomes
          // false and the element must appear under protocols/vpls. Any other text means the
          // element must not appear.
          if (null != (temp = VPLSExtensions.getInstance().checkElem(SR_SVC_VPLS_EXT_NO_TUNNEL_SVCS, svcDoc))) {
            if (0 == temp.compareToIgnoreCase("true")) {
              TSEnabled = false;
            } else {
              TSEnabled = true;
            }
            isNOTDefined = true;
          }
          if (null != (temp = VPLSExtensions.getInstance().checkElem(SR_SVC_VPLS_EXT_FAST_REROUTE_PRI, svcDoc))) {
            fastReroutePri = temp;
            isFRPEnabled   = true;
          }

          if (null != (temp = VPLSExtensions.getInstance().checkElem(SR_SVC_VPLS_EXT_CONN_TYPE, svcDoc))) {
            connectivityType = temp;
            isCTEnabled = true;
          }
          if (null != (temp = VPLSExtensions.getInstance().checkElem(SR_SVC_VPLS_EXT_LABLE_BLOCK_SIZE, svcDoc))) {
            // A non-numeric label block size throws NumberFormatException, which is caught at the
            // end of the method.
            labelBlockSize   = Integer.parseInt(temp);
            isLBSEnabled = true;
          }

          // With no extension defined at all, the audit defaults to expecting no-tunnel-services
          // in the config, so its absence is reported as missing.
          if (!isLBSEnabled && !isCTEnabled && !isFRPEnabled && !isNoLSWTEnabled && !isNOTDefined) {
            isNOTDefined = true;
            TSEnabled = false;
          }

          // A routing-instances element is required; without one, header is null and the audit
          // ends in the catch.
          Node header = SDEXPathHelper.getInstance().getNodeList(CFG_RI_XPATH, cfgDoc).item(0);
          NodeList props = header.getChildNodes();
          for (int i = 0; i < props.getLength(); i++) {
            Node thisRI = props.item(i);

            if (0 == "instance".compareToIgnoreCase(thisRI.getNodeName())) {
              NodeList an = thisRI.getChildNodes();
              // The break runs when the next instance is reached after the match. Only the
              // matching instance's children are examined, from its name child onward.
              if (vplsFound) break;
              for (int j = 0; j < an.getLength(); j++) {
                Node prop = an.item(j);

                if (0 == "name".compareToIgnoreCase(prop.getNodeName()) &&
                    0 == vplsName.compareToIgnoreCase(prop.getTextContent()))
                  vplsFound = true;

                if (NV && vplsFound && 0 == "vlan-id".compareToIgnoreCase(prop.getNodeName())) {
                  if ( (0 == "all".compareToIgnoreCase(prop.getTextContent()) && allOrNone) ||
                       (0 == "none".compareToIgnoreCase(prop.getTextContent()) &&!allOrNone) ||
                       (0 == "vlan-id".compareToIgnoreCase(prop.getNodeName())) ) {
                    nvFound = true;
                  } else if (!nvErr) {
                    col.add("VPLS " + vplsName +" normalized VLAN " +  " has been changed");
                    nvErr = true;
                  }
                }

                // A matching rd-type sets rdFound; the first differing one is reported.
                if (vplsFound && 0 == "route-distinguisher".compareToIgnoreCase(prop.getNodeName())) {
                  NodeList rdTypes = prop.getChildNodes();
                  for (int k = 0; k < rdTypes.getLength(); k++) {
                    Node rdT = rdTypes.item(k);
                    if (0 == "rd-type".compareToIgnoreCase(rdT.getNodeName()) && 0 != (rdName.compareToIgnoreCase(rdT.getTextContent())) && !rdErr) {
                      col.add("VPLS " + vplsName + " RD " + rdName + " has been changed to " + rdT.getTextContent());
                      rdErr = true;
                    } else if (0 == "rd-type".compareToIgnoreCase(rdT.getNodeName())) {
                      rdFound = true;
                    }
                  }
                }
                // Full mesh only: the community text under vrf-target must equal 'target:' plus
                // the service value.
                if (isFM && vplsFound && 0 == "vrf-target".compareToIgnoreCase(prop.getNodeName())) {
                  // community is vrf-taget for BGP
                  NodeList comms = prop.getChildNodes();
                  for (int l = 0; l < comms.getLength(); l++) {
                    Node comm = comms.item(l);
                    if (0 == "community".compareToIgnoreCase(comm.getNodeName()) && 0 != (vrfName.compareToIgnoreCase(comm.getTextContent())) && !vrfErr) {
                      col.add("VPLS " + vplsName + " RT " + vrfName + " has been changed to " + comm.getTextContent());
                      vrfErr = true;
                    } else if (0 == "community".compareToIgnoreCase(comm.getNodeName())) {
                      vrfFound = true;
                    }
                  }
                }
                // vrf-target on hub-spoke or vrf-import/export on full mesh is a wrong config
                if ( (!isFM && vplsFound && 0 == "vrf-target".compareToIgnoreCase(prop.getNodeName())) ||
                     ( isFM && vplsFound && (0 == "vrf-import".compareToIgnoreCase(prop.getNodeName()) ||
                                             0 ==  "vrf-export". compareToIgnoreCase(prop.getNodeName())))) {
                  vrfErr = true;
                  isWrongCfg = true;
                }

                // Each child of vrf-import is compared with the expected import policy name; the
                // first mismatch is reported, and a match sets vrfImportFound.
                if ((isHubMesh || isSK) && vplsFound && 0 == "vrf-import".compareToIgnoreCase(prop.getNodeName())) {
                  NodeList comms = prop.getChildNodes();
                  for (int l = 0; l < comms.getLength(); l++) {
                    Node comm = comms.item(l);
                    if (0 != importTgt.compareToIgnoreCase(comm.getTextContent()) && !vrfErr) {
                      col.add("VPLS " + vplsName + " vrf import " + importTgt + " has been changed to " + comm.getTextContent());
                      vrfErr = true;
                    } else if (0 == importTgt.compareToIgnoreCase(comm.getTextContent())) {
                      vrfImportFound = true;
                    }
                  }
                }

                if ((isHubMesh || isSK) && vplsFound && 0 == "vrf-export".compareToIgnoreCase(prop.getNodeName())) {
                  NodeList comms = prop.getChildNodes();
                  for (int l = 0; l < comms.getLength(); l++) {
                    Node comm = comms.item(l);
                    if (0 != exportTgt.compareToIgnoreCase(comm.getTextContent()) && !vrfErr) {
                      col.add("VPLS " + vplsName + " vrf export " + exportTgt + " has been changed to " + comm.getTextContent());
                      vrfErr = true;
                    } else if (0 == exportTgt.compareToIgnoreCase(comm.getTextContent())) {
                      vrfExportFound = true;
                    }
                  }
                }

                if (vplsFound && 0 == "site-range".compareToIgnoreCase(prop.getNodeName())) {
                  // If the service has no site-range, siteRange is null and a site-range element
                  // in the config is accepted.
                  if (null != siteRange && 0 != siteRange.compareToIgnoreCase(prop.getTextContent()) && !siteRangeErr) {
                    col.add("VPLS " + vplsName + " site-range " + siteRange + " has been changed to " + prop.getTextContent());
                    siteRangeErr = true;
                  } else if (null == siteRange || 0 == siteRange.compareToIgnoreCase(prop.getTextContent())) {
                    siteRangeFound = true;
                  }
                }

                // A configured no-local-switching is accepted only when the service sets it to
                // 'true'; otherwise a changed message is added.
                if (isNoLSWTEnabled && vplsFound &&  0 == "no-local-switching". compareToIgnoreCase(prop.getNodeName())) {
                  if (noLocalSwitching) {
                    isNoLocalSwitchingFound = true;
                  } else {
                    isNoLocalSwitchingErr = true;
                    col.add("VPLS " + vplsName + " no-local-switcing  has been changed to local switching");
                  }
                }

                // fast-reroute-priority under forwarding-options is compared with the service
                // value. It counts as found even when it differs, so only the changed message
                // appears in that case.
                if (isFRPEnabled && !isVersion9 && vplsFound &&  0 == "forwarding-options". compareToIgnoreCase(prop.getNodeName())) {
                  NodeList prots = prop.getChildNodes();
                  for (int m = 0; m < prots.getLength(); m++) {
                    Node prot = prots.item(m);
                    if (0 == "fast-reroute-priority".compareToIgnoreCase(prot.getNodeName())) {
                      String val = prot.getTextContent();
                      if (null == fastReroutePri) {
                        isFastReroutePriErr = true;
                        col.add("VPLS " + vplsName + " fast-reroute-priority has been MANUALLY added as " + val );
                      }
                      isFastReroutePriFound = true;
                      if (null != val && null != fastReroutePri && 0 != val.compareToIgnoreCase(fastReroutePri)) {
                        isFastReroutePriErr = true;
                        col.add("VPLS " + vplsName + " fast-reroute-priority has been changed from " + fastReroutePri + " to " + val);
                      }
                    }
                  }
                }
                // Under protocols/vpls, each child is checked against the MAC, extension and site
                // settings independently of the others.
                if (vplsFound &&  0 == "protocols". compareToIgnoreCase(prop.getNodeName())) {
                  NodeList prots = prop.getChildNodes();
                  for (int m = 0; m < prots.getLength(); m++) {
                    Node prot = prots.item(m);
                    if (0 == "vpls".compareToIgnoreCase(prot.getNodeName())) {
                      NodeList vpls = prot.getChildNodes();
                      for (int n = 0; n < vpls.getLength(); n++) {
                        Node v = vpls.item(n);
                        if (0 == SR_SVC_VPLS_EXT_NO_TUNNEL_SVCS.compareToIgnoreCase(v.getNodeName())) {
                          noTSFound = true;
                        }

                        if (0 == "no-mac-learning".compareToIgnoreCase(v.getNodeName())) {
                          if (!macLearn) {
                            col.add("VPLS " + vplsName + " MAC Leanrning has been changed");
                            isMacLearnError = true;
                          } else {
                            isMacLearnFound = true;
                          }
                        }
                        if (0 == "mac-statistics".compareToIgnoreCase(v.getNodeName())) {
                          if (!macStats) {
                            col.add("VPLS " + vplsName + " MAC Statistics has been changed");
                            isMacStatsError = true;
                          } else {
                            isMacStatsFound = true;
                          }
                        }

                        // MAC Limit

                        if (0 == "mac-table-size".compareToIgnoreCase(v.getNodeName())) {
                            NodeList macTblNodes = v.getChildNodes();
                            for (int x = 0; x < macTblNodes.getLength(); x++ ) {
                              Node macTbl = macTblNodes.item(x);
                              if (0 == "limit". compareToIgnoreCase(macTbl.getNodeName())) {
                                if (null != macTblSize && 0 != macTblSize.compareToIgnoreCase(macTbl.getTextContent())) {
                                  col.add("VPLS " + vplsName + " MAC Limit has been changed from " + macTblSize + " to " + macTbl.getTextContent());
                                  isMacTabSizeError = true;
                                } else {
                                  isMacTabSizeFound = true;
                                }
                              }
                            }
                        }
                        // mac-table-aging-time
                        if (!isMacTblAgeTimeFound && 0 == "mac-table-aging-time".compareToIgnoreCase(v.getNodeName())) {
                          String val = v.getTextContent();
                          isMacTblAgeTimeFound = true;
                          // This point is only reached while the aging time has not been
                          // pre-marked. If the service has no aging time, macTblAgeTime is null
                          // and the config aging time is accepted.
                          if (null != macTblAgeTime && 0 != macTblAgeTime.compareToIgnoreCase(val)) {
                             isMacTblAgeTimeError = true;
                             col.add("VPLS " + vplsName + " MAC table aging time has been changed from " + macTblAgeTime + " to " + val);
                           }
                        }

                        if (0 == "interface-mac-limit".compareToIgnoreCase(v.getNodeName())) {
                            NodeList ifTblNodes = v.getChildNodes();
                            for (int x = 0; x < ifTblNodes.getLength(); x++ ) {
                              Node ifTbl = ifTblNodes.item(x);
                              if (0 == "limit". compareToIgnoreCase(ifTbl.getNodeName())) {
                                if (null != macIFLimit && 0 != macIFLimit.compareToIgnoreCase(ifTbl.getTextContent())) {
                                  col.add("VPLS " + vplsName + " Interface Limit has been changed from "+ macIFLimit + " to " + ifTbl.getTextContent());
                                  isIFMacLimitError = true;
                                } else {
                                  isIFMacLimitFound = true;
                                }
                              }
                            }
                        }

                        // Any configured connectivity-type is compared with the service value,
                        // ignoring case.
                        if (isCTEnabled && 0 == "connectivity-type".compareToIgnoreCase(v.getNodeName())) {
                          String val = v.getTextContent();
                          isConnTypeFound = true;
                          if ( 0 != connectivityType.compareToIgnoreCase(val)) {
                            isConnTypeErr = true;
                            col.add("VPLS " + vplsName + " connectivity-type has been changed from "
                                + connectivityType + " to " + val);
                          }
                        }
                        if (isLBSEnabled && !isVersion9 && 0 == "label-block-size".compareToIgnoreCase(v.getNodeName())) {
                          String val = v.getTextContent();
                          isLabelBlockSizeFound = true;
                          // Compared as integers: service '8' with config '16' gives 'changed from
                          // 8 to 16'. Non-numeric config text throws and ends the audit.
                          if (Integer.parseInt(val) != labelBlockSize) {
                            isLabelBlockSizeErr = true;
                            col.add("VPLS " + vplsName + " label-block-size has been changed from " + labelBlockSize + " to " + val);
                          }
                        }

                        // siteFound and siteIFFound are reset for each site element, so their
                        // final values come from the last site scanned; siteIdFound is not reset.
                        if (0 == "site".compareToIgnoreCase(v.getNodeName())) {
                          NodeList sprops = v.getChildNodes();
                          siteIFFound = false;
                          siteFound = false;
                          for (int p = 0; p < sprops.getLength(); p++) {
                            Node s = sprops.item(p);

                            if (0 == "name".compareToIgnoreCase(s.getNodeName()) && 0 == siteName.compareToIgnoreCase(s.getTextContent())) {
                              siteFound = true;
                            }

                            // Inside a matching site, the first differing site-identifier is
                            // reported. A multi-homing child is found when the service enables it
                            // and is otherwise reported as manually enabled. A matching
                            // site-identifier sets siteIdFound.
                            if (siteFound && 0 == "site-identifier".compareToIgnoreCase(s.getNodeName())
                                && 0 != siteId.compareToIgnoreCase(s.getTextContent())
                                && !siteIdErr) {
                              col.add("VPLS " + vplsName + " site " + siteName + " site id " + siteId + " has been changed to " + s.getTextContent());
                              siteIdErr = true;
                            } else if (siteFound && 0 == "multi-homing".compareToIgnoreCase(s.getNodeName())
                                && mh && !mhError) {
                              mhFound = true;
                            } else if (siteFound && 0 == "multi-homing".compareToIgnoreCase(s.getNodeName())
                                && !mh && !mhError) {
                              col.add("VPLS " + vplsName + " site " + siteName + " multi-homing " + " has been MANUALLY enabled");
                              mhError = true;
                            } else if (siteFound && 0 == "site-identifier".compareToIgnoreCase(s.getNodeName())) {
                              siteIdFound = true;
                            }

                            // Skipped when the service has no preference; otherwise the config
                            // text must be 'primary' or 'backup' as derived above.
                            if (siteFound && null != sitePrefDisp && 0 == "site-preference".compareToIgnoreCase(s.getNodeName())
                                && 0 != sitePrefDisp.compareToIgnoreCase(s.getTextContent()) && !sitePrefErr) {
                              col.add("VPLS " + vplsName + " site " + siteName + " site preference " + sitePref + " has been changed to " + s.getTextContent());
                              sitePrefErr = true;
                            } else if (siteFound && 0 == "site-preference".compareToIgnoreCase(s.getNodeName())) {
                              sitePrefFound = true;
                            }
                            if (siteFound && 0 == "interface".compareToIgnoreCase(s.getNodeName())) {
                              NodeList sifs = s.getChildNodes();
                              for (int q = 0; q < sifs.getLength(); q++) {
                                Node sif = sifs.item(q);
                                // name
                                if (q == 1 && 0 == "name".compareToIgnoreCase(sif.getNodeName())
                                    && 0 == siteIF.compareToIgnoreCase(sif.getTextContent())
                                    && !siteIFErr) {
                                  siteIFFound = true;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }

          // Closing reports: each item is reported as missing only when it was neither found nor
          // reported as changed.
          if (!vplsFound) {
            col.add("VPLS " + vplsName + " is missing");
          }

          if (!rdFound && !rdErr) {
            col.add("VPLS " + vplsName + " rd " + rdName + " is missing");
          }
          // VPLS Extensions:

          if (!noTSFound && !TSEnabled && isNOTDefined) {
            col.add("VPLS " + SR_SVC_VPLS_EXT_NO_TUNNEL_SVCS + " is missing");
          }
          if (noTSFound && TSEnabled && isNOTDefined) {
            col.add("VPLS " + SR_SVC_VPLS_EXT_NO_TUNNEL_SVCS  + " is manually added");
          }

          if (!vrfFound && !vrfErr && isFM && null != vrfName) {
            col.add("VPLS " + vplsName + " vrf " + vrfName + " is missing");
          }

          // These are reported whenever no matching policy reference was seen, even after a
          // mismatch was reported.
          if ((isHubMesh || isSK) && !vrfImportFound) {
            col.add("VPLS " + vplsName + " vrf-import is missing ");
          }

          if ((isHubMesh || isSK) && !vrfExportFound) {
            col.add("VPLS " + vplsName + " vrf-export is missing ");
          }

          if (!vrfFound && vrfErr && isFM && null != vrfName) {
            col.add("VPLS " + vplsName + " vrf-target has been changed");
          }

          if (vrfErr && isSK && null != vrfName) {
            col.add("VPLS " + vplsName + " vrf-import/export for Spoke node has been changed");
          }

          if (vrfErr && isHubMesh && null != vrfName) {
            col.add("VPLS " + vplsName + " vrf-import/export for Hub node has been changed");
          }

          // The wrong-config message depends on the role that was detected, not on which element
          // was seen.
          if (vrfErr && isWrongCfg && isFM) {
            col.add("VPLS " + vplsName + " wrong vrf config for full-mesh VPLS; vrf-ex/import has been seen ");
          } else if (!isFM && vrfErr && isWrongCfg) {
            col.add("VPLS " + vplsName + " wrong vrf config for hub-spoke VPLS; vrf-target has been seen ");
          }

          if (!mhError && mh && !mhFound) {
            col.add("VPLS " + vplsName + " multi-homing is missing ");
          }

          // The site is only reported as missing when no matching site-identifier was seen either,
          // since siteFound reflects only the last site element.
          if (!siteFound && !siteIdFound) {
            col.add("VPLS " + vplsName + " site " + siteName + " is missing");
          }

          if (!siteIdFound && !siteIdErr) {
            col.add("VPLS " + vplsName + " site " + siteName + " site id " + siteId + " is missing");
          }

          if (!siteIFFound && !siteIdFound) {
            col.add("VPLS " + vplsName + " site " + siteName + " interface " + siteIF + " is missing");
          }

          if (!sitePrefFound && !sitePrefErr) {
            col.add("VPLS " + vplsName + " site " + siteName + " preference " + sitePref + " is missing");
          }

          if (null != macTblSize && !isMacTabSizeError && !isMacTabSizeFound) {
            col.add("VPLS " + vplsName + " Mac Table Limit is missing.");
          }

          if (null != macIFLimit && !isIFMacLimitError && !isIFMacLimitFound) {
            col.add("VPLS " + vplsName + " Interface Mac Limit is missing.");
          }

          if (null != macTblAgeTime && !isMacTblAgeTimeError && !isMacTblAgeTimeFound) {
            col.add("VPLS " + vplsName + " Mac table aging time is missing.");
          }

          // isM suppresses these three reports; the changed messages are still added during the
          // scan.
          if (!isM && macStats && !isMacStatsError && !isMacStatsFound) {
            col.add("VPLS " + vplsName + " Mac Statistics is missing");
          }

          if (!isM && !isMacLearnError && !isMacLearnFound && macLearn) {
            col.add("VPLS " + vplsName + " Mac Learning is missing");
          }

          if (!isM && isNoLSWTEnabled && !isNoLocalSwitchingErr && !isNoLocalSwitchingFound && noLocalSwitching) {
            col.add("VPLS " + vplsName + " No local switching is missing");
          }

          if (isFRPEnabled && !isFastReroutePriErr && !isFastReroutePriFound) {
            col.add("VPLS " + vplsName + " Fast reroute priority is missing");
          }

          if (isCTEnabled && !isConnTypeErr && !isConnTypeFound) {
            col.add("VPLS " + vplsName + " Connectivity type is missing");
          }

          if (isLBSEnabled && !isLabelBlockSizeErr && !isLabelBlockSizeFound) {
            col.add("VPLS " + vplsName + " Label block size is missing");
          }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllMissing;
    }

  /**
   * Runs the audit that matches the service type and returns every difference as a message. The
   * list is empty when the config matches. Any exception is printed and thrown as a
   * ServiceDeliveryIFAuditException.
   */
  @Override
  public Collection<String> compareConfigs(String platForm, String osVersion, Document cfgDoc, Document svcDoc, Source src,
      String[] items) throws ServiceDeliveryIFAuditException {

    Collection<String> col = new ArrayList<>();
    Boolean isIFMissing = false;
    Boolean isBWMissing = false;
    Boolean isRIMissing = false;
    Boolean isL2CMissing = false;
    Boolean isL3VPNMissing = false;
    Boolean isVPLS = false;
    Boolean isL3VPN = false;
    try {
      NodeList srSvcTypeL = SDEXPathHelper.getInstance().getNodeList(SR_SVC_TYPE_XPATH, svcDoc);
      NodeList srL2PPL = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_PHYIF_XPATH, svcDoc);
      NodeList srVPLSPPL = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_PHYIF_XPATH, svcDoc);
      NodeList srQoSProfile = SDEXPathHelper.getInstance().getNodeList(SR_SVC_QOS_PROFILE_XPATH, svcDoc);
      NodeList srL3VPNList = SDEXPathHelper.getInstance().getNodeList(SR_L3VPN_VRFSE_NAME, svcDoc);

      Node srST = srSvcTypeL.item(0);
      Node srL2PP = srL2PPL.item(0);
      Node srVPLSPP = srVPLSPPL.item(0);
      Node srQoS = null;
      Node srL3VPN = null;

      // An L3VPN service is audited only by L3VPNConfigAudit; every other audit and summary below
      // is skipped for it.
      if (null != srL3VPNList) {
        srL3VPN = srL3VPNList.item(0);
        if (null != srL3VPN) {
          isL3VPN = true;
          isL3VPNMissing = new L3VPNConfigAudit().compareL3VPN(svcDoc, cfgDoc, col);
        }
      }

      // The UNI is port-based when either the point-to-point or the VPLS port-based physical
      // interface name exists.
      Boolean isPP = (null != srL2PP || null != srVPLSPP);

      // ServiceType is required. If it is absent, srST is null, the call throws, and the catch
      // turns the error into a ServiceDeliveryIFAuditException.
      isVPLS = (0 == "VPLS".compareToIgnoreCase(srST.getTextContent()));

      if (null != srQoSProfile) {
        srQoS = srQoSProfile.item(0);
      }

      // The policer audit runs only without a QoS profile, and it runs before compareIF, which
      // then overwrites _uniTag with its own tag.
      if (null == srQoS && !isL3VPN) {
        isBWMissing = compareBW(svcDoc, cfgDoc, col, isVPLS, isPP);
      }

      if (!isL3VPN) {
        isIFMissing = compareIF(svcDoc, cfgDoc, col, isVPLS, isPP, isBWMissing, (null != srQoS));
      }

      if (!isL3VPN) {
        if (isVPLS) {
          isRIMissing = compareRI(platForm, osVersion, svcDoc, cfgDoc, col);
        } else {
          isL2CMissing = compareL2C(svcDoc, cfgDoc, col, isPP);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw new ServiceDeliveryIFAuditException("Configuration audit failed: " + e);
    }
    // When the interface, rate-limiting, and l2circuit or routing-instance audits all report
    // everything missing, the detailed messages are replaced by a single hint that the
    // configuration has not been loaded.
    if (!isL3VPN && isIFMissing && isBWMissing && (isL2CMissing || isRIMissing)) {
      col.clear();
      col.add("Missing all service configuration CLIs. Has the Network Resync been run yet?");
      return col;
    }

    // Otherwise each 'all missing' flag adds a summary line after the detailed messages.
    if (!isL3VPN && isIFMissing) {
      col.add("Missing all service interface configuration CLIs");
    }

    if (!isL3VPN && isL2CMissing & !isVPLS) {
      col.add("Missing all service l2cicuit configuration CLIs");
    }

    if (!isL3VPN && isRIMissing & isVPLS) {
      col.add("Missing all service routing-instances configuration CLIs");
    }

    if (!isL3VPN && isBWMissing) {
      col.add("Missing all service rate-limiting configuration CLIs");
    }

    if (!isL3VPN && isL3VPNMissing) {
      col.add("Missing all service configuration CLIs for L3VPN");
    }

    // Logs the outcome at INFO, which the constructor enabled for this logger.
    logger.info(col.isEmpty() ? "configuration audit success" : "configuration audit fails: Missing " + col.toString());
    logger.info("Audit Errors=" + col.toString());
    return col;
  }

  /**
   * Builds a slash-separated path of element names from the document down to node, recursing
   * through the parents. Non-element nodes add nothing, so a document node yields an empty string
   * and a text node shares its parent's path; for b in <a><b/></a> the result is '/a/b'. No
   * position index is written, so siblings with the same name give the same path.
   */
  public static String getXPathForNode(Node node) {
    Node contextElement = node;
    String index = "";
    int successors;

    if (contextElement.getNodeType() == Node.ELEMENT_NODE) {
      successors = 1;
      Node previous = contextElement.getPreviousSibling();
      while (null != previous) {
        if (previous.getNodeType() == Node.ELEMENT_NODE
            && previous.getNodeName().equals(contextElement.getNodeName())) {
          successors++;
        }
        previous = previous.getPreviousSibling();
      }
      index = "/" + contextElement.getNodeName();
    }
    Node parent = node.getParentNode();
    if (null == parent) {
      return index;
    }
    return getXPathForNode(parent) + index;
  }

  /**
   * Reads the physical interface name through the text() paths, choosing VPLS or point-to-point
   * and port-based or VLAN-based by the flags, and returns the SDEXPathHelper result unchanged.
   */
  public static String getPhysIntfName(Node svcDoc, Boolean isVPLS, Boolean isPP) throws Exception {
    String physIntfName = null;
    if (isVPLS) {
      physIntfName = isPP ? SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_PP_PHYIF_TEXT_XPATH, (Document) svcDoc)
                          : SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_PHYIF_TEXT_XPATH, (Document) svcDoc);
    }
    else {
      physIntfName = isPP ? SDEXPathHelper.getInstance().getString(SR_UNI_PP_PHYIF_TEXT_XPATH, (Document) svcDoc)
                          : SDEXPathHelper.getInstance().getString(SR_UNI_PHYIF_TEXT_XPATH, (Document) svcDoc);
    }
    return physIntfName;
  }

  /**
   * Builds the interface tag used for the policer, filter and l2circuit names. For a VLAN-based
   * UNI this is the physical name plus '_' and the first non-empty of vlan-id, outer S-VLAN or
   * vlan-id range start; otherwise it is the physical name alone. For example, 'port1' with outer
   * tag '200' gives 'port1_200', and a port-based UNI gives 'port1'. It returns null when the
   * physical name is null.
   */
  public static String getSubIntfName(Node svcDoc, Boolean isVPLS, Boolean isPP) throws Exception {
    Logger logger = Logger.getLogger(ServiceDeliveryConfigAuditInterfaceImpl.class.getName());
    // The shared logger is forced to INFO so the trace lines below are written, and its earlier
    // level is put back before each return.
    Level origLogLevel = logger.getLevel();
    logger.setLevel(Level.INFO);
    logger.info("ServiceDeliveryConfigAuditInterfaceImpl.getSubIntfName()");
    String subIntfName = null;
    String physIntfName = getPhysIntfName(svcDoc, isVPLS, isPP);
    logger.info("physical interface: " + physIntfName);
    if (null == physIntfName) {
      logger.setLevel(origLogLevel);
      return subIntfName;
    }
    String vlanId = null;
    String sVlanId = null;

    if (isVPLS) {
      if (!isPP) {
        vlanId = SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_VLANTAGGING_VLANID_TEXT_XPATH, (Document) svcDoc);
        sVlanId = SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_VLANTAGGING_OUTER_TEXT_XPATH, (Document) svcDoc);
      }
      // The subinterface name is only logged; it does not affect the result.
      logger.info("VPLS subinterface: " + SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_SUBIF_TEXT_XPATH, (Document) svcDoc));
    } else {
      if (!isPP) {
        vlanId = SDEXPathHelper.getInstance().getString(SR_UNI_VLANTAGGING_VLANID_TEXT_XPATH, (Document) svcDoc);
        sVlanId = SDEXPathHelper.getInstance().getString(SR_UNI_VLANTAGGING_OUTER_TEXT_XPATH, (Document) svcDoc);
      }
      logger.info("P2P subinterface: " + SDEXPathHelper.getInstance().getString(SR_UNI_SUBIF_TEXT_XPATH, (Document) svcDoc));
    }

    // Empty strings count as absent here, unlike the null-only checks in compareIF.
    if (null != vlanId && vlanId.length() > 0) {
      subIntfName = physIntfName + "_" + vlanId;
    } else if (null != sVlanId && sVlanId.length() > 0) {
      subIntfName = physIntfName + "_" + sVlanId;
    } else if (!isVPLS && !isPP) {

      // Check to see if there's a vlan ID _range_

      NodeList dot1qVlanRangeStart = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, (Document) svcDoc);
      Node dot1qStart = dot1qVlanRangeStart.item(0);
      NodeList dot1qVlanRangeEnd = SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, (Document) svcDoc);
      Node dot1qEnd = dot1qVlanRangeEnd.item(0);
      if (null != dot1qStart && null != dot1qEnd) {
        sVlanId = dot1qStart.getTextContent();
        subIntfName = physIntfName + "_" + sVlanId;
      }
    } else if (isVPLS && !isPP) {
      // Check to see if there's a vlan ID _range_

      NodeList dot1qVlanRangeStart = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, (Document) svcDoc);
      Node dot1qStart = dot1qVlanRangeStart.item(0);
      NodeList dot1qVlanRangeEnd = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, (Document) svcDoc);
      Node dot1qEnd = dot1qVlanRangeEnd.item(0);
      if (null != dot1qStart && null != dot1qEnd) {
        sVlanId = dot1qStart.getTextContent();
        subIntfName = physIntfName + "_" + sVlanId;
      }
    }
    logger.setLevel(origLogLevel);
    return (null != subIntfName) ? subIntfName : physIntfName;
  }

  /**
   * Returns the CIR as whole megabits with an "m" suffix, for example 10,000,000 becomes "10m". A
   * missing CIR gives "0m" and a non-numeric CIR throws NumberFormatException.
   */
  public static String getCir(Node svcDoc, Boolean isVPLS, Boolean isPP) throws Exception {
    Logger logger = Logger.getLogger(ServiceDeliveryConfigAuditInterfaceImpl.class.getName());
    Level origLogLevel = logger.getLevel();
    logger.setLevel(Level.INFO);
    logger.info("ServiceDeliveryConfigAuditInterfaceImpl.getCir()");
    String cir = null;
    if (isVPLS) {
      cir = isPP ? SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_PP_BW_CIR_TEXT_XPATH, (Document) svcDoc)
                 : SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_SUBIF_BW_CIR_TEXT_XPATH, (Document) svcDoc);
      // An absent or empty CIR counts as 0, and integer division then truncates: 2,500,000 gives
      // '2m' and 999,999 gives '0m', which callers treat as no rate limit.
      long cirVal = (null == cir || 0 == cir.length()) ? 0 : Long.parseLong(cir);
      cirVal /= ONE_M;
      cir = cirVal + "m";
    } else {
      cir = isPP ? SDEXPathHelper.getInstance().getString(SR_UNI_PP_BW_CIR_TEXT_XPATH, (Document) svcDoc)
                 : SDEXPathHelper.getInstance().getString(SR_UNI_LOCIF_BW_CIR_TEXT_XPATH, (Document) svcDoc);
      long cirVal = (null == cir || 0 == cir.length()) ? 0 : Long.parseLong(cir);
      cirVal /= ONE_M;
      cir = cirVal + "m";
    }
    logger.setLevel(origLogLevel);
    return cir;
  }

  /**
   * Returns the CBS text as stored in the service, without unit conversion; compareBW2 treats an
   * empty result or '0' as no CBS.
   */
  public static String getCbs(Node svcDoc, Boolean isVPLS, Boolean isPP) throws Exception {
    Logger logger = Logger.getLogger(ServiceDeliveryConfigAuditInterfaceImpl.class.getName());
    Level origLogLevel = logger.getLevel();
    logger.setLevel(Level.INFO);
    logger.info("ServiceDeliveryConfigAuditInterfaceImpl.getCbs()");
    String cbs = null;
    if (isVPLS) {
      cbs = isPP ? SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_PP_BW_CBS_TEXT_XPATH, (Document) svcDoc)
                 : SDEXPathHelper.getInstance().getString(SR_VPLS_UNI_SUBIF_BW_CBS_TEXT_XPATH, (Document) svcDoc);
    } else {
      cbs = isPP ? SDEXPathHelper.getInstance().getString(SR_UNI_PP_BW_CBS_TEXT_XPATH, (Document) svcDoc)
                 : SDEXPathHelper.getInstance().getString(SR_UNI_LOCIF_BW_CBS_TEXT_XPATH, (Document) svcDoc);
    }
    logger.setLevel(origLogLevel);
    return cbs;
  }
}
