/*
 * Converts between XML text and W3C DOM trees and inspects them. Strings are parsed into Documents
 * with external entities and external DTD loading turned off, then queried with XPath or by direct
 * child name, edited, and serialized back to text without an XML declaration. Namespace stripping
 * goes from text to text: the input is parsed without namespace awareness, so prefixes stay in
 * node names, and the tree is rewritten by hand into a buffer with prefixes and xmlns attributes
 * dropped. String helpers escape markup characters, read the root element's local name without
 * parsing, and collect Velocity variable names. The main and test methods are diagnostics: one
 * prints a file before and after namespace removal, and the other walks a file's elements into a
 * path-to-XmlDataPath dictionary while measuring heap use and time.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.serviceApiCommon.InternalApiContext;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.utils.InputStreamUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlConfigUtils {
	private static final Logger logger = Logger.getLogger(XmlConfigUtils.class);

	/**
	 * Falls back to "-1" whenever the context is not an InternalApiContext or carries no RBAC
	 * context; otherwise the user id is turned into a string by concatenation.
	 */
	public static String getUserId(ApiContextInterface apictx) {
		String retval = "-1";
		if (apictx != null && apictx instanceof InternalApiContext) {
			InternalApiContext internalCtx = (InternalApiContext) apictx;
			RBACContext rbacCtx = internalCtx.getRBACContext();
			if (rbacCtx != null) {
				retval = "" + rbacCtx.getUserId();
			}
		}
		return retval;
	}

	/**
	 * Without namespace awareness a prefixed name such as "ns:item" stays whole in getNodeName(),
	 * and removeNamespaces relies on that to strip the prefix itself. A parse error surfaces as
	 * SAXException rather than a null result.
	 */
	public static Document constructDomIgnoreNameSpace(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(false);
		// do not resolve external entities or DTDs
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		InputSource docStream = new InputSource(new StringReader(xml));
		return builder.parse(docStream);
	}

	public static Document constructDom(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		// do not resolve external entities or DTDs
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		InputSource docStream = new InputSource(new StringReader(xml));
		return builder.parse(docStream);
	}

	public static boolean isValidXml(String xml) {
		try {
			// The cheap '<' check returns false for null or plain text such as "abc" without
			// running the parser; anything the parser rejects lands in the catch and also yields
			// false.
			if (xml == null || xml.indexOf('<') < 0 || constructDom(xml) == null) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			logger.debug("Invalid xml: " + xml);
			return false;
		}
	}

	/**
	 * The expression is compiled again on every call and must select nodes, since evaluating as
	 * NODESET fails with XPathExpressionException when the result is a string or number.
	 */
	public static NodeList evalXpath(Document doc, String xpath) throws XPathExpressionException {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xp = factory.newXPath();
		XPathExpression expr = xp.compile(xpath);
		return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	}

	/**
	 * Serializes with an identity transform and no XML declaration; any failure is logged and
	 * reported as null, so callers must check for null instead of catching.
	 */
	public static String doc2Xml(Document node) {
		try {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter buffer = new StringWriter();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(buffer));
			return buffer.toString();
		} catch (Exception ex) {
			logger.error("Failed to convert a DOM document to xml");
			return null;
		}
	}

	public static String node2Xml(Node node) {
		try {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter buffer = new StringWriter();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(buffer));
			return buffer.toString();
		} catch (Exception ex) {
			logger.error("Failed to convert a Node to xml");
			return null;
		}
	}

	/**
	 * Edits the node and its descendants in place and returns the same node; after an error the
	 * tree may keep some of its attributes.
	 */
	public static Node removeAllAttributes(Node node) {
		try {
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			// Matches every element of the node's subtree that carries at least one attribute, so
			// nested elements are stripped as well as the node itself.
			XPathExpression expr = xpath.compile("descendant-or-self::*[@*]");
			NodeList result = (NodeList) expr.evaluate(node, XPathConstants.NODESET);
			for (int i = 0; i < result.getLength(); i++) {
				NamedNodeMap map = result.item(i).getAttributes();
				for (int j = 0; j < map.getLength(); j++) {
					// Removing item j shifts the rest down, so j-- cancels the coming j++ and the
					// loop keeps removing index 0 until the map is empty; with two attributes it
					// removes item 0 twice.
					map.removeNamedItem(map.item(j--).getNodeName());
				}
			}
		} catch (Exception ex) {
			logger.error("Failed to remove node attributes");
		}
		return node;
	}

	/**
	 * Chooses by whether the string parses: "<a/>" becomes an imported element, while "a < b" or
	 * plain text becomes a text node holding the string verbatim. Valid input is parsed twice,
	 * once to test it and once to build the node.
	 */
	public static Node xml2Node(Document doc, String xml) throws ParserConfigurationException, SAXException, IOException {
		if (isValidXml(xml)) {
			return xml2ElementNode(doc, xml);
		} else {
			return xml2TextNode(doc, xml);
		}
	}

	public static Node xml2ElementNode(Document doc, String xml) throws ParserConfigurationException, SAXException, IOException {
		// The parsed root belongs to a separate document; importNode deep-copies it so the result
		// is owned by doc and can be appended there.
		return doc.importNode(constructDom(xml).getDocumentElement(), true);
	}
	
	public static Node xml2TextNode(Document doc, String text) throws ParserConfigurationException, SAXException, IOException {
		return doc.createTextNode(text);
	}
	
	/**
	 * Looks only at direct children and returns the first whose node name matches exactly, prefix
	 * included; null when either argument is null or nothing matches.
	 */
	public static Node getChildNode(Node node, String childNodeName) {
		if (node != null && childNodeName != null) {
			NodeList childNodes = node.getChildNodes();
			for (int i = 0; childNodes != null && i<childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				if (childNodeName.equals(childNode.getNodeName())) {
					return childNode;
				}
			}
		}
		return null;
	}

	public static String getChildNodeValue(Node node, String childNodeName) {
		Node childNode = getChildNode(node, childNodeName);
		// getTextContent joins the text of the child's whole subtree, so a child with nested
		// elements yields their concatenated text.
		return childNode != null ? childNode.getTextContent() : null;
	}
	
	/**
	 * Removes every direct child with the given name, not just the first.
	 */
	public static void removeChildNodes(Node parentNode, String childNodeName) {
		if (parentNode != null) {
			NodeList childNodes = parentNode.getChildNodes();
			// walk backwards so removals do not shift the nodes still to be checked
			for (int i = childNodes == null ? -1 : childNodes.getLength()-1; i >= 0; i--) {
				Node childNode = childNodes.item(i);
				if (childNodeName.equals(childNode.getNodeName())) {
					parentNode.removeChild(childNode);
				}
			}
		}
	}

	/**
	 * Collects each distinct name written as a dollar sign followed by letters and returns it
	 * without the dollar sign, in HashSet order. For "$user.name and $user and ${x}" the result is
	 * just "user": the braced form does not match because "{" is not a letter, and "$name2" would
	 * yield "name".
	 */
	public static List<String> parseOutVariablesFromVelocityTemplate(String vtlStr) {
		Set<String> varList = new HashSet<String>();
		if (vtlStr != null) {
			Pattern pattern = Pattern.compile("\\$[a-zA-Z]+");
			Matcher matcher = pattern.matcher(vtlStr);
			while (matcher.find()) {
				String var = vtlStr.substring(matcher.start()+1, matcher.end());
				if (var != null && var.trim().length() > 0) {
					varList.add(var);
				}
			}
		}
		List<String> retval = new ArrayList<String>();
		for (String s: varList) {
			retval.add(s);
		}
		return retval;
	}

	public static String encodeXml(String xmlstr) {
		if (xmlstr == null) {
			return xmlstr;
		}
		// The ampersand is replaced first so the "&" inside the entities added for "<" and ">" is
		// not escaped again: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are.
		String retval = xmlstr.replaceAll("&", "&amp;");
		retval = retval.replaceAll("<", "&lt;");
		retval = retval.replaceAll(">", "&gt;");
		return retval;
	}

	/**
	 * Returns null when the text is null, holds no tag after the skipped prolog, or the root tag
	 * has no closing '>'.
	 */
	public static String getDocumentLocalName(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		int begin = xmlStr.indexOf('<');
		// Skips an XML declaration, processing instructions, comments and a doctype before the root.
		while (begin >= 0 && begin+1 < xmlStr.length() && (xmlStr.charAt(begin+1) == '?' || xmlStr.charAt(begin+1) == '!')) {
			int skip = xmlStr.indexOf(xmlStr.startsWith("<!--", begin) ? "-->" : ">", begin);
			begin = skip < 0 ? -1 : xmlStr.indexOf('<', skip);
		}
		if (begin < 0) {
			return null;
		}
		begin++;
		int end = xmlStr.indexOf('>', begin);
		if (end < 0) {
			return null;
		}
		// Traced for '<?xml version="1.0"?><ns:config xmlns:ns="u">': the loop skips the
		// declaration, this takes 'ns:config xmlns:ns="u"', the space cut leaves "ns:config" and
		// the colon split returns "config". A trailing "/" of a self-closing tag such as "<root/>"
		// is dropped first. Only a space ends the name, so a tab or newline after it stays in the
		// result.
		String rootElementName = xmlStr.substring(begin, end);
		if (rootElementName.endsWith("/")) {
			rootElementName = rootElementName.substring(0, rootElementName.length()-1);
		}
		rootElementName = rootElementName.trim();
		end = rootElementName.indexOf(" ");
		if (end > 0) {
			rootElementName = rootElementName.substring(0, end);
		}
		begin = rootElementName.indexOf(':');
		if (begin >= 0) {
			return rootElementName.substring(begin+1);
		} else {
			return rootElementName;
		}
	}
	
	/**
	 * Returns the input unchanged, after logging it, when it cannot be parsed. The rebuilt text
	 * has no XML declaration, and every element gets an explicit start and end tag, so "<a/>"
	 * comes back as "<a></a>".
	 */
	public static String removeNamespaces(String xmlStr) {
		String retval = xmlStr;
		try {
			Document doc = constructDomIgnoreNameSpace(xmlStr);
			StringBuffer buf = new StringBuffer(xmlStr.length());
			trimNamespaces(doc, buf);
			retval = buf.toString();
		} catch (Exception ex) {
			logger.error("Invalid xml: "+xmlStr);
		}
		return retval;
	}

	private static void trimNamespaces(NodeList nodes, StringBuffer buf) {
		if (nodes != null) {
			for (int i = 0; i<nodes.getLength(); i++) {
				Node node = nodes.item(i);
				trimNamespaces(node, buf);
			}
		}
	}

	/**
	 * Keeps the text after the first colon: "ns:item" gives "item", and a name with no colon is
	 * returned as is.
	 */
	private static String parseNodeLocalName(String nodeName) {
		String retval = nodeName;
		int begin = nodeName.indexOf(':');
		if (begin >= 0) {
			retval = nodeName.substring(begin+1);
		}
		return retval;
	}
	
	private static void trimNamespaces(Node node, StringBuffer buf) {
		String nodeLocalName;
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			nodeLocalName = parseNodeLocalName(node.getNodeName());
			buf.append("<").append(nodeLocalName);
			NamedNodeMap attrs = node.getAttributes();
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++)
				{
					Node attr = attrs.item(i);
					trimNamespaces(attr, buf);
				}
			}
			buf.append(">");
			trimNamespaces(node.getChildNodes(), buf);
			buf.append("</").append(nodeLocalName).append(">");
			break;

		case Node.ATTRIBUTE_NODE:
			nodeLocalName = parseNodeLocalName(node.getNodeName());
			// Both "xmlns:prefix" declarations and a plain "xmlns" default declaration are
			// dropped: 'xmlns:ns="u"' disappears, while 'ns:id="1"' is written as ' id="1"'.
			if (node.getNodeName().toLowerCase().startsWith("xmlns:") || nodeLocalName.equals("xmlns")) {
				// omit namespace attribute;
			} else {
				// The attribute value is re-escaped, quotes included, because the parser has
				// already decoded its entities.
				buf.append(" ").append(nodeLocalName).append("=\"").append(encodeXml(node.getNodeValue()).replace("\"", "&quot;")).append("\"");
			}
			break;

		case Node.TEXT_NODE:
		// CDATA content is escaped and emitted as ordinary text, so the CDATA markers do not
		// survive.
		case Node.CDATA_SECTION_NODE:
			// Text is re-escaped because the parser has already turned entities such as &amp; back
			// into plain characters.
			buf.append(encodeXml(node.getTextContent()));
			break;

		// Covers the document node, which descends into its children; comments and processing
		// instructions have no children and leave nothing in the output.
		default:
			trimNamespaces(node.getChildNodes(), buf);
		}
	}

	/**
	 * args[0] must name a file; its text is printed, then printed again after removeNamespaces.
	 */
	public static void main(String[] args) throws Exception {
		FileInputStream in = new FileInputStream(args[0]);
		String xml = new InputStreamUtil(in).toString();
		System.out.println("before:\n" + xml);
		String trimmedXml = XmlConfigUtils.removeNamespaces(xml);
		System.out.println("after:\n" + trimmedXml);
	}
		
	/**
	 * Measures heap in use, as total minus free memory, before and after loadxml, along with
	 * elapsed milliseconds. The difference is divided by 1000, so 2,500,000 bytes prints as
	 * 2500KB. The time is read separately for each output, so printed and logged times can differ.
	 */
	public static void test(String xmlFile) throws Exception {
		Runtime runtime = Runtime.getRuntime();
		long ts = System.currentTimeMillis();
		// Calculate the used memory
		long mem0 = runtime.totalMemory() - runtime.freeMemory();
		System.out.println("Used memory [before]: " + mem0);

		loadxml(xmlFile);

		// Calculate the used memory
		long mem1 = runtime.totalMemory() - runtime.freeMemory();
		System.out.println("Used memory [after]:  " + mem1);
		System.out.println("Memory usage: " + (mem1-mem0)/1000 + "KB");
		System.out.println("Time spent: " + (System.currentTimeMillis() - ts));
		logger.warn("Memory usage: " + (mem1-mem0)/1000 + "KB");
		logger.warn("Time spent: " + (System.currentTimeMillis() - ts));
	}

	/**
	 * Builds a fixed root data path, parses the file without namespace awareness, and passes the
	 * document's top-level nodes to traverse with an empty dictionary, which is not kept after the
	 * call.
	 */
	private static void loadxml(String fileName) throws Exception {
		XmlDataPath dp = XmlDataPathFactory.createRootPath("ds", "0", "junos_10.4R1.9:configuration");
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(false);
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		FileInputStream in = new FileInputStream(fileName);
		InputSource docStream = new InputSource(in);
		Document doc = builder.parse(docStream);
		NodeList nodes = doc.getChildNodes();
		Hashtable<String, XmlDataPath> dictionary = new Hashtable<String, XmlDataPath>();
		traverse(null, dp, nodes, dictionary);
		in.close();
	}

	/**
	 * Maps each element's slash path to a data path, resolving each step from the parent's path
	 * through getChild. Top-level elements get the empty key and reuse the root data path, so the
	 * root's own name never appears: for <configuration><system><host/></system></configuration>
	 * the keys are "", "/system" and "/system/host".
	 */
	private static void traverse(String parentDataPathStr, XmlDataPath parentDataPath, NodeList nodes, Hashtable<String, XmlDataPath> dictionary) {
		if (nodes != null) {
	        for (int i = 0; i<nodes.getLength(); i++) {
	            Node node = nodes.item(i);
	            if (node.getNodeType() == Node.ELEMENT_NODE) {
	            	String dpStr = "";
	            	if (parentDataPathStr != null) {
		            	dpStr = new StringBuffer(parentDataPathStr).append('/').append(node.getNodeName()).toString();
	            	}
	            	// The dictionary caches lookups, so repeated elements with the same path, such
	            	// as several "/system/host", call getChild only once.
	            	XmlDataPath dp = (XmlDataPath)dictionary.get(dpStr);
	            	if (dp == null) {
	            		dp = parentDataPath;
		            	if (parentDataPathStr != null) {
		            		try {
		            			dp = parentDataPath.getChild(node.getNodeName());
		            			dictionary.put(dpStr, dp);
		            		} catch (Exception ex) {
		            			// After a failed lookup dp stays the parent path and nothing is
		            			// cached, so later elements with the same path retry getChild and
		            			// their descendants resolve against the parent.
		            			logger.error("Invalid data path: "+dpStr);
		            		}
		            	} else {
	            			dictionary.put(dpStr, dp);
		            	}
	            	}
	                NodeList children = node.getChildNodes();
                	traverse(dpStr, dp, children, dictionary);
	            }
	        }
		}
	}
}
