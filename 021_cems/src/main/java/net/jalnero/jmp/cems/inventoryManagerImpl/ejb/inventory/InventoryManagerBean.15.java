package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import net.jalnero.jmp.cems.inventory.DeviceInventoryXMLType;
import net.jalnero.jmp.cems.inventory.DeviceXmlType;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless bean, reachable both locally and remotely; it also serves as a job worker, report data
 * source and domain-assignment callback.
 */
@Stateless(name = "InventoryManagerEJB")
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {

	Logger logger = Logger.getLogger(this.getClass());

	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private javax.persistence.EntityManager em;

	/**
	 * Looked up once when the class loads. The context builders below do their own
	 * "DeviceManagerEJB" lookup into a local variable that hides this field.
	 */
	private static final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

	/**
	 * Maps device id to a '|'-joined list of XPath expressions, one per physical interface of that
	 * device. Ids with no entity or no name are skipped. A null or empty list gives an empty map.
	 */
	private HashMap<Integer, String> getContextForPhysicalInterface(List<Integer> ids) {

		HashMap<Integer, String> contextList = new HashMap<>();

		HashMap<Integer, DeviceDO> deviceIDvsDeviceMap = new HashMap<>();
		HashMap<Integer, ArrayList<String>> deviceIDvsPhysicalInterfaceStrMap = new HashMap<>();
		if ((ids != null) && (!ids.isEmpty())) {
			for (Integer id : ids) {
				PhysicalTerminationPointEntity ptp = em.find(PhysicalTerminationPointEntity.class, id.intValue());
				if ((ptp != null) && (ptp.getName() != null)) {
					String name = ptp.getName();

					// The termination point's device name must parse as an integer device id,
					// otherwise NumberFormatException escapes. Each device is fetched only once
					// and then cached.
					DeviceDO device = deviceIDvsDeviceMap.get(Integer.parseInt(ptp.getDeviceName()));
					if (device == null) {
						DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
						device = deviceMgr.getADeviceById(Integer.parseInt(ptp.getDeviceName()));
						deviceIDvsDeviceMap.put(device.getId(), device);
					}
					ArrayList<String> physicalInterfaceContext = (ArrayList<String>) deviceIDvsPhysicalInterfaceStrMap
							.get(Integer.parseInt(ptp.getDeviceName()));
					if (physicalInterfaceContext == null) {
						physicalInterfaceContext = new ArrayList<>();
					}
					physicalInterfaceContext.add(name);
					deviceIDvsPhysicalInterfaceStrMap.put(Integer.parseInt(ptp.getDeviceName()), physicalInterfaceContext);
				}

			}

		}

		for (Integer deviceID : deviceIDvsDeviceMap.keySet()) {
			StringBuilder context = new StringBuilder();
			ArrayList<String> pfiNames = (ArrayList<String>) deviceIDvsPhysicalInterfaceStrMap.get(deviceID);
			for (String name : pfiNames) {
				if (context.length() > 0) {
					context.append("|");
				}
				// Example: device "r1", interface "ge-0/0/1" gives
				// /device[name="r1"]/interface-information/physical-interface[name="ge-0/0/1"].
				context.append("/device[name=\"" + ((DeviceDO) deviceIDvsDeviceMap.get(deviceID)).getName()
						+ "\"]/interface-information/physical-interface[name=\"" + name + "\"]");
			}
			contextList.put(deviceID, context.toString());
		}
		return contextList;
	}

	/**
	 * Same shape as the physical variant, but targets configuration units. A point without a PTP,
	 * PTP name or unit is skipped.
	 */
	private HashMap<Integer, String> getContextForLogicalInterface(List<Integer> ids) {

		HashMap<Integer, String> contextList = new HashMap<>();

		HashMap<Integer, DeviceDO> deviceIDvsDeviceMap = new HashMap<>();
		HashMap<Integer, ArrayList<String>> deviceIDvslogicalInterfaceStrMap = new HashMap<>();
		if ((ids != null) && (!ids.isEmpty())) {
			for (Integer id : ids) {
				ConnectionTerminationPointEntity ctp = em.find(ConnectionTerminationPointEntity.class, id.intValue());

				if (ctp != null) {
					String unit = ctp.getUnit();
					PhysicalTerminationPointEntity ptp = ctp.getPtp();
					if ((ptp != null) && (ptp.getName() != null) && (unit != null)) {
						String ptpname = ptp.getName();

						DeviceDO device = deviceIDvsDeviceMap.get(Integer.parseInt(ptp.getDeviceName()));
						if (device == null) {
							DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
							device = deviceMgr.getADeviceById(Integer.parseInt(ptp.getDeviceName()));
							deviceIDvsDeviceMap.put(device.getId(), device);
						}
						ArrayList<String> logicalInterfaceContext = (ArrayList<String>) deviceIDvslogicalInterfaceStrMap
								.get(Integer.parseInt(ptp.getDeviceName()));
						if (logicalInterfaceContext == null) {
							logicalInterfaceContext = new ArrayList<>();
						}
						// This is only the tail of a predicate. The loop below prefixes
						// "/device[name=...]/configuration/interfaces/interface[" to complete it.
						logicalInterfaceContext.add("name=\"" + ptpname + "\"]/unit[name=\"" + unit + "\"]");
						deviceIDvslogicalInterfaceStrMap.put(Integer.parseInt(ptp.getDeviceName()), logicalInterfaceContext);
					}

				}
			}

		}
		for (Integer deviceID : deviceIDvsDeviceMap.keySet()) {
			StringBuilder context = new StringBuilder("");
			ArrayList<String> names = (ArrayList<String>) deviceIDvslogicalInterfaceStrMap.get(deviceID);
			for (String name : names) {
				if (context.length() > 0) {
					context.append("|");
				}
				// Example: device "r1", ptp "ge-0/0/1", unit "0" gives
				// /device[name="r1"]/configuration/interfaces/interface[name="ge-0/0/1"]/unit[name="0"].
				context.append("/device[name=\"" + ((DeviceDO) deviceIDvsDeviceMap.get(deviceID)).getName()
						+ "\"]/configuration/interfaces/interface[" + name);
			}
			contextList.put(deviceID, context.toString());
		}

		return contextList;
	}

	/**
	 * Builds a wildcard (%) name pattern for the interfaces below the equipment, from the FPC, PIC and port
	 * numbers found in its path.
	 */
	public String getChildInterfacesNameExpression(int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		if ((equipmentEntity == null) || (!(hasAssociatedInterfaces(equipmentid)))) {
			return null;
		}
		String path = equipmentEntity.getPath();
		Integer fpcslot = null;
		Integer picslot = null;
		Integer port = null;

		// The three scans run in order and share currentindex, so a PIC is only looked for after
		// the FPC element, and a port only after the PIC. If an earlier scan finds nothing, the
		// index is already at the end, so the later values stay null.
		String[] elements = path.split("/");

		int currentindex;
		for (currentindex = 0; currentindex < elements.length; ++currentindex) {
			String fpcMatch = extractPattern("FPC\\s[0-9]+", elements[currentindex]);
			if (fpcMatch != null) {
				String fpcSlotStr = extractPattern("[0-9]+", fpcMatch);
				fpcslot = Integer.valueOf(Integer.parseInt(fpcSlotStr));
				++currentindex;
				break;
			}

		}

		for (; currentindex < elements.length; ++currentindex) {
			String picMatch = extractPattern("PIC\\s[0-9]+", elements[currentindex]);
			if (picMatch != null) {
				String picSlotStr = extractPattern("[0-9]+", picMatch);
				picslot = Integer.valueOf(Integer.parseInt(picSlotStr));
				++currentindex;
				break;
			}

		}

		for (; currentindex < elements.length; ++currentindex) {
			// Matches the last letter plus the number, e.g. "r 3" inside "Xcvr 3", so any named
			// leaf module supplies the port.
			String leafModuleMatch = extractPattern("[A-Za-z]\\s[0-9]+", elements[currentindex]);
			if (leafModuleMatch != null) {
				String portStr = extractPattern("[0-9]+", leafModuleMatch);
				port = Integer.valueOf(Integer.parseInt(portStr));
				++currentindex;
				break;
			}

		}

		// Example: path "1/Chassis/FPC 2/PIC 0/Xcvr 3" gives "%-2/0/3". Without a PIC it gives
		// "%-2/%/%". Without an FPC the result is just "%".
		StringBuilder interfaceName = new StringBuilder();
		interfaceName.append("%");
		if (fpcslot != null) {
			interfaceName.append("-" + fpcslot);
			interfaceName.append((picslot == null) ? "/%" : new StringBuilder().append("/").append(picslot).toString());
			interfaceName.append((port == null) ? "/%" : new StringBuilder().append("/").append(port).toString());
		}

		// Collapses runs of '%' into one wildcard.
		return interfaceName.toString().replaceAll("[%]+", "%");
	}

	/**
	 * True only when the whole path matches one of the chassis, FPC, MIC, PIC or leaf-module
	 * shapes. String.matches requires a full match, so the order of the list does not matter.
	 */
	public boolean hasAssociatedInterfaces(int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		if (equipmentEntity == null) {
			return false;
		}
		String path = equipmentEntity.getPath();
		String leafmodulepath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/(MIC\\s[0-9]+/)?PIC\\s[0-9]+/[A-Za-z]+\\s[0-9]+";
		String picpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/(MIC\\s[0-9]+/)?PIC\\s[0-9]+";
		String micpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/MIC\\s[0-9]+";
		String fpcpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+";

		String chassis = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?";

		String[] comparepathsexprs = { leafmodulepath, picpath, fpcpath, chassis, micpath };

		for (String pathexpr : comparepathsexprs) {
			if (path.matches(pathexpr)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns the first match anywhere in the string, or null. The pattern is compiled anew on
	 * each call.
	 */
	private static String extractPattern(String ptn, String string) {
		Pattern pattern = Pattern.compile(ptn);
		Matcher matcher = pattern.matcher(string);
		return ((matcher.find()) ? matcher.group() : null);
	}

	/**
	 * Maps each XPath to its results. Attribute (type 2) and text (type 3) nodes contribute their
	 * text; any other node is serialized as its own XML document. Null or blank XML gives an empty
	 * map with no keys. Any exception is logged and whatever was collected so far is returned.
	 */
	private Map<String, ArrayList<String>> extractXpathData(String xmldata, List<String> xPaths) {
		Map<String, ArrayList<String>> xmlConfigs = new HashMap<>();
		try {
			if ((xPaths != null) && (xPaths.size() > 0)) {
				if ((xmldata == null) || (xmldata.trim().isEmpty())) {
					return xmlConfigs;
				}
				Document doc = XmlConfigUtils.constructDomIgnoreNameSpace(xmldata);
				for (String xPath : xPaths) {
					NodeList rs = evalXpath(doc, xPath);
					ArrayList<String> xpathresults = new ArrayList<>();
					if ((rs != null) && (rs.getLength() > 0)) {
						for (int i = 0; i < rs.getLength(); ++i) {
							Node node = rs.item(i);
							if ((node.getNodeType() == 2) || (node.getNodeType() == 3)) {
								xpathresults.add(node.getTextContent());
							} else {
								// A node must be imported into a fresh document before it can be
								// serialized on its own.
								Document rdoc = buildDoc();

								rdoc.appendChild(rdoc.importNode(node, true));

								xpathresults.add(XmlConfigUtils.doc2Xml(rdoc));
							}
						}
					}
					xmlConfigs.put(xPath, xpathresults);
				}
			}
		} catch (Exception e) {
			this.logger.error(e.getMessage(), e);
		}
		return xmlConfigs;
	}

	private Document buildDoc() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		Document rdoc = docBuilder.newDocument();
		return rdoc;
	}

	/**
	 * Returns null for an unhandled type or on any error; errors are logged, not thrown.
	 */
	public String getDeviceXmlData(int deviceid, DeviceXmlType deviceXmlType) {

		try {
			if (DeviceXmlType.CONFIGURATION.equals(deviceXmlType)) {
				String configXml = getConfigurationXmlData(deviceid, true);
				// Renames the first tag: the text between the first '<' and '>' becomes
				// "configuration". That text is used as a regex by replaceFirst, and any
				// attributes inside the tag are replaced too.
				return configXml.replaceFirst(configXml.substring(configXml.indexOf("<") + 1, configXml.indexOf(">")),
						"configuration");
			} else if (DeviceXmlType.INTERFACES.equals(deviceXmlType)) {
				return getInterfaceXmlData(deviceid);
			} else if (DeviceXmlType.HARDWARE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "hardware-inventory");
			} else if (DeviceXmlType.SOFTWARE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "software-inventory");
			} else if (DeviceXmlType.SYSTEM_INVENTORY.equals(deviceXmlType)) {
				String systemXml = getDeviceInventoryXmlData(deviceid, "system-information");
				return systemXml.replaceFirst(systemXml.substring(systemXml.indexOf("<") + 1, systemXml.indexOf(">")),
						"system-information");
			} else if (DeviceXmlType.LICENSE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "license-inventory");
			}
		} catch (Exception e) {
			logger.error("Error while getting device XML data " + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the clubbed device XML from the device's XML map
	 */
	private String getClubbedDeviceXml(int deviceId) {

		HashMap<DeviceInventoryXMLType, String> deviceXMLMap = getDeviceXmlMap(deviceId);

		String deviceXml = deviceXMLMap.get(DeviceInventoryXMLType.DEVICE);

		return deviceXml;

	}

	/**
	 * getMatchingContextIds method takes deviceid and returns a list of matching context for that deviceId
	 */
	public ArrayList<Integer> getMatchingContextIds(int deviceid, HashMap<Integer, String> contextMap, String contextParam)
			throws JMPException {
		try {
			String context = contextParam;
			if ((context == null) || (context.trim().equals("")) || (context.trim().equals("/"))) {
				context = "/device";
			}
			ArrayList<Integer> idsOfMatchingContext = new ArrayList<>();

			Collection<Node> matchnodes = new ArrayList<>();
			Document document = getClubbedXmlDocument(deviceid);
			NodeList nodelist = evalXpath(document, context);
			for (int i = 0; i < nodelist.getLength(); ++i) {
				matchnodes.add(nodelist.item(i));
			}

			if (matchnodes.size() == 0) {
				return new ArrayList<>();
			}

			for (Integer id : contextMap.keySet()) {
				String xpath = contextMap.get(id);
				if ((xpath == null) || (xpath.trim().equals("")) || (xpath.trim().equals("/"))) {
					xpath = "/device";
				}

				try {
					// to handle read any context
					if (xpath.equals("//")) {
						idsOfMatchingContext.add(id);
					} else {
						NodeList xpathrs = evalXpath(document, xpath);
						ArrayList<Node> tempnodes = new ArrayList<>();
						for (int i = 0; i < xpathrs.getLength(); ++i) {
							Node node = xpathrs.item(i);
							tempnodes.add(node);
						}
						// The containment test relies on node identity within the single document
						// parsed above, so both XPaths must run against the same document.
						if (tempnodes.containsAll(matchnodes)) {
							idsOfMatchingContext.add(id);
						}
					}
				} catch (Exception e) {
					this.logger.error("Failed to process " + xpath + " due to " + e.getMessage());
				}
			}

			logger.debug("Matching ids for context " + context + " :" + idsOfMatchingContext);
			return idsOfMatchingContext;
		} catch (Exception e) {
			throw new JMPException("Failed to get matching context ids", e);
		}
	}

	/**
	 * Applies the single-device matching to every device and keeps only the ids that match on all
	 * of them. The first device seeds the result and later ones intersect it. If any device's
	 * context selects no nodes, the whole call returns an empty list at once.
	 */
	public ArrayList<Integer> getMatchingContextIds(HashMap<Integer, String> devicecontextsMap,
			HashMap<Integer, String> contextMap) throws JMPException {

		try {

			ArrayList<Integer> resultantIdsLIst = new ArrayList<>();
			boolean isNotretained = true;

			// Iteration order of the HashMap does not affect the final intersection. It only
			// affects which device seeds the result and which early return is hit first.
			for (Integer deviceId : devicecontextsMap.keySet()) {

				String contexts = devicecontextsMap.get(deviceId);
				if ((contexts == null) || (contexts.isEmpty())) {
					contexts = "/device";
				}

				ArrayList<Integer> idsOfMatchingContext = new ArrayList<>();

				Document document = getClubbedXmlDocument(deviceId);

				boolean firsttime = true;
				Collection<Node> exclusiveNodes = new ArrayList<>();

				NodeList nodelist = evalXpath(document, contexts);
				for (int i = 0; i < nodelist.getLength(); ++i) {
					exclusiveNodes.add(nodelist.item(i));
				}
				if (exclusiveNodes.size() == 0) {
					return new ArrayList<>();
				}

				for (Integer id : contextMap.keySet()) {
					String xpath = contextMap.get(id);
					if ((xpath == null) || (xpath.trim().equals("")) || (xpath.trim().equals("/"))) {
						xpath = "/device";
					}
					try {
						// to handle read any context
						if (xpath.equals("//")) {
							idsOfMatchingContext.add(id);
						} else {
							NodeList xpathrs = evalXpath(document, xpath);
							ArrayList<Node> tempnodes = new ArrayList<>();
							for (int i = 0; i < xpathrs.getLength(); ++i) {
								Node node = xpathrs.item(i);
								tempnodes.add(node);
							}
							if (tempnodes.containsAll(exclusiveNodes)) {

								idsOfMatchingContext.add(id);
							}
						}
					} catch (Exception e) {
						this.logger.error("Failed to process " + xpath + " due to ", e);
					}

				}

				logger.debug("Matching ids for context " + contexts + " :" + idsOfMatchingContext);

				// Until the first device is processed the result list is empty, so retainAll there
				// would always leave it empty. The flag makes the first device add its ids
				// instead.
				if (!(isNotretained)) {
					resultantIdsLIst.retainAll(idsOfMatchingContext);
				} else {
					isNotretained = false;
					resultantIdsLIst.addAll(idsOfMatchingContext);
				}

			}

			return resultantIdsLIst;
		} catch (Exception e) {
			throw new JMPException("Failed to get matching context ids", e);
		}
	}

}
