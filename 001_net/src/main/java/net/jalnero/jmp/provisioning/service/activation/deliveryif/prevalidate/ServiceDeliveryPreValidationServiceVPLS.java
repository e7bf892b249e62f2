/*
 * Checks a VPLS service request document against platform limits and the device's committed
 * configuration before delivery, and collects error messages instead of stopping at the first one.
 * validateServiceSpecific runs only when getStaticServiceVPLS yields at least one element. It then
 * calls staticCheck4BGPPE, which confirms the service type is VPLS, runs checkVPLSParms and
 * checkAdvParms, and then applies the existing-instance, normalized-VLAN and Q-in-Q range rules.
 * Every check adds entries to one shared map keyed by the formatted message text, so the same text
 * recorded twice ends up as one entry. An exception inside a check is printed and ends that check,
 * but the entries it already added are kept.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFPreValidationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This file provides the Pre validation function for the VPLS services. It
 * inherits all the getter/setter from
 * ServiceDeliveryPreValidationInterfaceImpl class
 * 
 */
public class ServiceDeliveryPreValidationServiceVPLS extends ServiceDeliveryPreValidationInterfaceImpl {

    /**
     * These two function names are joined with CFG_RI_INSTANCE_NAME_XPATH in staticCheck4BGPPE to
     * build a count(...) expression that runs against the committed configuration.
     */
    private static final String XPATH_TEXT_FN = "text";

    private static final String XPATH_COUNT_FN = "count";

    /**
     * Parent of the item/name entries searched by checkElem; only the first node matching this
     * path is read.
     */
    private static final String SR_VPLS_ADV_PARMS = "/*/*/*/dynamicParameters";
    private static final String NO_LOCAL_SWITCHING = "no-local-switching";
    /**
     * checkElem looks these names up, and checkAdvParms reports each one only when the OS version
     * counts as 9.x.
     */
    private static final String FAST_REROUTE_PRI = "fast-reroute-priority";
    private static final String LABEL_BLOCK_SIZE = "label-block-size";

    /**
     * staticCheck4BGPPE reads the service element name from PE first, then Spoke, then HubMesh;
     * the first one found is the instance name compared against the committed configuration.
     */
    private static final String SR_VPLS_FM_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/name";

    private static final String SR_VPLS_HS_SPOKE_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/name";

    private static final String SR_VPLS_HS_HUBMESH_NAME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/name";

    /**
     * The device name replaces {0} in the messages built by checkAdvParms and checkVPLSParms.
     */
    private static final String SR_DEVNAME = "/*/*/*/deviceName";

    /**
     * If this does not read VPLS (case ignored), staticCheck4BGPPE returns an empty map.
     */
    private static final String SR_SVC_TYPE_XPATH = "/*/ServiceType";

    /**
     * A normalizedVLAN whose text is false, on any of these three paths, triggers the Q-in-Q error
     * when an inner VLAN range is also present.
     */
    private static final String SR_VPLS_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/normalizedVLAN";

    private static final String SR_VPLS_SPOKE_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/normalizedVLAN";

    private static final String SR_VPLS_HM_NV_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/normalizedVLAN";

    /**
     * For each mac-processing setting, the PE, Spoke and HubMesh paths form one fallback chain,
     * and only the first node found is checked.
     */
    private static final String SR_VPLS_MAC_TBL_SIZE_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing/mac-table-size";

    private static final String SR_VPLS_SP_MAC_TBL_SIZE_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing/mac-table-size";

    private static final String SR_VPLS_HM_MAC_TBL_SIZE_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing/mac-table-size";

    private static final String SR_VPLS_MAC_INTF_LIMIT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing/interface-mac-limit";

    private static final String SR_VPLS_SP_MAC_INTF_LIMIT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing/interface-mac-limit";

    private static final String SR_VPLS_HM_MAC_INTF_LIMIT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing/interface-mac-limit";

    private static final String SR_VPLS_MAC_TBL_AGE_TIME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing/mac-table-aging-time";

    private static final String SR_VPLS_SP_MAC_TBL_AGE_TIME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing/mac-table-aging-time";

    private static final String SR_VPLS_HM_MAC_TBL_AGE_TIME_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing/mac-table-aging-time";

    private static final String SR_VPLS_MAC_NO_LEARN_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing/no-mac-learning";

