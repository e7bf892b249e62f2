/*
 * Utility methods for viewing device configuration. They parse "|"-separated context strings,
 * evaluate XPath expressions against configuration XML, run a stored script on a device, and
 * format configuration as XML or CLI text. In format, the main path, an optional filter XML
 * becomes sorted element paths through addFilterNodeXpaths and getXPath. Those paths go with the
 * raw XML and a size limit to XMLSAXFormatter. The output is then kept as XML or rendered as CLI
 * using the key from getSchemaVersion, and a maximum-view-size-exceeded marker is replaced by a
 * truncation note.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptManagementIntf;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.CliFormatRenderer;
import net.jalnero.jmp.cmp.xmlconfig.XMLSAXFormatter;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DeviceConfigurationViewerUtil {
	private static final Logger LOGGER = Logger.getLogger(DeviceConfigurationViewerUtil.class);
	/**
	 * Matches one path step preceded by "/" together with its first bracketed predicate. The lazy
	 * ".*?\]" stops at the first "]", so a value that itself contains "]" is cut there.
	 */
	public static final String PARAM_VALUE_GROUP_REGEX = "/[\\w\\-]+(\\[.*?\\])";
	public static final String PARAM_GROUP_SUFFIX = "[";
	public static final String VALUE_GROUP_PREFIX = "=\"";
	public static final String VALUE_GROUP_SUFFIX = "\"]";
	
	public static final int SAX_PARSER_LIMIT = 50 * 1000;
	public static final String LINE_NUMBER_KEY = "line-number";
	public static final String CONFIGURATION_KEY = "configuration";
    public static final String CONFIG_VIEW_SIZE_TEXT = "configuration limit exceeded -- truncated";
    public static final String ERROR_WHILE_FETCHING_CONFIGURATION = "Configuration has not been synchronized with the device.";
    public static final String CONFIGURATION_OF_TEXT = "configuration of the Device: ";
    public static final String IS_COMPLETED_TEXT = " is completed";
    
	// example  routing-instances[name="routing-nw[inst1]"]/interface[name="if2"]|routing-instances[name="routing-nw[inst1]"]/interface[name="if3"]|bgp[name="grp3"]/neighbor[name="ip_addr3"]|bgp[name="grp3"]/neighbor[name="ip_addr4"]|
	public static void prePopulateParamValue(final String context, final String deviceName, final HashMap<String, Object> map) {
		final Pattern ptn = Pattern.compile(DeviceConfigurationViewerUtil.PARAM_VALUE_GROUP_REGEX);
		// String.split drops trailing empty strings, so a trailing "|" adds no empty context.
		final String[] contexts = context.split("\\|");
		for (final String singleContext : contexts) {
			final Matcher matcher = ptn.matcher(singleContext);
			final HashMap<String, Object> innerMap = new HashMap<String, Object>();

			while (matcher.find()) {
				final String any = matcher.group();
				// The name is the text between the leading "/" and the first "["; the value runs
				// from after the first =" up to the first quote-bracket pair.
				final String param = any.substring(1, any.indexOf(DeviceConfigurationViewerUtil.PARAM_GROUP_SUFFIX));
				final String value = any.substring(any.indexOf(DeviceConfigurationViewerUtil.VALUE_GROUP_PREFIX) + 2,
						any.indexOf(DeviceConfigurationViewerUtil.VALUE_GROUP_SUFFIX));
				innerMap.put(param.toUpperCase(), value);
			}
			map.put(singleContext, innerMap);
		}
	}

	/**
	 * Returns one result per "|"-separated context, in order; an entry is null when
	 * getComponetName returns null.
	 */
	public static List<String> getEntityNames(String appendedContext) {
		List<String> resultnames = new ArrayList<String>();
		final String[] contexts = appendedContext.split("\\|");
		for (String ctx : contexts) {
			resultnames.add(getComponetName(ctx));
		}
		return resultnames;
	}

	/**
	 * Joins the name="..." values after the first one with dots. Example:
	 * a[name="ri1"]/b[name="if2"]/c[name="0"] gives "if2.0", and a context with a single name
	 * gives "". Null or "None" gives "Device", and null comes back when nothing is left after all
	 * bracket groups are stripped.
	 */
	public static String getComponetName(final String contextParam) {
		String context = contextParam;

		// HTML unescaping turns &quot; back into quotes so the name regex can match.
		context = StringEscapeUtils.unescapeHtml(context);
		if (context == null || context.equalsIgnoreCase("None"))
			return "Device";

		String regex = "name=\".*?\"";
		Matcher matcher = Pattern.compile(regex).matcher(context);

		ArrayList<String> pathelements = new ArrayList<String>();
		while (matcher.find()) {
			String comp = matcher.group();

			comp = comp.replaceAll("name=\"", "").replace("\"", "");
			pathelements.add(comp);
		}
		String result = context.replaceAll("\\[.*?\\]", "");
		if (!result.isEmpty()) {

			matcher = Pattern.compile(regex).matcher(context);
			ArrayList<String> paths = new ArrayList<String>();
			while (matcher.find()) {
				String comp = matcher.group();

				comp = comp.replaceAll("name=\"", "").replace("\"", "");
				paths.add(comp);
			}

			String returnValue = "";

			// Starting at index 1 leaves out the first name.
			for (int i = 1; i < paths.size(); i++) {
				if (returnValue.isEmpty())
					returnValue = paths.get(i);

				else
					returnValue = returnValue + "." + paths.get(i);
			}

			return returnValue;

		}

		return null;
	}

    /**
     * Looks the script up by name and runs its latest revision on the device, reading the response
     * from the result object that the call fills in. If the script is not found or execution
     * throws JMPException, the error is only logged and the same result object is still read.
     */
    public static String executeScriptAndFetchResponse(String scriptName, Integer deviceId, ArrayList<ScriptParamsGUIMO> scriptParams) {
        ScriptManagementIntf scriptMgmtIntf = (ScriptManagementIntf) JxServiceLocator.doLookup("cems/ScriptManagementEJB/local");
        ScriptRepository sr = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
        ScriptMO scriptMO = sr.getScriptByName(scriptName);
        ScriptMgmtJobResultMO scriptMgmtJobResult = new ScriptMgmtJobResultMO();
        if (scriptMO != null) {
            try {
                scriptMgmtIntf.executeScriptFile(scriptMO.getId(), deviceId, scriptMO.getLastestRevision(), scriptParams, scriptMgmtJobResult, null);
            } catch (JMPException e) {
                LOGGER.error("Error while executing local script to fetch values due to: ",e);
            }
        }
        return scriptMgmtJobResult.getLocalScriptResponse();
    }

	/**
	 * Returns a map from each expression to its matches. Null or empty inputs give an empty map.
	 * Any exception is logged, and the map then keeps only the entries added before it.
	 */
	public static Map<String, ArrayList<String>> extractXpathData(String xmldata, List<String> xPaths) {
		ArrayList<String> xpathresults = null;
		Map<String, ArrayList<String>> xmlConfigs = new HashMap<String, ArrayList<String>>();
		try {
			if (xPaths != null && xPaths.size() > 0 && xmldata != null && !xmldata.trim().isEmpty()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Keep external entities and DTDs from being resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(xmldata)));
				for (String xPath : xPaths) {
					// The cast holds because evalXpath builds an ArrayList.
					xpathresults = (ArrayList<String>) evalXpath(doc, xPath);
					xmlConfigs.put(xPath, xpathresults);
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		return xmlConfigs;
	}

	private static Document buildDoc() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		return docBuilder.newDocument();
	}

	/**
	 * Evaluates from the document's first child, which is normally the root element. Attribute and
	 * text matches contribute their text; any other node is deep-copied into a new document and
	 * serialized to XML. No match gives an empty list.
	 */
	public static List<String> evalXpath(Document doc, String xpath) throws XPathExpressionException,
			ParserConfigurationException {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xp = factory.newXPath();
		XPathExpression e = xp.compile(xpath);
		NodeList rs = (NodeList) e.evaluate(doc.getFirstChild(), XPathConstants.NODESET);
		ArrayList<String> xpathresults = new ArrayList<String>();
		if (rs != null && rs.getLength() > 0) {
			for (int i = 0; i < rs.getLength(); i++) {
				Node node = rs.item(i);
				if (node.getNodeType() == Node.ATTRIBUTE_NODE || node.getNodeType() == Node.TEXT_NODE)
					xpathresults.add(node.getTextContent());
				else {
					Document rdoc = buildDoc();
					// importNode makes a copy owned by rdoc; a node owned by another document
					// cannot be appended there.
					rdoc.appendChild(rdoc.importNode(node, true));					
					xpathresults.add(XmlConfigUtils.doc2Xml(rdoc));
				}
			}
		}
		return xpathresults;
	}

    /**
     * Builds a "family_version" key from the matching schema. It falls back to the family's
     * default schema and then to the device's own family and OS version, so it yields "F_V" when
     * neither schema lookup succeeds.
     */
    private static String getSchemaVersion(int deviceid) {

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO device = deviceManager.getADeviceById(deviceid);
        String deviceFamily = device.getDeviceFamily();
        String OSVersion = device.getOSVersion();

        DmiSchemaInfo schemaInfo = null;
        SchemaMgrIf schemaMgr = (SchemaMgrIf)JxServiceLocator.lookup("cmp.SchemaMgrEJB");
        if(schemaMgr != null) {
            schemaInfo = schemaMgr.getDmiSchemaInfo(deviceFamily, OSVersion);
            if (schemaInfo == null) {
                schemaInfo = schemaMgr.getDefaultSchema(deviceFamily);
            }
        }
        return (schemaInfo != null) ? (schemaInfo.getDevFamily() + "_" + schemaInfo.getOsVersion()) : (deviceFamily + "_" + OSVersion);
    }

	public static void addFilterNodeXpaths(Node node, Set<String> xpaths) {

		if(node != null) {

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String xpath = getXPath(node);
				xpaths.add(xpath);

				if(xpath.contains("/*LEAF*")) {
					xpath = xpath.substring(0, xpath.lastIndexOf("/*LEAF*"));
					xpaths.add(xpath);
				}
			}

			NodeList childNodes = node.getChildNodes();

			if(childNodes != null) {

				for(int i = 0; i < childNodes.getLength(); i++) {

					Node childNode = childNodes.item(i);

					if(childNode != null && childNode.getNodeType() == Node.ELEMENT_NODE) {
						addFilterNodeXpaths(childNode, xpaths);
					}
				}
			}
		}
	}

	public static String getXPath(Node node) {
		String childPath = "";
		if (node != null) {
			if ((node == null) || (node.getParentNode() == null) || node.getNodeType() != Node.ELEMENT_NODE) {
				childPath = node.getNodeName();
				if (node.hasAttributes()) {
					NamedNodeMap a = node.getAttributes();
					Node attribute = a.getNamedItem("isLeaf");
					if (attribute != null && attribute.getNodeName().equals("isLeaf"))
						childPath += "/*LEAF*";
				}
			}

			// For an element start node this loop does all the work, because childPath is still
			// empty on its first pass.
			while (!(node == null) && (node.getParentNode() != null) && node.getNodeType() == Node.ELEMENT_NODE) {				
				if (childPath.equals("")) {
					childPath = node.getNodeName();
					if (node.hasAttributes()) {
						NamedNodeMap a = node.getAttributes();
						Node attribute = a.getNamedItem("isLeaf");
						if (attribute != null && attribute.getNodeName().equals("isLeaf"))
							childPath += "/*LEAF*";
					}
				}
				else {
					childPath = node.getNodeName() + "/" + childPath;
					if (node.hasAttributes()) {
						NamedNodeMap a = node.getAttributes();
						Node attribute = a.getNamedItem("isLeaf");
						if (attribute != null && attribute.getNodeName().equals("isLeaf"))
							childPath += "/*LEAF*";
					}
				}

				node = node.getParentNode();
			}
		}
		return childPath;
	}

    /**
     * Returns the configuration under CONFIGURATION_KEY and a line count under LINE_NUMBER_KEY;
     * any failure is rethrown as JMPRuntimeException.
     */
    public static HashMap<String, Object> format(String unformattedXml, int deviceId, boolean cliformat, String filterXML, int limit) {

    	
        HashMap<String, Object> lineNumberAndXmlmap = new HashMap<String, Object>();
        
        try {
        	boolean isFilterPresent = true;
        	if(filterXML == null || filterXML.equals(""))
        	{
        		isFilterPresent = false;
        		// This placeholder only keeps the parse below valid. Its paths are never
        		// collected, so the formatter gets an empty list.
        		filterXML = "<configuration></configuration>";     		 		        		
        	}
        	Document filterDocument = parseXmlFile(filterXML);
        	NodeList nodeList = filterDocument.getChildNodes();
        	List<String> xpaths = new ArrayList<String>();
        	
        	if(isFilterPresent){
        		// The TreeSet drops duplicate paths and sorts them before they reach the
        		// formatter.
        		Set<String> xpathSet = new TreeSet<String>();        		
        		// item(0) is the document's first child, normally the filter's root element.
        		DeviceConfigurationViewerUtil.addFilterNodeXpaths(nodeList.item(0), xpathSet);
        		
        		if(xpathSet != null && !xpathSet.isEmpty())
            		xpaths.addAll(xpathSet);
        	}        	
        	
        	// The formatter gives the formatted text; the map carries it with its number of lines.
        	String formattedXml = XMLSAXFormatter.formatXml(unformattedXml, limit, xpaths);
        	if (formattedXml != null) {
        		// The -1 limit keeps trailing empty strings, so "a\nb\n" counts as 3 lines.
        		lineNumberAndXmlmap.put(LINE_NUMBER_KEY, formattedXml.split("\n", -1).length);
        		lineNumberAndXmlmap.put(CONFIGURATION_KEY, formattedXml);
        	}
        	
        	int lineEnd = 0;    
        	// When the formatter returned null the map is empty, so lineEnd stays 0 and the raw
        	// input is used below.
        	if(lineNumberAndXmlmap != null && !lineNumberAndXmlmap.isEmpty()) {
        		lineEnd = (Integer)lineNumberAndXmlmap.get(LINE_NUMBER_KEY);
        		unformattedXml = (String) lineNumberAndXmlmap.get(CONFIGURATION_KEY);
        	}
        	
        	// If this marker appears anywhere in the text, both branches below cut the output at
        	// it and append a truncation note.
        	boolean maxlimitExceeded = unformattedXml.contains("maximum-view-size-exceeded");        	     
            
            if (cliformat) {
            	
                Document document = parseXmlFile(unformattedXml);
                // lineEnd stays the line count of the formatted XML, not of the rendered CLI text.
                String renderer = new CliFormatRenderer().renderCLI(document, getSchemaVersion(deviceId));
                
                if (maxlimitExceeded) {
                    // Everything from the marker onward is dropped, and a CLI-style "#* ... *#"
                    // note replaces it.
                    renderer = renderer.substring(0, renderer.indexOf("maximum-view-size-exceeded")) + "#* " + DeviceConfigurationViewerUtil.CONFIG_VIEW_SIZE_TEXT + " *#\n";
                } else {
                    DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
                    DeviceDO device = deviceManager.getADeviceById(deviceId);
                    // The completion note is added only when the device lookup returns a device.
                    if (device != null) {
                        renderer = renderer + "\n#* " + DeviceConfigurationViewerUtil.CONFIGURATION_OF_TEXT + device.getDeviceName() + DeviceConfigurationViewerUtil.IS_COMPLETED_TEXT + " *#\n";
                    }
                }
                lineNumberAndXmlmap = new HashMap<String, Object>();
                lineNumberAndXmlmap.put(LINE_NUMBER_KEY, lineEnd);
                lineNumberAndXmlmap.put(CONFIGURATION_KEY, renderer);
                return lineNumberAndXmlmap;
            } else {
                if (maxlimitExceeded) {
                	// Here the cut is made at the "<maximum-view-size-exceeded>" tag, and an XML
                	// comment replaces the rest.
                	unformattedXml = unformattedXml.substring(0, unformattedXml.indexOf("<maximum-view-size-exceeded>")) + "<!-- " + DeviceConfigurationViewerUtil.CONFIG_VIEW_SIZE_TEXT + " -->\n";
                }              
            }
            lineNumberAndXmlmap = new HashMap<String, Object>();
            lineNumberAndXmlmap.put(LINE_NUMBER_KEY, lineEnd);
            lineNumberAndXmlmap.put(CONFIGURATION_KEY, unformattedXml);
            return lineNumberAndXmlmap;
        } catch (IOException e) {
            throw new JMPRuntimeException(e);
        } catch (Exception e) {
            throw new JMPRuntimeException(e);
        }
    }

    /**
     * Parses a string into a DOM with external entities and external DTD loading switched off;
     * checked parse errors become JMPRuntimeException.
     */
    private static Document parseXmlFile(String in) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs from being resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(in));
            return db.parse(is);
        } catch (ParserConfigurationException e) {
            throw new JMPRuntimeException(e);
        } catch (SAXException e) {
            throw new JMPRuntimeException(e);
        } catch (IOException e) {
            throw new JMPRuntimeException(e);
        }
    }

}
