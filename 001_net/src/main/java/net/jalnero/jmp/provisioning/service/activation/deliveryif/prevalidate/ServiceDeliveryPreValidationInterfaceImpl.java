/*
 * Checks a provisioning service request against a device's current configuration before delivery,
 * and collects readable problem messages. handleData must run first: it parses the rule document
 * that decides which checks apply, and it stores the request and configuration documents that the
 * later calls read. validateCommon then looks for hwencap and sub_intf entries under the rules'
 * ServiceCommon UNI elements. Unless the request is a delete, it runs findEncapsulationErrors and
 * then findVlanIdErrors; each returns a map whose keys are messages. The first non-empty map is
 * stored under a label in the shared result map that getResult hands out, and failures are logged
 * rather than thrown to the caller. Request values are read through fixed XPath paths, while the
 * configuration is walked node by node and, for routing instances, searched as serialized text.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.ServiceDeliveryHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFPreValidationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation class for PreValidation
 *
 */
public class ServiceDeliveryPreValidationInterfaceImpl
	implements ServiceDeliveryPreValidationInterface 
{
	// Generic XPath functions / elements
	private static final String XPATH_TEXT_FN = "text";
	private static final String XPATH_NAME_FN = "name";
	private static final String XPATH_POSITION_FN = "position";
	private static final String XPATH_LAST_FN = "last";
	private static final String XPATH_COUNT_FN = "count";

	// SR XPaths
	private static final String SR_UNI_PHYIF_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/name";
	/**
	 * Each UNI path has a VPLS twin that starts at etherUNI where the plain form has
	 * UNI/etherIntf. The four leading wildcards match any element names on the four levels below
	 * the root, so only the depth of the UNI element is fixed.
	 */
	private static final String SR_VPLS_UNI_PHYIF_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/name";

	/**
	 * The sub-interface name read through this path decides whether findVlanIdErrors runs at all:
	 * a request without one gets an empty result. In findEncapsulationErrors the same name marks
	 * the unit that is exempt from the MTU message.
	 */
	private static final String SR_UNI_SUBIF_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/name";
	private static final String SR_VPLS_UNI_SUBIF_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/name";
	
	/**
	 * Port-based paths are consulted only when the request has no VLAN-based physical interface
	 * name. In the VPLS branch, choosing this form also sets isPort.
	 */
	private static final String SR_UNI_PP_PHYIF_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/name";
	private static final String SR_VPLS_UNI_PP_PHYIF_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/name";

	/**
	 * Encapsulation and mtu paths mirror the name paths. findEncapsulationErrors uses only the
	 * first node of each and compares its text, ignoring case, with the matching interface in the
	 * device configuration.
	 */
	private static final String SR_UNI_PP_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/encapsulation";
	private static final String SR_VPLS_UNI_PP_ENCAP_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/encapsulation";

	private static final String SR_UNI_PP_MTU_XPATH = "/*/*/*/*/UNI/etherIntf/portBasedIntf/phyIntf/mtu";
	private static final String SR_VPLS_UNI_PP_MTU_XPATH = "/*/*/*/*/etherUNI/portBasedIntf/phyIntf/mtu";
	
	private static final String SR_UNI_PHYIF_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/encapsulation";

	private static final String SR_VPLS_UNI_PHYIF_ENCAP_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/encapsulation";
	private static final String SR_UNI_PHYIF_MTU_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/phyIntf/mtu";
	private static final String SR_VPLS_UNI_PHYIF_MTU_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/phyIntf/mtu";
	/**
	 * Unit-level encapsulation as requested. In the generic branch, extended-vlan-ccc here,
	 * together with certain physical encapsulations, raises ENCAP_SUBIF. In findVlanIdErrors,
	 * vlan-ccc here enables the numeric range checks.
	 */
	private static final String SR_UNI_LOCIF_ENCAP_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/subIntf/encapsulation";
	private static final String SR_VPLS_UNI_LOCIF_ENCAP_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/subIntf/encapsulation";
	
	/**
	 * findVlanIdErrors tries the single vlanId first, then the outer tag, then the vlanIdRange
	 * pair. The first one found supplies the unit number in the interface name it builds.
	 */
	private static final String SR_UNI_VLANTAGGING_VLANID_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanId";
	private static final String SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanId";
	
	private static final String SR_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH =
		"/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange/start";
	private static final String SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH =
		"/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanIdRange/start";
	
	private static final String SR_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH =
		"/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange/end";
	private static final String SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH =
		"/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanIdRange/end";
	
	/**
	 * Outer tag of a stacked request. Inner values and inner ranges are read only when an outer
	 * tag is present.
	 */
	private static final String SR_UNI_VLANTAGGING_OUTER_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/outer";

	private static final String SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/outer";
	private static final String SR_UNI_VLANTAGGING_INNER_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner";

	private static final String SR_VPLS_UNI_VLANTAGGING_INNER_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner";
	private static final String SR_UNI_VLANTAGGING_INNER_RANGE_START_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/start";

	private static final String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH =
		"/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/start";
	
	private static final String SR_UNI_VLANTAGGING_INNER_RANGE_END_XPATH = "/*/*/*/*/UNI/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/end";

	private static final String SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH = "/*/*/*/*/etherUNI/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange/end";
	
	/**
	 * The L3VPN branch of findEncapsulationErrors reads the interface name and vlan from this
	 * group. Here the interface sits under an interfaces element rather than under a UNI element.
	 */
	private static final String SR_L3VPN_INTF_NAME = "/*/*/*/*/interfaces/name";
	private static final String SR_L3VPN_INTF_FAMILY = "/*/*/*/*/interfaces/family";
	private static final String SR_L3VPN_INTF_IPADDR = "/*/*/*/*/interfaces/ipAddress";
	
	/**
	 * A vlan text of exactly "0", or no vlan element at all, makes the L3VPN check treat the
	 * request as port-based.
	 */
	private static final String SR_L3VPN_INTF_VLAN = "/*/*/*/*/interfaces/l2Interface/ethernetIntf/vlan";
	private static final String SR_L3VPN_INTF_ENCAP = "/*/*/*/*/interfaces/l2Inteface/ethernetIntf/encapsulation";
	private static final String SR_L3VPN_INTF_FR_DLCI = "/*/*/*/*/interfaces/l2Interface/frIntf/dlci";
	private static final String SR_L3VPN_INTF_ATM_VCI = "/*/*/*/*/interfaces/l2Interface/atmIntf/vci";
	private static final String SR_L3VPN_INTF_ATM_ALLOW_VCI = "/*/*/*/*/interfaces/l2Interface/atmIntf/allow-any-vci";
	private static final String SR_L3VPN_INTF_ATM_VPI = "/*/*/*/*/interfaces/l2Interface/atmIntf/vpi";
	private static final String SR_L3VPN_INTF_ATM_TRUNK_ID = "/*/*/*/*/interfaces/l2Interface/atmIntf/trunk-id";
	private static final String SR_L3VPN_INTF_ATM_VCI_RANGE_START = "/*/*/*/*/interfaces/l2Interface/atmIntf/vciRange/start";
	private static final String SR_L3VPN_INTF_ATM_VCI_RANGE_END = "/*/*/*/*/interfaces/l2Interface/atmIntf/vciRange/end";

	/**
	 * The text is compared case-insensitively with VPLS and with L3VPN to choose a branch of
	 * findEncapsulationErrors. Any other value falls through to the generic UNI branch.
	 */
	private static final String SR_SVC_TYPE_XPATH = "/*/ServiceType";
	private static final String SR_OP_TYPE_XPATH = "/*/OpType";

	// Device Config XPaths
	private static final String CFG_PHYIF_XPATH = "/*/interfaces";
	private static final String CFG_PHYIF_IFNAME_XPATH = "/*/interfaces/interface/name";
	private static final String CFG_UNI_PREFIX = "[text()]";

	/**
	 * isModification, isDeletion, noPreValidate and needCheckOverrideUNI each look only at the
	 * first node of this path and of SR_OP_TYPE_XPATH. A match in either one decides the result.
	 */
	private static final String SR_SE_OP_XPATH = "/*/*/*/operation";

	/**
	 * Rule document parsed by handleData. It stays null until handleData succeeds, and all the
	 * static-checking lookups query it.
	 */
	private Document _preValidationData = null;
	
	protected Logger _logger = null;
	
	/**
	 * Platform name from the constructor. validateCommon passes it to both finders, which test its
	 * lowercased prefix: "j" in the encapsulation checks and "mx" for VLAN ranges.
	 */
	protected String _platf;

	/**
	 * The request and configuration documents are kept only as references set by handleData. The
	 * validate methods read them later, so both must be set before validateCommon is called.
	 */
	protected Document _srDoc = null;
	protected Document _cfgDoc = null;
	/**
	 * Only validateCommon writes to this map, and getResult returns the map object itself. A
	 * caller therefore sees entries added after it obtained the map, and this class never clears
	 * them.
	 */
	protected Map<String, String> _resultMap = new HashMap<String, String>();
	
	// Our helper
	protected ServiceDeliveryHelper _helper = null;
	
	/**
	 * Serialized copy of the configuration. It is rebuilt on every findVlanIdErrors call and
	 * passed to findUNIFromRI for a text search.
	 */
	private String _cfg =	null;
	
	/**
	 * Sets up logging and the helper and keeps the platform name. No document is loaded here, so
	 * handleData has to follow before any validation.
	 */
	public ServiceDeliveryPreValidationInterfaceImpl(String platf)
	{
		// log4j hands back the same Logger for the same name, so forcing INFO here changes the
		// level for every user of this class's logger.
		_logger = Logger.getLogger(ServiceDeliveryPreValidationInterfaceImpl.class.getName());
		_logger.setLevel(Level.INFO);

		_helper = new ServiceDeliveryHelper();
		
		_platf = platf;
	}

	/**
	 * Returns the live result map, not a copy. Its key is a label such as "Encapsulation Error:",
	 * and its value is the finder's map in toString form, e.g. {msg= }.
	 */
	@Override
	public Map<String, String> getResult() {
		return _resultMap;

	}

	/**
	 * Returns the ServiceCommon UNI rule elements in document order. On an XPath error it returns
	 * null, and the for-each in validateCommon then throws; its generic catch logs that exception.
	 */
	private Iterable<Element> getStaticCommonUNI() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceCommon/UNI", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * The relative path "./hwencap" is evaluated with the given UNI element as context, so only
	 * its direct hwencap children count.
	 */
	private Iterable<Element> getHWEncap(Element uni) {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("./hwencap", uni);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	private Iterable<Element> getSubIntf(Element uni) {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("./sub_intf", uni);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	private Iterable<Element> getStaticCommonBaseConfiguration() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceCommon/BaseConfiguration", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * These lookups are open to subclasses. Like the private ones, each returns null instead of
	 * throwing when the XPath cannot be evaluated.
	 */
	protected Iterable<Element> getStaticServiceLDP() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceLDP", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	protected Iterable<Element> getStaticServiceVPLS() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceVPLS", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * Only bgppe elements that are direct children of ServiceVPLS match.
	 */
	protected Iterable<Element> getStaticServiceVPLSBGPPE() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceVPLS/bgppe", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	protected Iterable<Element> getStaticServiceBGP() {
		try {
			return SDEXPathHelper.getInstance().evaluateXPathIterator("/PreValidation/StaticChecking/ServiceBGP", _preValidationData);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * Loads the rule document and stores the two documents for the later validate calls. The
	 * documents are stored only after parsing succeeds, so a failure leaves any earlier _srDoc and
	 * _cfgDoc in place.
	 */
	@Override
	public void handleData(
		ActivationXSLTLocatorInterface xsltIF,
		String pathName, String fName,
		Document srDoc,
		Document cfgDoc)
		throws ServiceDeliveryIFPreValidationException
	{
		try {
			// Build the DOM for the preValidation data
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// With no locator, pathName is a classpath resource resolved by
			// Class.getResourceAsStream: relative to this class's package unless it starts with
			// "/". If the resource is missing, the stream is null and parse throws.
			if (null == xsltIF) {
				_preValidationData = builder.parse(getClass().getResourceAsStream(pathName));
			}
			else {
				// With a locator, the locator supplies the stream for pathName, called with "v"
				// and null as its other arguments.
				_preValidationData = builder.parse(xsltIF.getDOMDocStream(pathName, "v", null));
			}
		}
		catch (Exception e) {
			// The cause of any failure is replaced by this fixed message. The exception is passed
			// through handleException with the logger and is then thrown to the caller, unlike the
			// validate failures, which are only logged.
			ServiceDeliveryIFPreValidationException ex = new ServiceDeliveryIFPreValidationException("reading pre-validation data failed");
			ex.handleException(_logger, true);
			throw ex;
		}
		
		_srDoc = srDoc;
		_cfgDoc = cfgDoc;
	}

	/**
	 * Reads the first operation node and the first OpType node; either one can make the result
	 * true. A missing node or text is skipped, and any exception is logged and gives false.
	 */
	Boolean isModification() {
		try {
			NodeList seTypeList = SDEXPathHelper.getInstance().getNodeList(SR_SE_OP_XPATH, _srDoc);
			NodeList srTypeList = SDEXPathHelper.getInstance().getNodeList(SR_OP_TYPE_XPATH, _srDoc);
			
			Node seType = seTypeList.item(0);
			Node srType = srTypeList.item(0);

			if(
				(null != seType && null != seType.getTextContent() && 0 <= seType.getTextContent().compareToIgnoreCase("modify")) ||
					(null != srType && null != srType.getTextContent() && 0 <= srType.getTextContent().compareToIgnoreCase("modify"))
			) {
				return true;
			}
		} catch (Exception e) {
			_logger.error("Prevalidation:isModification exception=" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	Boolean isDeletion() {
		try {
			NodeList seTypeList = SDEXPathHelper.getInstance().getNodeList(SR_SE_OP_XPATH, _srDoc);
			NodeList srTypeList = SDEXPathHelper.getInstance().getNodeList(SR_OP_TYPE_XPATH, _srDoc);
			
			Node seType = seTypeList.item(0);
			Node srType = srTypeList.item(0);
			if (
				(null != seType && null != seType.getTextContent() &&
					0 <= seType.getTextContent().toUpperCase().compareToIgnoreCase("DELETE")) ||
				(null != srType && null != srType.getTextContent() &&
					0 <= srType.getTextContent().toUpperCase().compareToIgnoreCase("DELETE"))
			) {
				return true;
			}
		} catch (Exception e) {
			_logger.error("Prevalidation:isDeletion exception=" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Needs an exact case-insensitive match with "delete". OpType "Delete" gives true, while
	 * "deleted" gives false. validateCommon, and findVlanIdErrors for VPLS, return early when this
	 * is true.
	 */
	Boolean noPreValidate() {
		try {
			NodeList seTypeList = SDEXPathHelper.getInstance().getNodeList(SR_SE_OP_XPATH, _srDoc);
			NodeList srTypeList = SDEXPathHelper.getInstance().getNodeList(SR_OP_TYPE_XPATH, _srDoc);
			
			Node seType = seTypeList.item(0);
			Node srType = srTypeList.item(0);
			if (
				(null != seType && null != seType.getTextContent() && 0 == seType.getTextContent().compareToIgnoreCase("delete")) ||
				(null != srType && null != srType.getTextContent() && 0 == srType.getTextContent().compareToIgnoreCase("delete"))
			) {
				return true;
			}
		} catch (Exception e) {
			_logger.error("Prevalidation:noPreValidate exception=" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Inverted sense: false only when operation or OpType equals "modify", ignoring case. Missing
	 * nodes or an exception leave it true, so the overlap scan in findVlanIdErrors runs by
	 * default.
	 */
	Boolean needCheckOverrideUNI() {
		try {
			NodeList seTypeList = SDEXPathHelper.getInstance().getNodeList(SR_SE_OP_XPATH, _srDoc);
			NodeList srTypeList = SDEXPathHelper.getInstance().getNodeList(SR_OP_TYPE_XPATH, _srDoc);
			
			Node seType = seTypeList.item(0);
			Node srType = srTypeList.item(0);
			if (
				(null != seType && null != seType.getTextContent() && 0 == seType.getTextContent().compareToIgnoreCase("modify")) ||
				(null != srType && null != srType.getTextContent() && 0 == srType.getTextContent().compareToIgnoreCase("modify"))
			) {
				return false;
			}
		} catch (Exception e) {
			_logger.error("Prevalidation:needCheckOverrideUNI exception=" + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs the common checks that the rule document asks for, and records at most one failing
	 * group in _resultMap. Nothing is thrown to the caller: its own exception and any other error
	 * are both caught and logged below.
	 */
	@Override
	public void validateCommon()
	{
		boolean ifEncap = false;
		boolean ifSubIntf = false;

		try {
			// The loops only note whether any ServiceCommon UNI rule has at least one hwencap or
			// sub_intf child. The matched elements themselves are not read.
			for (Element el : getStaticCommonUNI()) {
				for (Element encap : getHWEncap(el)) {
					ifEncap = true;
				}
				for (Element subintf : getSubIntf(el)) {
					ifSubIntf = true;
				}
			}

			// A delete request skips both checks, but noPreValidate is consulted only when at
			// least one check would otherwise run.
			if ((ifEncap || ifSubIntf) && noPreValidate()) {
				return;
			}

			if (ifEncap) {
				// The encapsulation check comes first. If it finds anything, the exception below
				// stops the method before the VLAN check, so a request with both kinds of problem
				// reports only the encapsulation ones.
				Map<String, String> temp = findEncapsulationErrors(_platf, _srDoc, _cfgDoc);

				if (0 < temp.size()) {
					_resultMap.put("Encapsulation Error:", temp.toString());
					// The exception carries the whole result map as text, and the catch right
					// below logs it. The caller learns of the failure only through getResult.
					throw new ServiceDeliveryIFPreValidationException(_resultMap.toString());
				}
			}

			if (ifSubIntf) {
				// Reached only when there is no encapsulation error, or when the rules have no
				// hwencap entry. Its findings go under a separate label.
				Map<String, String> temp = findVlanIdErrors(_platf, _srDoc, _cfgDoc);

				if (0 < temp.size()) {
					_resultMap.put("Duplicate VLAN ID Error:", temp.toString());
					throw new ServiceDeliveryIFPreValidationException(_resultMap.toString());
				}
			}
		} catch (ServiceDeliveryIFPreValidationException e) {
			_logger.error("Prevalidation:validateCommon exception=" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			_logger.error("Prevalidation:validateComm exception=" + e.getMessage());
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Serializes the document with an identity Transformer into a String, so that findUNIFromRI
	 * can search the configuration as plain text.
	 */
	private String xmlToString(Document doc) {
		StreamResult result = null;

		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
	    } catch (Exception e) {
	    }
		return result.getWriter().toString();
	}

	/**
	 * Plain text search. It takes the span from the first "<routing-instances" to the first
	 * "</routing-instances" and reports ifName if it appears directly before a closing name tag.
	 * For example, "ge-0/0/1.100" matches "<name>ge-0/0/1.100</name>" inside that span.
	 */
	void findUNIFromRI(String ifName, String cfg, Map<String, String> m) {
		int riLen = cfg.indexOf("<routing-instances");

		// A configuration without a routing-instances section adds nothing.
		if (-1 == riLen) {
			return;
		}

		int riEnd = cfg.indexOf("</routing-instances");
		String ri = cfg.substring(riLen, riEnd);

		if(0 <= ri.indexOf(ifName + "</name>")) {
			// The template's {0} is filled with the interface name. The map value is a single
			// space, so only keys carry information, and the same message put twice leaves one
			// entry; all finders follow this pattern.
			m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_IF_ALREADY_IN_RI).replace("{0}", ifName), " ");
			_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_IF_ALREADY_IN_RI).replace("{0}", ifName));
		}
	}

	/**
	 * Chooses one of three branches by ServiceType: VPLS, L3VPN, or the generic UNI case. Each
	 * walks the first interfaces element of the configuration, finds the interface whose name
	 * child equals the requested physical interface (ignoring case), and compares that interface's
	 * encapsulation, mtu and units with the request. Problems become keys of the returned map. An
	 * exception is logged, and the map gathered so far is returned.
	 */
	public Map<String, String> findEncapsulationErrors(String platf, Document srDoc, Document cfgDoc) {
		Map<String, String> m = new HashMap<String, String>();

		Boolean isVPLS = false;
		Boolean isL3VPN = false;
		// enet port-based interface
		Boolean isPort = false;
		Boolean ifOverrideEncap = true;
		String hwEncap = null;
		Node srPIF = null;
		Node srEncap = null;
		Node srMTU = null;
		Node srPPMTU = null;
		String srSubIFName = null;
		String srLocEncap = null;
		NodeList sr_phyIFs = null;
		NodeList sr_locIFEncap = null;
		NodeList sr_ppPhyIFs = null;
		NodeList sr_ppEncap = null;
		NodeList sr_ppMTU = null;
		NodeList sr_phyMTU = null;
		NodeList sr_phyIFEncap = null;
		NodeList cfg_phyIFs = null;
		NodeList sr_subIFs = null;
		NodeList sr_phyIFMTU = null;
		NodeList sr_vlanIds = null;
		NodeList sr_outers = null;
		String srPIFName = null;
		String srEncapValue = null;
		Node pIF = null;
		NodeList pIFs = null;
		Boolean ifPIFMatch = false;
		Boolean ifSubIF = false;
		Boolean AttMod_ethernet_vpls = false;
		Boolean AttMod_flex = false;
		Boolean AttMod_mtu = false;
		Boolean AttMod_ethernet_ccc = false;
		Boolean AttMod_ext_vlan_ccc = false;
		Boolean AttMod_ccc_ext = false;
		Boolean AttMod_extccc = false;
		ifOverrideEncap = false;
		Boolean isPossibleOveriden = false;
		String overFrom = null;
		String overTo = null;

		try {
			NodeList srSvcType = SDEXPathHelper.getInstance().getNodeList(SR_SVC_TYPE_XPATH, srDoc);
			Node srST = srSvcType.item(0);

			// A request without a ServiceType node makes srST null, and this call throws. The
			// catch at the end then returns the still-empty map.
			if (0 == "VPLS".compareToIgnoreCase(srST.getTextContent())) {
				isVPLS = true;
				NodeList phyEncaps = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_ENCAP_XPATH, srDoc);
				Node phyEncap = phyEncaps.item(0);

				if (null != phyEncap && null != phyEncap.getTextContent()) {
					String phyIfEncap = phyEncap.getTextContent();

					// For VPLS, the physical encapsulation must be flexible-ethernet-services or
					// ethernet-vpls; any other value is reported, but checking goes on.
					if (null != phyIfEncap &&
						0 != "flexible-ethernet-services".compareToIgnoreCase(phyIfEncap) &&
						0 != "ethernet-vpls".compareToIgnoreCase(phyIfEncap)) {
						m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_PHY_ENCAP).replace("{0}", phyIfEncap), " ");
						_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_PHY_ENCAP).replace("{0}", phyIfEncap));
					}
				}

				NodeList locEncaps = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_LOCIF_ENCAP_XPATH, srDoc);
				Node locEncap = locEncaps.item(0);

				if(null != locEncap && null != locEncap.getTextContent()) {
					String subIfEncap = locEncap.getTextContent();

					// The VPLS unit encapsulation must be vlan-vpls, e.g. "vlan-ccc" here adds
					// VPLS_SUBIF_ENCAP with that value filled in.
					if (null != subIfEncap && 0 != "vlan-vpls".compareToIgnoreCase(subIfEncap)) {
						m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_SUBIF_ENCAP).replace("{0}", subIfEncap), " ");
						_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VPLS_SUBIF_ENCAP).replace("{0}", subIfEncap));
					}
				}
				sr_phyIFs = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_XPATH, srDoc);
				sr_locIFEncap = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_LOCIF_ENCAP_XPATH, srDoc);
				sr_ppPhyIFs = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_PHYIF_XPATH, srDoc);
				sr_ppEncap = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_ENCAP_XPATH, srDoc);
				sr_phyIFEncap = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_ENCAP_XPATH, srDoc);
				cfg_phyIFs = SDEXPathHelper.getInstance().getNodeList(CFG_PHYIF_XPATH, cfgDoc);
				sr_subIFs = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_XPATH, srDoc);
				sr_ppMTU = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PP_MTU_XPATH, srDoc);
				sr_phyIFMTU = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_MTU_XPATH, srDoc);

				// A VLAN-based physical interface takes priority. Its MTU goes to srMTU, and a
				// port-based MTU goes to srPPMTU. The MTU test below compares the configured value
				// with whichever of the two is set.
				if (null != sr_phyIFs && null != sr_phyIFs.item(0)) {
					srPIF = sr_phyIFs.item(0);
					srEncap = sr_phyIFEncap.item(0);
					srMTU = sr_phyIFMTU.item(0);

					if (null != sr_locIFEncap && null != sr_locIFEncap.item(0)) {
						srLocEncap = sr_locIFEncap.item(0).getTextContent();
					}
				}
				else if (null != sr_ppPhyIFs && null != sr_ppPhyIFs) {
					srPIF = sr_ppPhyIFs.item(0);
					srEncap = sr_ppEncap.item(0);
					srPPMTU = sr_ppMTU.item(0);
					// isPort is set only on this path. It enables the possible-override case
					// below, where a port-based VPLS interface meets an existing encapsulation
					// other than ethernet-vpls.
					isPort = true;
				}
				else {
					_logger.error("Prevalidation error - cannot recognize interface");
				}

				// The requested sub-interface name is the one unit exempt from the MTU message
				// below.
				if (null != sr_subIFs && null != sr_subIFs.item(0)) {
					srSubIFName = sr_subIFs.item(0).getTextContent();
				}

				// If neither interface form was found, srPIF is still null and this line throws.
				// The catch returns whatever was gathered, which at this point is at most the two
				// encapsulation messages above.
				srPIFName = srPIF.getTextContent();
				srEncapValue = srEncap.getTextContent();
				// Only the first interfaces element of the configuration is searched, and only its
				// direct interface children count.
				pIF = cfg_phyIFs.item(0);
				pIFs = pIF.getChildNodes();

				for (int i = 0; i < pIFs.getLength(); i++) {
					Node pif = pIFs.item(i);
					// The match flag is reset for each interface element and becomes true only
					// when its name child is reached. Children listed before the name child are
					// therefore never compared.
					ifPIFMatch = false;

					if (0 == "interface".compareToIgnoreCase(pif.getNodeName())) {
						NodeList ifs = pif.getChildNodes();

						for (int j = 0; j < ifs.getLength(); j++) {
							Node ifObj = ifs.item(j);

							if (
								(0 == "name".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == srPIFName.compareToIgnoreCase(ifObj.getTextContent()))
							) {
								ifPIFMatch = true;
							}

							// hwEncap takes the matched interface's encapsulation text, but only
							// if the encapsulation child comes after the name child. Otherwise it
							// stays null and the override check on units is skipped.
							if(ifPIFMatch && (0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName()))){
								hwEncap = ifObj.getTextContent();
							}

							// For a port-based request, an existing encapsulation other than
							// ethernet-vpls flags a possible override. The message then uses the
							// fixed pair flexible-ethernet-services and ethernet-vpls, whatever
							// the actual value is.
							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
									null != hwEncap && (isPort) &&
									(0 != "ethernet-vpls".compareToIgnoreCase(hwEncap))
							) {
								isPossibleOveriden = true;
								overFrom = "flexible-ethernet-services";
								overTo = "ethernet-vpls";
							}

							// A platform name beginning with "j" or "J" combined with a requested
							// flexible-ethernet-services returns at once. The map then holds this
							// message plus anything already collected.
							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == "flexible-ethernet-services".compareToIgnoreCase(srEncapValue)) &&
									(platf.toLowerCase().startsWith("j") || platf.toLowerCase().startsWith("j"))
							) {
								m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PLATFORM), " ");
								_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PLATFORM) +
									"J-series does not support interface <br>encapsulation flexible-ethernet-services; has to be vlan-tagging");
								return m;
							}

							// The flag is set when the configured mtu text differs from the
							// requested one. For example, configured 9192 against requested 1514
							// sets it, and every other unit on the interface is then reported.
							// This only works if mtu comes before the unit children.
							if (
								(ifPIFMatch &&
									(0 == "mtu".compareToIgnoreCase(ifObj.getNodeName())) &&
									(null != ifObj.getTextContent()) &&
									((null != srMTU) && (0 != ifObj.getTextContent().compareToIgnoreCase(srMTU.getTextContent())) ||
										(null != srPPMTU) && (0 != ifObj.getTextContent().compareToIgnoreCase(srPPMTU.getTextContent()))))
							) {
								AttMod_mtu = true;
							}

							// Existing flexible-ethernet-services with a requested ethernet-vpls
							// is also a possible override, unless the port-based case above has
							// already set it.
							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == "flexible-ethernet-services".compareToIgnoreCase(ifObj.getTextContent())) &&
									(0 == "ethernet-vpls".compareToIgnoreCase(srEncapValue)) && (!isPossibleOveriden)
							) {
								isPossibleOveriden = true;
								overFrom = "flexible-ethernet-services";
								overTo = "ethernet-vpls";
							}

							// Existing ethernet-vpls while the request asks for a different
							// physical encapsulation. It is reported once the matched interface
							// has a named unit.
							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == "ethernet-vpls".compareToIgnoreCase(ifObj.getTextContent())) &&
									(0 != "ethernet-vpls".compareToIgnoreCase(srEncapValue))
							) {
								AttMod_ethernet_vpls = true;
							}

							// Existing flexible-ethernet-services while the request asks for
							// something else. It yields ENCAP_RELATION naming the interface, the
							// old encapsulation and the requested one.
							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == "flexible-ethernet-services".compareToIgnoreCase(ifObj.getTextContent())) &&
									(0 != "flexible-ethernet-services".compareToIgnoreCase(srEncapValue))
							) {
								AttMod_flex = true;
							}

							// Unit checks depend on flags set by earlier children of the same
							// interface. An encapsulation or mtu child placed after a unit has no
							// effect on that unit.
							if (
								(ifPIFMatch) &&
									(0 == "unit".compareToIgnoreCase(ifObj.getNodeName()))
							) {
								NodeList subIFs = ifObj.getChildNodes();
								// ifSubIF is cleared for each unit and turns true at its name
								// child. A unit without a name child raises none of the unit
								// messages.
								ifSubIF = false;

								for (int k = 0; k < subIFs.getLength(); k++) {
									Node subif = subIFs.item(k);

									if (0 == "name".compareToIgnoreCase(subif.getNodeName())) {
										ifSubIF = true;

										// ifOverrideEncap is always false at this point. Any
										// existing unit on a non-"fe-" interface whose
										// encapsulation differs from the request, other than
										// vlan-vpls, is therefore reported. hwEncap is null if no
										// encapsulation element came before the unit, and this
										// check is then skipped.
										if (
											(!ifOverrideEncap) && (null != hwEncap) &&
												(0 != hwEncap.compareToIgnoreCase(srEncapValue)) &&
												(0 != hwEncap.compareToIgnoreCase("vlan-vpls")) &&
												(!srPIFName.startsWith("fe-"))
										) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERRIDEENCAP).replace("{0}", hwEncap).replace("{1}", srEncapValue), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERRIDEENCAP).replace("{0}", hwEncap).replace("{1}", srEncapValue));
										}

										// Here the unit name is compared with the requested
										// sub-interface name. For example, with requested 100 and
										// existing units 100 and 200, only unit 200 triggers the
										// MTU message.
										if(
											(AttMod_mtu) && (null != srSubIFName) &&
												(0 != srSubIFName.compareToIgnoreCase(subif.getTextContent()))
										) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_MTU), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_MTU));
										}
									}

									// These tests repeat for each unit child from the name child
									// onward. Because the keys repeat, each message still leaves a
									// single map entry.
									if (
										(ifPIFMatch) && (ifSubIF) && (AttMod_ethernet_vpls)
									) {
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE).replace("{0}", "<br>ethernet-vpls").replace("{1}", srEncapValue), " ");
										_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE).replace("{0}", "<br>ethernet-vpls").replace("{1}", srEncapValue));
									}

									if (
										(ifPIFMatch) && (ifSubIF) && (isPossibleOveriden)
									) {
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE).replace("{0}", "<br>" + overFrom).replace("{1}", overTo), " ");
										_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE).replace("{0}", "<br>" + overFrom).replace("{1}", overTo));
									}

									if(
										(ifPIFMatch) && (ifSubIF) && (AttMod_flex)
									) {
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
											.replace("{0}", srPIFName)
											.replace("{1}", "<br>flexible-ethernet-services")
											.replace("{2}", "<br>" + srEncapValue), " ");

											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
												.replace("{0}", srPIFName)
												.replace("{1}", "<br>flexible-ethernet-services")
												.replace("{2}", "<br>" + srEncapValue));
									}

									if (
										(ifPIFMatch) && (0 == "name".compareTo(subif.getNodeName()))
									 && (ifSubIF) && (0 == "family".compareToIgnoreCase(subif.getNodeName()))
									) {
										NodeList subFams = subif.getChildNodes();

										for (int l = 0; l <  subFams.getLength(); l++) {
											Node famObj = subFams.item(l);

											if (null != famObj) {
												if (
													(0 == "inet".compareToIgnoreCase(famObj.getNodeName())) &&
														(ifSubIF) &&
														(ifPIFMatch)
												) {
													NodeList inets = famObj.getChildNodes();

													for (int n = 0; n < inets.getLength(); n++) {
														Node addr = inets.item(n);

														if (null != addr) {
															if (
																(0 == "address".compareToIgnoreCase(addr.getNodeName()))
															) {
																m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF).replace("{0}", srPIFName).replace("{1}", addr.getTextContent()), " ");
																_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF).replace("{0}", srPIFName).replace("{1}", addr.getTextContent()));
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
				// The VPLS branch ends here. The zero-VLAN, ccc and ENCAP_SUBIF checks of the
				// generic branch are not applied to VPLS requests.
				return m;
			}

			// L3VPN compares the port or VLAN style of the request with the existing interface. It
			// also reports units on an interface that already carries VPLS or ccc encapsulation.
			if (0 == "L3VPN".compareToIgnoreCase(srST.getTextContent().toUpperCase())) {
				isL3VPN = true;
				Boolean prevVPLS = false;
				Boolean prevP2P = false;
				Boolean taggedIntf = false;

				sr_phyIFs = SDEXPathHelper.getInstance().getNodeList(SR_L3VPN_INTF_NAME, srDoc);

				if (null != sr_phyIFs && null != sr_phyIFs.item(0)) {
					srPIF = sr_phyIFs.item(0);
					srPIFName = srPIF.getTextContent();
				}

				cfg_phyIFs = SDEXPathHelper.getInstance().getNodeList(CFG_PHYIF_XPATH, cfgDoc);
				pIF = cfg_phyIFs.item(0);
				pIFs = pIF.getChildNodes();
				NodeList sr_vlanList = SDEXPathHelper.getInstance().getNodeList(SR_L3VPN_INTF_VLAN,srDoc);
				Boolean isPortBased = false;

				// For example, vlan "0" means port-based and vlan "100" means VLAN-based. With no
				// vlan element at all, the request also counts as port-based.
				if((null != sr_vlanList) && (null != sr_vlanList.item(0))) {
					String vlan = sr_vlanList.item(0).getTextContent();

					if(0 == "0".compareToIgnoreCase(vlan)){
						isPortBased = true;
					}else{
						isPortBased = false;
					}
				}else{
					isPortBased = true;
				}

				for (int i = 0; i < pIFs.getLength(); i++) {
					Node pif = pIFs.item(i);
					ifPIFMatch = false;

					if (0 == "interface".compareToIgnoreCase(pif.getNodeName())) {
						NodeList ifs = pif.getChildNodes();

						for (int j = 0; j < ifs.getLength(); j++) {
							Node ifObj = ifs.item(j);

							if (
								(0 == "name".compareToIgnoreCase(ifObj.getNodeName())) &&
									(0 == srPIFName.compareToIgnoreCase(ifObj.getTextContent()))
							) {
								ifPIFMatch = true;
							}

							// Any child of the matched interface whose element name contains
							// "vlan-tagging" marks it as tagged; flexible-vlan-tagging and
							// stacked-vlan-tagging also match.
							if (
								(ifPIFMatch) &&
								0 <= ifObj.getNodeName().indexOf("vlan-tagging")
							){
								taggedIntf = true;
							}

							if (
								(ifPIFMatch) &&
									(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName()))
							) {
								hwEncap = ifObj.getTextContent();
								// These are substring tests. "ethernet-vpls" or "vlan-vpls" sets
								// prevVPLS, and "vlan-ccc" or "extended-vlan-ccc" sets prevP2P.
								// The flags are not reset between units or interfaces.
								if (0 <= hwEncap.indexOf("vpls")){
									prevVPLS = true;
								}

								if (0 <= hwEncap.indexOf("ccc")){
									prevP2P = true;
								}
							}

							if (
								(ifPIFMatch) &&
									(0 == "unit".compareToIgnoreCase(ifObj.getNodeName()))
							) {
								NodeList subIFs = ifObj.getChildNodes();
								ifSubIF = false;

								for (int k = 0; k < subIFs.getLength(); k++) {
									Node subif = subIFs.item(k);

									if (0 == "name".compareToIgnoreCase(subif.getNodeName())) {
										ifSubIF = true;
									}

									// Unit-level encapsulation feeds the same two flags, so a ccc
									// unit affects the checks for units that come after it.
									if(0 == "encapsulation".compareToIgnoreCase(subif.getNodeName())){
										String subEncap = subif.getTextContent();
										if (0 <= subEncap.indexOf("vpls")){
											prevVPLS = true;
										}

										if (0 <= subEncap.indexOf("ccc")){
											prevP2P = true;
										}
									}

									// The existing interface is tagged but the request is
									// port-based.
									if (
										(ifSubIF) &&
										(taggedIntf) &&
										(isPortBased)
									) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_PORT).replace("{0}", srPIFName), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_PORT).replace("{0}", srPIFName));
									}

									// The existing interface is untagged but the request names a
									// VLAN.
									if (
										(ifSubIF) &&
										(!taggedIntf) &&
										(!isPortBased)
									){
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PORT_VLAN).replace("{0}", srPIFName), " ");
										_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PORT_VLAN).replace("{0}", srPIFName));
									}

									if (
										(ifSubIF) &&
										(isPortBased) &&
										(prevVPLS || prevP2P)
									) {
										// Here subif is the unit's name node, so {1} receives the
										// existing unit number, e.g. "0" for unit 0.
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF).replace("{0}", srPIFName).replace("{1}", subif.getTextContent()), " ");
										_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF).replace("{0}", srPIFName).replace("{1}", subif.getTextContent()));
									}

									// Clearing the flag after each child means the three checks
									// above fire only on the iteration for the unit's name child.
									// A unit encapsulation placed after the name is therefore seen
									// only by later units.
									ifSubIF = false;
								}
							}
						}
					}
				}

				return m;
			}

			// Generic UNI branch, used for any ServiceType other than VPLS or L3VPN. The lookups
			// mirror the VPLS branch but use the UNI/etherIntf paths.
			sr_phyIFs = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_XPATH, srDoc);
			sr_locIFEncap = SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_ENCAP_XPATH, srDoc);
			sr_ppPhyIFs = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_PHYIF_XPATH, srDoc);
			sr_ppEncap = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_ENCAP_XPATH, srDoc);
			sr_ppMTU = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PP_MTU_XPATH, srDoc);
			sr_phyMTU = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_MTU_XPATH, srDoc);
			sr_phyIFEncap = SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_ENCAP_XPATH, srDoc);
			cfg_phyIFs = SDEXPathHelper.getInstance().getNodeList(CFG_PHYIF_XPATH,cfgDoc);
			sr_subIFs = SDEXPathHelper.getInstance().getNodeList(SR_UNI_SUBIF_XPATH, srDoc);

			if (null != sr_phyIFs && null != sr_phyIFs.item(0)) {
				srPIF = sr_phyIFs.item(0);
				srEncap = sr_phyIFEncap.item(0);
				srMTU = sr_phyMTU.item(0);

				if (null != sr_locIFEncap && null != sr_locIFEncap.item(0)) {
					srLocEncap = sr_locIFEncap.item(0).getTextContent();
				}
			}
			else if (null != sr_ppPhyIFs && null != sr_ppPhyIFs) {
				srPIF = sr_ppPhyIFs.item(0);
				srEncap = sr_ppEncap.item(0);
				srPPMTU = sr_ppMTU.item(0);
			}
			else {
				_logger.error("Prevalidation error - cannot recognize interface");
			}

			if (null != sr_subIFs && null != sr_subIFs.item(0)) {
				srSubIFName = sr_subIFs.item(0).getTextContent();
			}

			// isVPLS is false at this point because the VPLS branch has already returned, so these
			// pick the UNI paths.
			sr_vlanIds = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH, srDoc);
			sr_outers = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_OUTER_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH, srDoc);
			srPIFName = srPIF.getTextContent();

			String srVlanId = null;
			String srOuter = null;

			// The VLAN id, or failing that the outer tag, replaces the sub-interface name for the
			// MTU comparison. A value of exactly "0" returns at once with the single zero message.
			if (null != sr_vlanIds.item(0)) {
				srSubIFName = sr_vlanIds.item(0).getTextContent();
				srVlanId = srSubIFName;

				if (0 == "0".compareToIgnoreCase(srVlanId)) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id"), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id"));
					return m;
				}
			}
			else {
				if (null != sr_outers.item(0)) {
					srSubIFName = sr_outers.item(0).getTextContent();
					srOuter = srSubIFName;

					if (0 == "0".compareToIgnoreCase(srOuter)) {
						m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Outer(S-VlanId)"), " ");
						_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Outer(S-VlanId)"));
						return m;
					}
				}
			}

			srEncapValue = srEncap.getTextContent();
			pIF = cfg_phyIFs.item(0);
			pIFs = pIF.getChildNodes();

			for (int i = 0; i < pIFs.getLength(); i++) {
				Node pif = pIFs.item(i);
				ifPIFMatch = false;

				if (0 == "interface".compareToIgnoreCase(pif.getNodeName())) {
					NodeList ifs = pif.getChildNodes();

					for (int j = 0; j < ifs.getLength(); j++) {
						Node ifObj = ifs.item(j);

						if (
							(0 == "name".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == srPIFName.compareToIgnoreCase(ifObj.getTextContent()))
						) {
							ifPIFMatch = true;
						}

						if(ifPIFMatch && (0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName()))) {
							hwEncap = ifObj.getTextContent();
						}

						// A requested physical encapsulation of flexible-ethernet-services or
						// vlan-ccc, combined with unit encapsulation extended-vlan-ccc, is
						// reported for each child after the name, which still leaves one key.
						if (
							(ifPIFMatch) &&
								(0 == "flexible-ethernet-services".compareToIgnoreCase(srEncapValue)
								|| 0 == "vlan-ccc".compareToIgnoreCase(srEncapValue)
							) &&
								null != srLocEncap &&
								0 == "extended-vlan-ccc".compareToIgnoreCase(srLocEncap)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_SUBIF), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_SUBIF));
						}

						if (
							(ifPIFMatch) &&
								(0 == "mtu".compareToIgnoreCase(ifObj.getNodeName())) &&
								(null != ifObj.getTextContent()) &&
								((null != srMTU) && (0 != ifObj.getTextContent().compareToIgnoreCase(srMTU.getTextContent())) ||
									(null != srPPMTU) && (0 != ifObj.getTextContent().compareToIgnoreCase(srPPMTU.getTextContent())))) {
							AttMod_mtu = true;
						}

						// Same platform rule as in VPLS, but here the extra text becomes part of
						// the map key.
						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "flexible-ethernet-services".compareToIgnoreCase(srEncapValue)) &&
								(platf.toLowerCase().startsWith("j"))
						) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PLATFORM) +
								"J-series does not support interface <br>encapsulation flexible-ethernet-services; has to be vlan-tagging", " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_PLATFORM) +
								"J-series does not support interface <br>encapsulation flexible-ethernet-services; has to be vlan-tagging");
							return m;
						}

						// Existing ethernet-ccc while the request asks for another physical
						// encapsulation.
						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "ethernet-ccc".compareToIgnoreCase(ifObj.getTextContent())) &&
								(0 != "ethernet-ccc".compareToIgnoreCase(srEncapValue))
						) {
							AttMod_ethernet_ccc = true;
						}

						// The same condition sets AttMod_extccc below. Existing extended-vlan-ccc
						// therefore produces both an ENCAP_CHANGE and an ENCAP_RELATION message
						// once a named unit is seen.
						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "extended-vlan-ccc".compareToIgnoreCase(ifObj.getTextContent())) &&
								(0 != "extended-vlan-ccc".compareToIgnoreCase(srEncapValue))
						) {
							AttMod_ext_vlan_ccc = true;
						}

						// Existing vlan-ccc while the request asks for extended-vlan-ccc or
						// ethernet-ccc.
						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "vlan-ccc".compareToIgnoreCase(ifObj.getTextContent())) &&
								((0 == "extended-vlan-ccc".compareToIgnoreCase(srEncapValue)) ||
									(0 == "ethernet-ccc".compareToIgnoreCase(srEncapValue)))
						) {
							AttMod_ccc_ext = true;
						}

						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "flexible-ethernet-services".compareToIgnoreCase(ifObj.getTextContent())) &&
								(0 != "flexible-ethernet-services".compareToIgnoreCase(srEncapValue))
						) {
							AttMod_flex = true;
						}

						if (
							(ifPIFMatch) &&
								(0 == "encapsulation".compareToIgnoreCase(ifObj.getNodeName())) &&
								(0 == "extended-vlan-ccc".compareToIgnoreCase(ifObj.getTextContent())) &&
								(0 != "extended-vlan-ccc".compareToIgnoreCase(srEncapValue))
						) {
							AttMod_extccc = true;
						}

						if (
							(ifPIFMatch) &&
								(0 == "unit".compareToIgnoreCase(ifObj.getNodeName()))
						) {
							NodeList subIFs = ifObj.getChildNodes();
							ifSubIF = false;

							for (int k = 0; k < subIFs.getLength(); k++) {
								Node subif = subIFs.item(k);

								if (0 == "name".compareToIgnoreCase(subif.getNodeName())) {
									ifSubIF = true;

									// As in the VPLS branch, a null hwEncap skips this check.
									// Here vlan-ccc is the existing encapsulation that is
									// exempt from the override error.
									if(
										(!ifOverrideEncap) && (null != hwEncap) &&
											(0 != hwEncap.compareToIgnoreCase(srEncapValue)) &&
											(!srPIFName.startsWith("fe-")) &&
											(0 != hwEncap.compareToIgnoreCase("vlan-ccc"))
									) {
										m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERRIDEENCAP)
												.replace("{0}", hwEncap)
												.replace("{1}", srEncapValue), " ");

										_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERRIDEENCAP)
												.replace("{0}", hwEncap)
												.replace("{1}", srEncapValue));
									}

									// The unit-number comparison works as in the VPLS branch.
									// srSubIFName was replaced above by the VLAN id or outer tag
									// when one was given.
									if(
										(AttMod_mtu) && (null != srSubIFName) &&
											(0 != srSubIFName.compareToIgnoreCase(subif.getTextContent()))) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_MTU), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_MTU));
									}
								}

								if (
									(ifPIFMatch) && (ifSubIF) && (AttMod_ethernet_ccc)
								) {
									m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>ethernet-ccc")
											.replace("{1}", srEncapValue), " ");
									_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>ethernet-ccc")
											.replace("{1}", srEncapValue));
								}

								if (
									(ifPIFMatch) && (ifSubIF) && (AttMod_ext_vlan_ccc)
								) {
									m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>extended-vlan-ccc")
											.replace("{1}", srEncapValue), " ");
									_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>extended-vlan-ccc")
											.replace("{1}", srEncapValue));
								}

								if (
									(ifPIFMatch) && (ifSubIF) && (AttMod_ccc_ext)
								) {
									m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>vlan-ccc")
											.replace("{1}", srEncapValue), " ");
									_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_CHANGE)
											.replace("{0}", "<br>vlan-ccc")
											.replace("{1}", srEncapValue));

								}

								if (
									(ifPIFMatch) && (ifSubIF) && (AttMod_flex)
								) {
									m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
											.replace("{0}", srPIFName)
											.replace("{1}", "<br>flexible-ethernet-services")
											.replace("{2}", "<br>" + srEncapValue), " ");

									_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
											.replace("{0}", srPIFName)
											.replace("{1}", "<br>flexible-ethernet-services")
											.replace("{2}", "<br>" + srEncapValue));

								}

								if (
									(ifPIFMatch) && (ifSubIF) && (AttMod_extccc)
								) {
									m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
											.replace("{0}", srPIFName)
											.replace("{1}", "<br>extended-vlan-ccc")
											.replace("{2}", "<br>" + srEncapValue), " ");

									_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_ENCAP_RELATION)
											.replace("{0}", srPIFName)
											.replace("{1}", "<br>extended-vlan-ccc")
											.replace("{2}", "<br>" + srEncapValue));
								}

								if (
									(ifPIFMatch) && (0 == "name".compareTo(subif.getNodeName())) && (ifSubIF) &&
										0 == "family".compareToIgnoreCase(subif.getNodeName())
								) {
									NodeList subFams = subif.getChildNodes();

									for (int l = 0; l <  subFams.getLength(); l++) {
										Node famObj = subFams.item(l);

										if (null != famObj) {
											if (
												(0 == "inet".compareToIgnoreCase(famObj.getNodeName())) && (ifSubIF) &&
													(ifPIFMatch)
											) {
												NodeList inets = famObj.getChildNodes();

												for (int n = 0; n < inets.getLength(); n++) {
													Node addr = inets.item(n);

													if (null != addr) {
														if (0 == "address".compareToIgnoreCase(addr.getNodeName())) {
															m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF)
																	.replace("{0}", srPIFName)
																	.replace("{1}", addr.getTextContent()), " ");

															_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_IP_INTF)
																	.replace("{0}", srPIFName)
																	.replace("{1}", addr.getTextContent()));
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

			return m;
		} catch (Exception e) {
			_logger.error("Prevalidation:findEncapError exception=" + e.getMessage());
			e.printStackTrace();
			return m;
		}
	}

	/**
	 * Builds the requested unit name from the physical interface and its VLAN values, and rejects
	 * zero values. It checks ranges for platform and vlan-ccc limits, looks for the unit in
	 * routing instances, and reports existing units whose number equals the requested VLAN value.
	 * Any exception, such as a non-numeric VLAN, returns what was gathered.
	 */
	public Map<String, String> findVlanIdErrors(String platf, Document srDoc, Document cfgDoc) {
		Map<String, String> m = new HashMap<String, String>();

		Boolean isVPLS = false;

		NodeList sr_phyIFs = null, sr_subIFs = null, sr_vlanIds = null, sr_vlanIdRange_start = null,
			sr_vlanIdRange_end = null, sr_inner = null, sr_innerStart = null, sr_innerEnd = null,
			sr_outers = null, cfg_phyIFs = null, sr_locIFEncap = null, sr_phyIFEncap = null,
			seTypeList = null, srTypeList = null;
		Node srType = null, seType = null, srPIF = null, srIF = null, srEncap = null;
		String srLocEncapValue = null, srEncapValue = null, srPIFName = null, srSubIFName = null,
			srVlanId = null, srVlanRangeStart = null, srVlanRangeEnd = null, srOuter = null,
			srInner = null, srInnerStart = null, srInnerEnd = null;
		Boolean need2CheckOverwriteUNI = true;

		try {
			NodeList srSvcType = SDEXPathHelper.getInstance().getNodeList(SR_SVC_TYPE_XPATH, srDoc);
			Node srST = srSvcType.item(0);
			// The configuration is serialized before the branch choice, so _cfg is refreshed on
			// every call, even one that returns early.
			_cfg = xmlToString(cfgDoc);

			if (0 == "VPLS".compareToIgnoreCase(srST.getTextContent())) {
				isVPLS = true;
				// A VPLS delete returns an empty map before any path is read.
				if (noPreValidate()) {
					return m;
				}
			}
			sr_phyIFs = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_XPATH, srDoc);
			sr_subIFs = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_SUBIF_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_SUBIF_XPATH, srDoc);
			sr_vlanIds = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_XPATH, srDoc);
			sr_vlanIdRange_start = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_START_XPATH, srDoc);
			sr_vlanIdRange_end = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_VLANID_RANGE_END_XPATH, srDoc);
			sr_inner = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_INNER_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_XPATH, srDoc);
			sr_innerStart = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_INNER_RANGE_START_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_START_XPATH, srDoc);
			sr_innerEnd = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_INNER_RANGE_END_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_INNER_RANGE_END_XPATH, srDoc);
			sr_outers = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_VLANTAGGING_OUTER_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_VLANTAGGING_OUTER_XPATH, srDoc);
			cfg_phyIFs = SDEXPathHelper.getInstance().getNodeList(CFG_PHYIF_XPATH, cfgDoc);
			sr_locIFEncap = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_LOCIF_ENCAP_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_LOCIF_ENCAP_XPATH, srDoc);
			sr_phyIFEncap = (!isVPLS) ?
				SDEXPathHelper.getInstance().getNodeList(SR_UNI_PHYIF_ENCAP_XPATH, srDoc) :
				SDEXPathHelper.getInstance().getNodeList(SR_VPLS_UNI_PHYIF_ENCAP_XPATH, srDoc);

			if (null == sr_phyIFs) {
				return m;
			}
			else {
				srPIF = sr_phyIFs.item(0);

				// A request without a sub-interface name, such as a port-based one, returns an
				// empty map.
				if (null != sr_subIFs) {
					srIF = sr_subIFs.item(0);
					if(null == srIF) {
						return m;
					}
				}
			}
			srEncap = sr_phyIFEncap.item(0);
			if (null != sr_locIFEncap && null != sr_locIFEncap.item(0)) {
				srLocEncapValue = sr_locIFEncap.item(0).getTextContent();
			}
			srEncapValue = srEncap.getTextContent();
			srPIFName = srPIF.getTextContent();

			// For example, phyIntf "ge-0/0/1" with vlanId "100" gives "ge-0/0/1.100". Outer "200"
			// with inner "30" gives "ge-0/0/1.200.30", and a range from 10 to 20 gives
			// "ge-0/0/1.10".
			String uniName = srPIFName;

			if (null != sr_vlanIds.item(0)) {
				srSubIFName = sr_vlanIds.item(0).getTextContent();
				srVlanId = srSubIFName;
				uniName += "." + srVlanId;

				if (0 == "0".compareToIgnoreCase(srVlanId)) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id"), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id"));
					return m;
				}
			}
			else {
				// Inner values and inner ranges are read only when an outer tag is present.
				if (null != sr_outers.item(0)) {
					srSubIFName = sr_outers.item(0).getTextContent();
					srOuter = srSubIFName;
					uniName += "." + srOuter;

					if (0 == "0".compareToIgnoreCase(srOuter)) {
						m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Outer(S-VlanId)"), " ");
						_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}","Outer(S-VlanId)"));
						return m;
					}

					if (null != sr_inner.item(0)) {
						srInner = sr_inner.item(0).getTextContent();
						uniName += "." + srInner;

						if (0 == "0".compareToIgnoreCase(srInner)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner"), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner"));
							return m;
						}
					}
					// An inner range is reported for any platform not starting with "mx"; a null
					// platf skips that test. Zero start or end values add messages here but do not
					// return early.
					if (null != sr_innerStart.item(0) && null != sr_innerEnd.item(0)) {
						srInnerStart = sr_innerStart.item(0).getTextContent();
						uniName += "." + srInnerStart;
						srInnerEnd = sr_innerEnd.item(0).getTextContent();

						if (null != platf && !platf.toLowerCase().startsWith("mx")) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_JM_RANGE).replace("{0}", srInnerStart).replace("{1}", srInnerEnd), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_JM_RANGE).replace("{0}", srInnerStart).replace("{1}", srInnerEnd));
						}

						if (0 == "0".compareToIgnoreCase(srInnerStart)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner Start"), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner Start"));
						}

						if (0 == "0".compareToIgnoreCase(srInnerEnd)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner End"), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Inner End"));
						}
					}
				}
				else {
					// With no single id and no outer tag, a complete vlanIdRange is needed.
					// Otherwise the method returns before the routing-instance and overlap checks.
					if (null != sr_vlanIdRange_start.item(0) && null != sr_vlanIdRange_end.item(0)) {
						srVlanRangeStart = sr_vlanIdRange_start.item(0).getTextContent();
						uniName += "." + srVlanRangeStart;
						srVlanRangeEnd = sr_vlanIdRange_end.item(0).getTextContent();

						if (null != platf && !platf.toLowerCase().startsWith("mx")) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_JM_RANGE).replace("{0}", srVlanRangeStart).replace("{1}", srVlanRangeEnd), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_JM_RANGE).replace("{0}", srVlanRangeStart).replace("{1}", srVlanRangeEnd));
						}

						if (0 == "0".compareToIgnoreCase(srVlanRangeStart)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id Range Start"), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id Range Start"));
						}

						if (0 == "0".compareToIgnoreCase(srVlanRangeEnd)) {
							m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id Range End"), " ");
							_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_ZERO).replace("{0}", "Vlan Id Range End"));
						}
					}
					else {
						return m;
					}
				}
			}

			if (-1 == uniName.indexOf(".")) {
				uniName += ".0";
			}

			// The routing-instance search runs only when isModification gives false.
			if (!isModification()) {
				findUNIFromRI(uniName, _cfg, m);
			}

			// The numeric limits apply only when both physical and unit encapsulation are
			// vlan-ccc. vlanId and outer must lie in 512..4094, and inner and range values in
			// 1..4094. For example, vlanId "100" is reported, while "600" passes.
			if(
				(0 == "vlan-ccc".compareToIgnoreCase(srEncapValue)) &&
					(0 == "vlan-ccc".compareToIgnoreCase(srLocEncapValue))
			){
				// Integer.parseInt throws on non-numeric text, and the catch then returns the map
				// gathered so far.
				if(null != srVlanId && (512 > Integer.parseInt(srVlanId) || 4094 < Integer.parseInt(srVlanId))){
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL).replace("{0}", "vlan-id").replace("{1}", srVlanId), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL).replace("{0}", "vlan-id").replace("{1}", srVlanId));
				}

				if(null != srOuter && (512 > Integer.parseInt(srOuter) || 4094 < Integer.parseInt(srOuter))) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL).replace("{0}", "outer").replace("{1}", srOuter), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL).replace("{0}", "outer").replace("{1}", srOuter));
				}

				if(null != srInner && (1 > Integer.parseInt(srInner) || 4094 < Integer.parseInt(srInner))) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner").replace("{1}", srInner), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner").replace("{1}", srInner));
				}

				if(null != srInnerStart && (1 > Integer.parseInt(srInnerStart) || 4094 < Integer.parseInt(srInnerStart))) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner range start").replace("{1}", srInnerStart), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner range start").replace("{1}", srInnerStart));
				}

				if(null != srInnerEnd && (1 > Integer.parseInt(srInnerEnd) || 4094 < Integer.parseInt(srInnerEnd))) {
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner range end").replace("{1}", srInnerEnd), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "inner range end").replace("{1}", srInnerEnd));
				}

				if(null != srVlanRangeStart && (1 > Integer.parseInt(srVlanRangeStart) || 4094 < Integer.parseInt(srVlanRangeStart))){
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "vlan id range start").replace("{1}", srVlanRangeStart), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "vlan id range start").replace("{1}", srVlanRangeStart));
				}

				if(null != srVlanRangeEnd && (1 > Integer.parseInt(srVlanRangeEnd) || 4094 < Integer.parseInt(srVlanRangeEnd))){
					m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "vlan id range end").replace("{1}", srVlanRangeEnd), " ");
					_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_VLAN_ID_VAL1).replace("{0}", "vlan id range end").replace("{1}", srVlanRangeEnd));
				}
			}

			Node pIF = cfg_phyIFs.item(0);
			NodeList pIFs = pIF.getChildNodes();
			Boolean ifPIFMatch = false;

			// The overlap scan is skipped for a modify request, per needCheckOverrideUNI.
			if((need2CheckOverwriteUNI = needCheckOverrideUNI())) {
				for (int i = 0; i < pIFs.getLength(); i++) {
					Node pif = pIFs.item(i);

					if (0 == "interface".compareToIgnoreCase(pif.getNodeName())) {
						NodeList ifObj = pif.getChildNodes();
						// The match flag is reset for each interface. As in the other scans, only
						// units after the name child are compared.
						ifPIFMatch = false;

						for (int j = 0; j < ifObj.getLength(); j++) {
							Node ifo = ifObj.item(j);

							if (
								(0 == "name".compareToIgnoreCase(ifo.getNodeName())) &&
									(0 == srPIFName.compareToIgnoreCase(ifo.getTextContent()))
							) {
								ifPIFMatch = true;
							}

							if (
								(ifPIFMatch) &&
									(0 == "unit".compareToIgnoreCase(ifo.getNodeName()))
							) {
								NodeList subIFs = ifo.getChildNodes();

								for (int k = 0; k < subIFs.getLength(); k++) {
									Node subif = subIFs.item(k);

									// Unlike the other scans, the element name must be exactly
									// "name" here, with matching case.
									if (0 == "name".compareTo(subif.getNodeName())) {
										// At most one overlap message is added per unit. The range
										// start is tried first, then the outer tag, then the
										// single VLAN id, and each counts only when it equals the
										// unit name exactly. Of a range, only the start value is
										// compared.
										if (
											(null != srVlanRangeStart) &&
												(0 == subif.getTextContent().compareToIgnoreCase(srVlanRangeStart))
										) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srVlanRangeStart), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srVlanRangeStart));
										} else if (
											(null != srOuter) &&
												0 == subif.getTextContent().compareToIgnoreCase(srOuter)
										) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srOuter), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srOuter));
										} else if (
											(null != srVlanId) &&
												(0 == subif.getTextContent().compareToIgnoreCase(srVlanId))
										) {
											m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srVlanId), " ");
											_logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_OVERLAP_VLAN)
													.replace("{0}", srPIFName)
													.replace("{1}", srVlanId));
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// The exception is logged with its stack trace, and the entries added before the
			// failure are kept in the returned map.
			_logger.error("Prevalidation:findVlanErrs exception=" + e.getMessage());
			e.printStackTrace();

			return m;
		}
		return m;
	}
		
	@Override
	public void validateServiceSpecific()
		throws ServiceDeliveryIFPreValidationException
	{

	}
}