    private static final String SR_VPLS_SP_MAC_NO_LEARN_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing/no-mac-learning";

    private static final String SR_VPLS_HM_MAC_NO_LEARN_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing/no-mac-learning";

    private static final String SR_VPLS_MAC_STATS_XPATH = "/*/*/*/*/connectivityServiceElement/BGPPE/mac-processing/mac-statistics";

    private static final String SR_VPLS_SP_MAC_STATS_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/mac-processing/mac-statistics";

    private static final String SR_VPLS_HM_MAC_STATS_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/mac-processing/mac-statistics";

    /**
     * Inclusive bounds for mac-table-size: 16 to 1048575 when mx is true in checkVPLSParms, 16 to
     * the _M ceiling otherwise.
     */
    private static final int MAC_TABLE_SIZE_LOW = 16;

    private static final int MAC_TABLE_SIZE_HIGH = 1048575;
    private static final int MAC_TABLE_SIZE_HIGH_M = 65535;

    /**
     * Inclusive bounds for interface-mac-limit; the _M ceiling is used when checkVPLSParms treats
     * the platform as M-series.
     */
    private static final int INTF_MAC_LIMIT_LOW = 1;
    private static final int INTF_MAC_LIMIT_HIGH = 131071;
    private static final int INTF_MAC_LIMIT_HIGH_M = 65535;

    /**
     * Aging time must lie in 10..1000000; checkVPLSParms also accepts 0. The same bounds hold for
     * every platform.
     */
    private static final int MAC_TABLE_AGE_TIME_LOW = 10;
    private static final int MAC_TABLE_AGE_TIME_HIGH = 1000000;

    /**
     * Start and end of the UNI inner VLAN range; both must exist for the Q-in-Q check to run.
     */
    private static final String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/start";
    private static final String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/end";

    /*
     * For pre validation committed configuration xpath
     */
    private static final String CFG_RI_INSTANCE_NAME_XPATH = "/*/routing-instances/instance/name";

    /**
     * Set by the constructor and passed on by validateServiceSpecific as the version that decides
     * the 9.x checks. A null value makes checkAdvParms throw and return without those checks.
     */
    private String _osVersion = null;

    /**
     * The platform string goes to the parent and is read back as _platf; it selects the M-series
     * limits and the normalized-VLAN error in the checks below.
     */
    public ServiceDeliveryPreValidationServiceVPLS(String platf,
            String osVersion) {
        super(platf);
        _osVersion = osVersion;
    }

    /**
     * This is the main funtion of this pre-validation interface implementation
     * for the VPLS service. Any errors found are recorded in the results map.
     */
    @Override
    public void validateServiceSpecific()
            throws ServiceDeliveryIFPreValidationException {
        // Set only when getStaticServiceVPLS has at least one element; the element itself is not
        // inspected.
        boolean ifCheck = false;
        try {
            Iterator iterator = getStaticServiceVPLS().iterator();
            if (iterator.hasNext()) {
                @SuppressWarnings("unused")
                Element staticVPLSSvc = (Element) iterator.next();
                ifCheck = true;
            }

            if (ifCheck) {
                // Any returned entry causes the whole map to be stored as one string under the
                // Error: key of _resultMap.
                Map<String, String> temp = this.staticCheck4BGPPE(
                    this._platf,this._osVersion, this._srDoc,this._cfgDoc);
                if (0 < temp.size()) {
                    this._resultMap.put("Error:", temp.toString());
                    // The exception is caught just below, so callers see the errors only through
                    // _resultMap, not as a thrown exception.
                    throw new ServiceDeliveryIFPreValidationException(
                            this._resultMap.toString());
                }

            }
        } catch (ServiceDeliveryIFPreValidationException e)
        {
            // the errors stay in the results map
        }
        catch (Exception e) {
            // Any other failure ends validation silently and leaves _resultMap unchanged.
            return;
        }
    }

