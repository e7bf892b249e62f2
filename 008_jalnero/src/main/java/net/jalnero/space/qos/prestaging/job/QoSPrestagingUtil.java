package net.jalnero.space.qos.prestaging.job;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDeviceInterface;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessor;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessorException;
import net.jalnero.jmp.utils.RuleProcessor.RuleTypes;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Decides whether a device is an NPE and, for one that is, which of its physical interfaces count
 * as NNIs, by running XML rules over the latest device configuration.
 */
public class QoSPrestagingUtil {

	public static final String CONFIGSERVICE = "ConfigServiceEJB";
	public static final String INVENTORYMANAGER = "InventoryManagerEJB";
	public static final String PERSISTENCECONTEXTNAME = "ProvisionDBUnit";
	public static final String LOCAL_RULE_PATH = "rules";

	/**
	 * Checked once when the class loads. If the rule directory exists then, rules are read from
	 * it; otherwise the rule XML files bundled under rules are used.
	 */
	private static boolean EXTERNAL_RULE_FILE = (new File(
			RuleProcessor.getDefaultRuleDir(RuleTypes.NNI_Rule))).exists();

	private static final Logger logger = Logger.getLogger(QoSPrestagingUtil.class);

	@PersistenceContext(unitName = PERSISTENCECONTEXTNAME)
	private EntityManager em;

	
	/**
	 * This method fetches the NNI(s) associated with the device
	 *
	 * @param dev
	 *            the qos-service-prestage-device
	 * @return the NNI interfaces of the device, or null if it is not an NPE device
	 * @throws JMPException
	 */
	public Collection<LogicalDeviceInterface> getNNIforDevice(LogicalDevice dev)
			throws JMPException {
		java.util.Set<java.lang.Integer> phyIds = new HashSet<Integer>();
		List<LogicalDeviceInterface> roleIntfs = new ArrayList<LogicalDeviceInterface>();
		IConfigurationService configSvc = (IConfigurationService) JxServiceLocator
				.lookup(CONFIGSERVICE);
		InventoryManager invMgr = (InventoryManager) JxServiceLocator
				.lookup(INVENTORYMANAGER);

		phyIds.add(dev.getCmpLogicalDeviceUUID().getRowId());
		String configDoc = null;
		// A null configDoc, meaning no stored configuration for the device, is reported as a
		// JMPException.
		Map<Integer, String> cfgData = configSvc.getLatestConfiguration(phyIds, null);
		// assumption: only one device per call
		configDoc = cfgData.get(new Integer(dev.getCmpLogicalDeviceUUID().getRowId()));
		if (configDoc == null)
			throw new JMPException("No device config found for " + dev.getName());

		try {

			// Parse the config into a document object
			DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
			bfi.setNamespaceAware(false);
			// Turning off external entities and external DTD loading keeps the parser from
			// fetching files or URLs that the device config names.
			bfi.setFeature("http://xml.org/sax/features/external-general-entities", false);
			bfi.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			bfi.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = bfi.newDocumentBuilder();
			// getBytes() uses the platform default charset, so characters outside it may change
			// before parsing.
			Document document = builder.parse(new DataInputStream(
					new ByteArrayInputStream(configDoc.getBytes())));

			if (!isNPEdevice(document,dev.getName())) // bail if this ain't an NPE device
				return null;

			// iterate through the list and inquire their interface configuration
			Collection<PhysicalTerminationPoint> ptplist = invMgr
					.getPtpsByMeIdForRoleDiscovery(dev.getId());

			for (PhysicalTerminationPoint ptp : ptplist) {
				Object intfDoc = null;
				try {
					XPath xpath = XPathFactory.newInstance().newXPath();
					XPathExpression expr;

					// pass the interface name as a variable, not as part of the expression
					final String ptpName = ptp.getName();
					// Binding the name through a variable resolver keeps quotes or brackets in
					// interface names from breaking the XPath expression. The resolver returns the
					// name for any variable asked for.
					xpath.setXPathVariableResolver(new XPathVariableResolver() {
						public Object resolveVariable(QName variableName) {
							return ptpName;
						}
					});
					expr = xpath
							.compile("/configuration/interfaces/interface[name=$ptpName]");
					NodeList intfConfig = (NodeList) expr.evaluate(document,
							XPathConstants.NODESET);
					// Only the first matching interface element is evaluated, and a PTP with no
					// interface config is skipped.
					if ((intfDoc = intfConfig.item(0)) == null)
						continue;

				} catch (XPathExpressionException e) {

					logger.error(ptp.getName()
							+ ": config extraction failed - " + e.getMessage());
					// Extraction errors affect only this PTP; the loop carries on with the rest.
					continue;

				}

				try {
					RuleProcessor ruleProc;

					// A new RuleProcessor is built for each PTP, so the rule file is read again
					// every time.
					if (EXTERNAL_RULE_FILE)
						ruleProc = new RuleProcessor(RuleTypes.NNI_Rule);
					else
						ruleProc = new RuleProcessor(this
								.getClass()
								.getResourceAsStream(
										LOCAL_RULE_PATH + "/"
												+ "NNI_Rule.xml"));

					// set rule handle's reference doc to full device config
					ruleProc.getHdlr().setRefDoc(document);
					// A null result from eval would throw NullPointerException when unboxed in the
					// if below.
					Boolean eval = ruleProc.eval(intfDoc);
					if (eval) { // found one
						// adapt to qos service interface
						LogicalDeviceInterface intf = new LogicalDeviceInterface();
						intf.setName(ptp.getName());
						intf.setDescription(ptp.getDescription());
						roleIntfs.add(intf);
					}
				} catch (RuleProcessorException e) {
					logger.error("RuleProcessor error occurs in processing PTP "
							+ ptp.getName());
					continue;
				}

			}
			// An NPE device with no matching interfaces returns an empty list, unlike a non-NPE
			// device, which returns null.
			return roleIntfs;

		} catch (ParserConfigurationException e) {
			throw new JMPException("Error in newDocumentBuilder() for "
					+ dev.getName() + "\t" + e.getMessage());
		} catch (SAXException e) {
			throw new JMPException("Error in parsing device config doc for "
					+ dev.getName());
		} catch (IOException e) {
			throw new JMPException("Error in new ByteArrayInputStream for "
					+ dev.getName() + "  device config");
		}

	}
	
	/**
	 * This method determines if the input device is an NPE device based on
	 * config data
	 * 
	 * @param configDoc
	 *            the device configuration
	 * @param name
	 *            the device name, used in error messages
	 * @return true if input is an NPE
	 * @throws JMPException
	 */
	public boolean isNPEdevice(Document configDoc, String  name)
			throws JMPException {
		Boolean eval;

		try {
			RuleProcessor ruleProc;
			if (EXTERNAL_RULE_FILE)
				ruleProc = new RuleProcessor(RuleTypes.NPE_Rule);
			else
				ruleProc = new RuleProcessor(this
						.getClass().getResourceAsStream(
								LOCAL_RULE_PATH + "/"
										+ "NPE_Rule.xml"));
			// The NPE rule is run on the whole configuration document.
			eval = ruleProc.eval(configDoc);
			return eval;
		} catch (RuleProcessorException e) {
			throw new JMPException(
					"RuleProcessor error occurs in processing device  "
							+ name + ": " + e.getMessage());

		}

	}


}