    /**
     * Returns true when an item child of the first dynamicParameters node has a name child whose
     * text equals elemName, ignoring case. For example, an item whose name reads Label-Block-Size
     * matches LABEL_BLOCK_SIZE. Missing nodes and any exception give false.
     */
    private Boolean checkElem(String elemName, Document srDoc) {
        Boolean res = false;
        try {
            NodeList advParmList = SDEXPathHelper.getInstance()
                    .getNodeList(SR_VPLS_ADV_PARMS, srDoc);
            if (null == advParmList) {
                return false;
            }

            Node node = advParmList.item(0);
            if (null == node) {
                return false;
            }

            NodeList items = node.getChildNodes();

            for (int i = 0; i < items.getLength(); i++) {
                Node item = items.item(i);

                // Child lists also hold text and whitespace nodes, so each node name is compared
                // rather than every child being treated as an element.
                if (0 == "item".compareToIgnoreCase(item.getNodeName())) {

                    NodeList elems = item.getChildNodes();

                    for (int j = 0; j < elems.getLength(); j++) {
                        Node elem = elems.item(j);

                        if (0 == "name".compareToIgnoreCase(elem.getNodeName())
                                && 0 == elemName.compareToIgnoreCase(elem
                                        .getTextContent()))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Adds the fast-reroute-priority and label-block-size errors when osVersion counts as 9.x and
     * the matching advanced parameter is present. The platform and node lookups that follow add
     * nothing and only return the same map. The map passed in is updated in place and returned.
     */
    private Map<String, String> checkAdvParms(String platf, String osVersion,
            Document srDoc, Map<String, String> result) {

        try {
            // Get the device name
            NodeList devNames = SDEXPathHelper.getInstance().getNodeList(
                    SR_DEVNAME, srDoc);
            // A missing deviceName throws here; the exception is printed and the map is returned
            // without the version checks.
            Node devNameNode = devNames.item(0);
            String devName = devNameNode.getTextContent();

            // A JUNOS version whose major number is below 10 is treated as 9.x
            Boolean isVersion9 = false;
            // Any version string starting with a number of two or more digits, e.g. "10.4R1" or
            // "11.2", counts as not 9.x; all others, including "9.10" and an empty string, count
            // as 9.x. A null osVersion throws and ends the checks.
            if (!osVersion.matches("\\d{2,}.*")) {
                isVersion9 = true;
            }

            if (isVersion9
                    && checkElem(FAST_REROUTE_PRI, srDoc)) {
                // The key is the message with the device name put in for {0}; the value is a
                // single space.
                result
                        .put(
                                MessageCode
                                        .getMessage(
                                                ProvMessageCode.ERR_PROV_PREVALIDATE_FAST_REROUTE_PRI)
                                        .replace("{0}", devName), " ");
            }
            if (isVersion9
                    && checkElem(LABEL_BLOCK_SIZE, srDoc)) {
                result
                        .put(
                                MessageCode
                                        .getMessage(
                                                ProvMessageCode.ERR_PROV_PREVALIDATE_LABEL_BLOCK_SIZE)
                                        .replace("{0}", devName), " ");
            }
            if (null == platf) {
                return result;
            }

            if (platf.toLowerCase().startsWith("mx")) {
                return result;
            }

            if (!platf.toLowerCase().startsWith("m")) {
                return result;
            }

            NodeList advParmList = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_ADV_PARMS, srDoc);
            if (null == advParmList) {
                    return result;
                }

            Node node = advParmList.item(0);
            if (null == node) {
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        return result;
    }

    /**
     * Checks the first mac-table-size, interface-mac-limit and mac-table-aging-time values against
     * platform-dependent ranges and adds one message for each setting that fails. A value that is
     * not a decimal integer makes Integer.parseInt throw; the exception is printed, the remaining
     * checks are skipped, and earlier entries are kept.
     */
    public Map<String, String> checkVPLSParms(String platf, String osVersion,
            Document svcDoc, Map<String, String> result) {

        try {
            String macTblSize = null;
            String macIFLimit = null;
            String macTblAgeTime = null;
            Boolean macLearn = false, macStats = false;
            Boolean mx = true;

            NodeList devNames = SDEXPathHelper.getInstance().getNodeList(
                    SR_DEVNAME, svcDoc);
            Node devNameNode = devNames.item(0);
            String devName = devNameNode.getTextContent();

            // Only a platform that starts with m but not mx, such as M320, uses the smaller
            // limits. A null platform, MX960 or a J-series name keeps mx true.
            if (null != platf && !platf.toLowerCase().startsWith("mx")
                    && platf.toLowerCase().startsWith("m")) {
                mx = false;
            }

            // If getNodeList returns null, the item(0) call throws and ends the checks.
            Node macTableSizeNode = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_MAC_TBL_SIZE_XPATH, svcDoc).item(0);
            if (null == macTableSizeNode) {
                macTableSizeNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_SP_MAC_TBL_SIZE_XPATH, svcDoc).item(0);
            }
            if (null == macTableSizeNode) {
                macTableSizeNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HM_MAC_TBL_SIZE_XPATH, svcDoc).item(0);
            }
            if (null != macTableSizeNode) {
                macTblSize = macTableSizeNode.getTextContent();
            }

            // Example: 70000 passes on an MX platform because it is at most 1048575, but on M320
            // it exceeds 65535 and records the _M message. A value of 8 fails on both because it
            // is below 16.
            if (null != macTblSize
                    && mx
                    && (MAC_TABLE_SIZE_LOW > Integer.parseInt(macTblSize) || Integer
                            .parseInt(macTblSize) > MAC_TABLE_SIZE_HIGH)) {
                result
                        .put(MessageCode
                                .getMessage(
                                        ProvMessageCode.ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE)
                                .replace("{0}", devName).replace("{1}",
                                        macTblSize), " ");
            } else if (null != macTblSize
                    && !mx
                    && (MAC_TABLE_SIZE_LOW > Integer.parseInt(macTblSize) || Integer
                            .parseInt(macTblSize) > MAC_TABLE_SIZE_HIGH_M)) {
                result
                        .put(MessageCode
                                .getMessage(
                                        ProvMessageCode.ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE_M)
                                .replace("{0}", devName).replace("{1}",
                                        macTblSize), " ");
            }

            // As with mac-table-size, the PE path is tried first, then Spoke, then HubMesh.
            Node macIntfLimitNode = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_MAC_INTF_LIMIT_XPATH, svcDoc).item(0);
            if (null == macIntfLimitNode) {
                macIntfLimitNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_SP_MAC_INTF_LIMIT_XPATH, svcDoc).item(0);
            }
            if (null == macIntfLimitNode) {
                macIntfLimitNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HM_MAC_INTF_LIMIT_XPATH, svcDoc).item(0);
            }
            if (null != macIntfLimitNode) {
                macIFLimit = macIntfLimitNode.getTextContent();
            }
            // Example: 100000 is within 131071 when mx is true, but above 65535 for M-series,
            // which records the _M message.
            if (null != macIFLimit
                    && mx
                    && (INTF_MAC_LIMIT_LOW > Integer.parseInt(macIFLimit) || Integer
                            .parseInt(macIFLimit) > INTF_MAC_LIMIT_HIGH)) {
                result
                        .put(MessageCode
                                .getMessage(
                                        ProvMessageCode.ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT)
                                .replace("{0}", devName).replace("{1}",
                                        macIFLimit), " ");
            } else if (null != macIFLimit
                    && !mx
                    && (INTF_MAC_LIMIT_LOW > Integer.parseInt(macIFLimit) || Integer
                            .parseInt(macIFLimit) > INTF_MAC_LIMIT_HIGH_M)) {
                result
                        .put(MessageCode
                                .getMessage(
                                        ProvMessageCode.ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT_M)
                                .replace("{0}", devName).replace("{1}",
                                        macIFLimit), " ");
            }

            // The PE, Spoke and HubMesh paths are tried in that order here as well.
            Node macAgeTimeNode = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_MAC_TBL_AGE_TIME_XPATH, svcDoc).item(0);
            if (null == macAgeTimeNode) {
                macAgeTimeNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_SP_MAC_TBL_AGE_TIME_XPATH, svcDoc).item(0);
            }
            if (null == macAgeTimeNode) {
                macAgeTimeNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HM_MAC_TBL_AGE_TIME_XPATH, svcDoc).item(0);
            }
            if (null != macAgeTimeNode) {
                macTblAgeTime = macAgeTimeNode.getTextContent();
            }
            // By operator precedence this reads (value != 0 and value < 10) or value > 1000000. So
            // 0 passes, while 5 and 1000001 both fail.
            if (null != macTblAgeTime
                    && (0 != Integer.parseInt(macTblAgeTime) && (MAC_TABLE_AGE_TIME_LOW > Integer
                            .parseInt(macTblAgeTime))
                            || Integer.parseInt(macTblAgeTime) > MAC_TABLE_AGE_TIME_HIGH)) {
                result
                        .put(MessageCode
                                .getMessage(
                                        ProvMessageCode.ERR_PROV_PREVALIDATE_MAC_TBL_AGE_TIME)
                                .replace("{0}", devName).replace("{1}",
                                        macTblAgeTime), " ");
            }

            Node macNoLearnNode = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_MAC_NO_LEARN_XPATH, svcDoc).item(0);
            if (null == macNoLearnNode) {
                macNoLearnNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_SP_MAC_NO_LEARN_XPATH, svcDoc).item(0);
            }
            if (null == macNoLearnNode) {
                macNoLearnNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HM_MAC_NO_LEARN_XPATH, svcDoc).item(0);
            }

            // Only text equal to true (case ignored) sets the flag; any other text clears it, and
            // a missing node leaves it false.
            if (null != macNoLearnNode
                    && 0 == "true".compareToIgnoreCase(macNoLearnNode
                            .getTextContent())) {
                macLearn = true;
            } else if (null != macNoLearnNode) {
                macLearn = false;
            }

            Node macStatsNode = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_MAC_STATS_XPATH, svcDoc).item(0);
            if (null == macStatsNode) {
                macStatsNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_SP_MAC_STATS_XPATH, svcDoc).item(0);
            }
            if (null == macStatsNode) {
                macStatsNode = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HM_MAC_STATS_XPATH, svcDoc).item(0);
            }

            // Same rule as for no-mac-learning: true in any case sets the flag, and any other text
            // that is present clears it.
            if (null != macStatsNode
                    && 0 == "true".compareToIgnoreCase(macStatsNode.getTextContent())) {
                macStats = true;
            } else if (null != macStatsNode) {
                macStats = false;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * Quotes a value as an XPath string literal, using concat() when it holds
     * both quote characters.
     */
    private static String xpathLiteral(String value) {
        // Wrapped in single quotes when there is no apostrophe; for example, cust1 becomes
        // 'cust1'.
        if (value.indexOf('\'') < 0) {
            return "'" + value + "'";
        }
        // A value with an apostrophe but no double quote, such as a'b, is wrapped in double quotes
        // instead.
        if (value.indexOf('"') < 0) {
            return "\"" + value + "\"";
        }
        // Each apostrophe splits the text and is emitted as a double-quoted piece, so a'b"c
        // becomes concat('a', "'", 'b"c'). A null value throws a NullPointerException.
        return "concat('" + value.replace("'", "', \"'\", '") + "')";
    }

    /**
     * Returns a new map of messages, which stays empty when the service type is not VPLS. The
     * parameter checks run first, then the existing-instance check for new services, the
     * normalized-VLAN platform check and the Q-in-Q range check. The existing-instance and Q-in-Q
     * checks return as soon as they add their message.
     */
    public Map<String, String> staticCheck4BGPPE(String platf,
            String osVersion, Document srDoc,Document cfgDoc) {

        Map<String, String> result = new HashMap<String, String>();

        try {

            NodeList srSvcType = SDEXPathHelper.getInstance().getNodeList(
                    SR_SVC_TYPE_XPATH, srDoc);
            // A missing ServiceType makes item(0) null, so getTextContent throws and the empty map
            // is returned.
            Node srServiceType = srSvcType.item(0);

            if (0 != "VPLS".compareToIgnoreCase(srServiceType.getTextContent())) {
                return result;
            }

            NodeList nv = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_NV_XPATH, srDoc);
            NodeList nvS = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_SPOKE_NV_XPATH, srDoc);
            NodeList nvHM = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_HM_NV_XPATH, srDoc);

            // The parameter checks run before the node-list test below, so their messages are kept
            // even when no normalizedVLAN list exists.
            result = this.checkVPLSParms(platf,osVersion, srDoc, result);
            result = this.checkAdvParms(platf,osVersion, srDoc, result);

            // Returns early only when all three lookups give null lists; empty lists carry on to
            // the checks below.
            if (null == nv && null == nvS && null == nvHM) {
                return result;
            }
            // Applies only to new services: the instance name must not already exist in the
            // committed configuration cfgDoc.
            if (!isModification()) {
                Boolean isHubMesh = false;
                Boolean isFM = false;
                Boolean isSK = false;
                // The PE name is tried first, then Spoke, then HubMesh. If none exists, name stays
                // null, getTextContent throws, and the map gathered so far is returned.
                Node name = SDEXPathHelper.getInstance().getNodeList(
                    SR_VPLS_FM_NAME_XPATH, srDoc).item(0);
                if (null !=  name)
                {
                         isFM = true;
                }
                else
                {
                    name = SDEXPathHelper.getInstance().getNodeList(
                        SR_VPLS_HS_SPOKE_NAME_XPATH, srDoc).item(0);
                    if (null != name)
                    {
                        isSK = true;
                    } else
                    {
                        name = SDEXPathHelper.getInstance().getNodeList(
                            SR_VPLS_HS_HUBMESH_NAME_XPATH, srDoc).item(0);
                        if (null != name)
                        {
                          isHubMesh = true;
                        }
                    }
                }
                String vplsName = name.getTextContent();

                String xpathExpr = null;
                xpathExpr =  XPATH_COUNT_FN + "(" + CFG_RI_INSTANCE_NAME_XPATH + "[ "
                        + XPATH_TEXT_FN + "() = " + xpathLiteral(vplsName) + " ])";
                // The numeric XPath result is cast to int. Any positive count means an instance of
                // that name already exists, and its message ends the checks.
                int matchPolicerCount = (int) SDEXPathHelper.getInstance()
                        .getNumber(xpathExpr, cfgDoc);
                if (matchPolicerCount > 0) {
                    result.put(MessageCode
                            .getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_EXISTING)
                            .replace("{0}", vplsName), " ");
                    return result;
                }
            }
            Node nvAllorNone = nv.item(0);
            Node nvSpokeAllorNone = nvS.item(0);
            Node nvHMAllorNone = nvHM.item(0);

            // The rest runs only when at least one of PE, Spoke or HubMesh has a normalizedVLAN
            // node, whatever its text.
            if (null != nvAllorNone
                    || null != nvSpokeAllorNone
                    || null != nvHMAllorNone) {

                // M-series platforms other than MX, and J-series platforms, get the
                // normalized-VLAN error with an empty value; checking then continues.
                if (null != platf && !platf.toLowerCase().startsWith("mx")
                        && (platf.toLowerCase().startsWith("m") 
                                || platf.toLowerCase().startsWith("j"))) {
                    result.put(
                            MessageCode
                                    .getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_NV),
                            "");
                }

                String srInnerStart = null;
                String srInnerEnd = null;
                String nvAllorNoneVal = null;
                String nvSpokeAllorNoneVal = null;
                String nvHMAllorNoneVal = null;

                if (null != nvAllorNone) {
                    nvAllorNoneVal = nvAllorNone.getTextContent();
                }
                if (null != nvSpokeAllorNone) {
                    nvSpokeAllorNoneVal = nvSpokeAllorNone.getTextContent();
                }
                if (null != nvHMAllorNone) {
                    nvHMAllorNoneVal = nvHMAllorNone.getTextContent();
                }

                NodeList srInnerStartList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH, srDoc);
                NodeList srInnerEndList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH, srDoc); 

            	// Both ends of the inner range must be present; if either is missing, the Q-in-Q
            	// check is skipped.
            	if ( (null != srInnerStartList.item(0)) && (null != srInnerEndList.item(0)) ) { 
	                srInnerStart = srInnerStartList.item(0).getTextContent();
            		srInnerEnd = srInnerEndList.item(0).getTextContent();
            		if (null != srInnerStart  && null != srInnerEnd) {
						// A normalizedVLAN whose text is false (case ignored) conflicts with an
						// inner VLAN range; any other text, such as true, passes.
						if ( (null != nvAllorNoneVal
								&& 0 == "false"
										.compareToIgnoreCase(nvAllorNoneVal))
								|| (null != nvSpokeAllorNoneVal
										&& 0 == "false"
												.compareToIgnoreCase(nvSpokeAllorNoneVal))
								|| (null != nvHMAllorNoneVal
										&& 0 == "false"
												.compareToIgnoreCase(nvHMAllorNoneVal)) ) {

							result.put(
							    MessageCode
								.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_QINQ_RANGE_NV_NONE),
							    "");
							return result;
        				}
                    }
            	}
        	}
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;

        }
        return result;
    }
}
