/*
 * Static helpers for XML configuration text built on the JDK DOM, XPath and transform APIs. They
 * parse strings or readers with external entities and external DTD loading turned off, serialize
 * documents and nodes, select and replace nodes by XPath, and scan raw strings. getTextformatXML
 * and processChildNodes together render a document as indented name-and-value text.
 * retrieveXmlDataNodesAtXPaths drives the recursive loadXmlElementNames to collect keyed elements
 * per path, and removeNamespaces drives the two trimNamespaces methods to rebuild markup without
 * prefixes. Calls share no state but the logger, since each method creates its own factories, and
 * several helpers catch failures and return a fallback such as null, an empty string or their
 * input.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlConfigUtils {

    /**
     * Several helpers log their failures here and return a fallback value instead of throwing.
     */
    private static final Logger logger = Logger.getLogger(XmlConfigUtils.class);

    /**
     * Used both as the padding unit in the text rendering and, in getDocumentLocalName, as the
     * separator that cuts attributes off the root tag.
     */
    private static final String SPACE_AS_STRING = " ";
    private static final String COLON_AS_STRING = ": ";
    /**
     * Word separator: getCamelCaseString capitalizes the letter after it and then replaces it with
     * a space.
     */
    private static final String HIPEN_AS_STRING = "-";
    private static final String NEW_LINE = "\n";

    /**
     * Construct a DOM document from xml string, ignoring name space
     *
     * @param xml XML string
     * @return the parsed DOM document
     */
    public static Document constructDomIgnoreNameSpace(String xml) throws ParserConfigurationException, SAXException, IOException {
        // With namespace awareness off, prefixes stay part of node names (a:x stays a:x);
        // removeNamespaces relies on this to find and cut them.
        return constructDom(new StringReader(xml), false);
    }

    /**
     * Construct a DOM document from xml string with name space aware setting
     *
     * @param xml XML string
     * @return the parsed DOM document
     */
    public static Document constructDom(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Namespace-aware parsing, also used by isValidXml and xml2ElementNode, so an unbound
        // prefix makes both reject the input.
        return constructDom(new StringReader(xml), true);
    }

    /**
     * Construct a DOM document from xml reader with name space aware setting
     *
     * @param xml XML reader
     * @param isNameSpaceAware Whether parse the xml with name space awareness
     * @return the parsed DOM document
     */
    public static Document constructDom(Reader xml, boolean isNameSpaceAware) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // The hardening is applied before newDocumentBuilder, because the builder takes its
        // configuration from the factory at the moment it is created.
        disableExternalEntities(domFactory);
        domFactory.setNamespaceAware(isNameSpaceAware);
        DocumentBuilder builder = domFactory.newDocumentBuilder();
        // The Reader supplies characters that are already decoded, so an encoding named in the XML
        // declaration plays no part.
        InputSource docStream = new InputSource(xml);
        return builder.parse(docStream);
    }

    /**
     * Turn off external entity resolution and external DTD loading on a parser factory
     */
    private static void disableExternalEntities(DocumentBuilderFactory domFactory) throws ParserConfigurationException {
        // If the parser does not recognise one of these features, setFeature throws
        // ParserConfigurationException, and that exception propagates out of every parsing method
        // here.
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Stops the parser from fetching an external DTD named in a DOCTYPE, even though
        // validation is off.
        domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    public static boolean isValidXml(String xml) {
        try {
            // Null, or text without any '<' (for example a plain value like 1500), is rejected
            // without running the parser.
            if (xml == null || xml.indexOf('<') < 0) {
                // no angle brack => invalid
                return false;
            }
            // Any parse failure, including a namespace error, goes to the catch and yields false.
            // The parsed document is discarded, so xml2Node parses valid input twice.
            return (constructDom(xml) != null);
        } catch (Exception ex) {
            logger.debug("Invalid xml: " + xml);
            return false;
        }
    }

    /**
     *
     * @param doc XML document
     * @param xpath Xpath expression
     * @return NodeList of the evaluation result
     * @throws XPathExpressionException
     */
    public static NodeList evalXpath(Document doc, String xpath) throws XPathExpressionException {
        // A new factory and a freshly compiled expression are created on each call. The result
        // must be a node-set, so an expression such as count(//a) makes evaluate throw
        // XPathExpressionException.
        XPathFactory factory = XPathFactory.newInstance();
        XPath xp = factory.newXPath();
        XPathExpression e = xp.compile(xpath);
        return (NodeList) e.evaluate(doc, XPathConstants.NODESET);
    }


    /**
     * Returns the document serialized without an XML declaration, or null if the transform fails;
     * the log entry does not include the exception.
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
        }
        return null;
    }

    /**
     * Writes the root name on the first line. Each top-level element then becomes either a heading
     * followed by its children one space deeper, or a padded value line; elements whose text is
     * blank throughout are left out. On a parse failure the error is logged and an empty string is
     * returned, because nothing is appended before parsing succeeds.
     */
    public static String getTextformatXML(String unformattedXml) {
        // Renders the xml as indented "Name : value" text lines
        StringBuilder builder = new StringBuilder();
        try {
            Document document = getDocument(unformattedXml);

            // Example: a root element named interface-list is written as Interface List.
            builder.append(getCamelCaseString(document.getDocumentElement().getNodeName(), HIPEN_AS_STRING) + NEW_LINE);

            NodeList map = document.getDocumentElement().getChildNodes();

            int size = map.getLength();
            for (int i = 0; i < size; i++) {
                Node node = map.item(i);
                if (Node.ELEMENT_NODE == node.getNodeType()) {
                    // An element is a heading when hasElementChildNodes finds a child element with
                    // non-blank text. Otherwise it is a leaf, shown only if its own text is
                    // non-blank.
                    if (hasElementChildNodes(node)) {
                        builder.append(getCamelCaseString(node.getNodeName(), HIPEN_AS_STRING) + NEW_LINE);
                        processChildNodes(node.getChildNodes(), 1, builder);
                    } else if (hasDipslayContent(node)) {
                        builder.append(getCamelCaseString(node.getNodeName(), HIPEN_AS_STRING));
                        // Pads the name field to 16 columns using the raw name length. This equals
                        // the camel-cased length, since letters only change case and hyphens
                        // become spaces; for example, mtu gets 13 spaces. Names of 16 or more
                        // characters get no padding.
                        for (int k = node.getNodeName().length(); k < 16; k++) {
                            System.out.print(SPACE_AS_STRING);
                            builder.append(SPACE_AS_STRING);
                        }
                        // getTextContent also covers descendant text, but a leaf has no child
                        // element with non-blank text, so this is effectively the element's own
                        // trimmed text, as in ": 1500".
                        builder.append(COLON_AS_STRING + node.getTextContent().trim() + NEW_LINE);
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            logger.error("Failed to convert a xml to text: " + e.getMessage() + "\n" + unformattedXml, e);
        } catch (SAXException e) {
            logger.error("Failed to parse the xml: " + e.getMessage() + "\n" + unformattedXml, e);
        } catch (IOException e) {
            logger.error("IO Exception encountered: " + e.getMessage() + "\n" + unformattedXml, e);
        }

        return builder.toString();
    }

    /**
     * Parses the configuration and walks only the elements the xpaths describe. For each keyed
     * element path it stores a brace-wrapped string, built by XmlDataNodeInfo.appendJsonString
     * from that path's data nodes in document order. The walk starts at the root's children with
     * path /configuration and the configuration subtree, so the root's own name is never checked.
     * A failure is logged and leaves an empty or partial map.
     */
    public static Map<String, String> retrieveXmlDataNodesAtXPaths(Reader xml, Collection<String> xpaths) {
        Map<String, String> retval = new Hashtable<String, String>();

        XpathTreeMap xpathTree = new XpathTreeMap(xpaths, null);
        String path = "/configuration";
        Map<String, Collection<XmlDataNodeInfo>> dataNodes = new Hashtable<String, Collection<XmlDataNodeInfo>>();
        try {
            Document xmldoc = constructDom(xml, true);
            NodeList nodes = xmldoc.getDocumentElement().getChildNodes();
            // If getSubTree returns null here, loadXmlElementNames returns at once and the map
            // stays empty.
            loadXmlElementNames(dataNodes, nodes, path, null, xpathTree.getSubTree("configuration"));

            // A path gets an entry only if at least one element on it had its key child present,
            // since lists are created only in that case.
            for (String xpath : dataNodes.keySet()) {
                StringBuilder sb = new StringBuilder("{");
                XmlDataNodeInfo.appendJsonString(sb, dataNodes.get(xpath));
                sb.append("}");
                retval.put(xpath, sb.toString());
            }
        } catch (Exception ex) {
            logger.error("Failed to parse xml: " + xml, ex);
        }

        return retval;
    }

    /**
     * Recursive walk that mirrors the xpath tree. An element is visited only if the current
     * subtree has a child for its name, and the walk descends only while that child subtree is
     * non-empty. Keyed elements whose key child exists become data nodes listed under their path.
     * Other elements pass the nearest keyed ancestor down as the parent, so nested data nodes link
     * to it.
     */
    private static void loadXmlElementNames(Map<String, Collection<XmlDataNodeInfo>> xmlElementNames, NodeList nodes, String parentPath, XmlDataNodeInfo parentDataNode, XpathTreeMap xpathTree) {
        if (nodes == null || xpathTree == null) {
            return;
        }
        // The loop runs until item returns null, which DOM does for any index at or past the list
        // length.
        for (int i = 0;;) {
            Node node = nodes.item(i++);
            if (node == null) {
                break;
            }
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // only looking at interested tags
            String nodeName = node.getNodeName();
            XpathTreeMap xpathSubTree = xpathTree.getSubTree(nodeName);
            if (xpathSubTree == null) {
                continue;
            }

            // Defaults to the parent's node, so unkeyed grouping levels do not break the parent
            // chain of deeper data nodes.
            XmlDataNodeInfo dataNodeInfo = parentDataNode;
            // Example: parent path /configuration/interfaces and element interface with key name
            // give /configuration/interfaces/interface@name. A unit below it keyed by name then
            // gets /configuration/interfaces/interface@name/unit@name.
            StringBuilder elementPath = new StringBuilder(parentPath).append('/').append(nodeName);
            Node keyNode = null;
            String keyName = xpathSubTree.getKeyName();
            if (keyName != null) {
                // The @key suffix is added even when the key child is missing, so descendants
                // still get the keyed path but attach to the older parent node.
                elementPath.append('@').append(keyName);
                // The key is a child element, not an attribute; for example, <name>ge-0/0/1</name>
                // inside interface. getNodeText makes the value null when that child's first child
                // is not non-blank text.
                keyNode = getChildNode(node, keyName);
                if (keyNode != null) {
                    String path = elementPath.toString();
                    Collection<XmlDataNodeInfo> nameList = xmlElementNames.get(path);
                    if (nameList == null) {
                        nameList = new ArrayList<XmlDataNodeInfo>();
                        xmlElementNames.put(path, nameList);
                    }
                    dataNodeInfo = new XmlDataNodeInfo(parentDataNode);
                    dataNodeInfo.name = nodeName;
                    dataNodeInfo.keyName = keyName;
                    dataNodeInfo.value = getNodeText(keyNode);
                    // check operation
                    String op = getAttributeValue(node, "operation");
                    // The check ignores case: delete or DELETE marks deletion, while a missing
                    // attribute or any other value means UPSERT.
                    if (op != null && op.equalsIgnoreCase("delete")) {
                        dataNodeInfo.operation = OperationEnum.DELETE;
                    } else {
                        dataNodeInfo.operation = OperationEnum.UPSERT;
                    }
                    nameList.add(dataNodeInfo);
                }
            }
            if (!xpathSubTree.isEmpty()) {
                // drill down when appropriate
                NodeList childNodes = node.getChildNodes();
                loadXmlElementNames(xmlElementNames, childNodes, elementPath.toString(), dataNodeInfo, xpathSubTree);
            }
        }
    }

    /**
     * Returns the trimmed value of the first child only when that child is a text node. A leading
     * comment, a CDATA section or an element gives null, and so does whitespace-only text such as
     * <name>  </name>. node must not be null.
     */
    public static String getNodeText(Node node) {
        String retval = null;
        Node textNode = node.getFirstChild();
        if (textNode != null && textNode.getNodeType() == Node.TEXT_NODE) {
            retval = textNode.getNodeValue();
            if (retval != null) {
                retval = retval.trim();
                if (retval.length() == 0) {
                    retval = null;
                }
            }
        }
        return retval;
    }

    /**
     * Same parser settings as constructDom with namespace awareness off; getTextformatXML uses it.
     */
    private static Document getDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(domFactory);
        domFactory.setNamespaceAware(false);
        DocumentBuilder builder = domFactory.newDocumentBuilder();
        InputSource docStream = new InputSource(new StringReader(xml));
        return builder.parse(docStream);
    }

    /**
     * True for an element whose text content, including all descendant text, is non-blank after
     * trimming. Null and non-element nodes give false.
     */
    private static boolean hasDipslayContent(Node node) {
        boolean result = false;
        if (node != null) {
            String textContent = node.getTextContent();
            result = (Node.ELEMENT_NODE == node.getNodeType() && null != textContent && !textContent.trim().isEmpty());
        }
        return result;
    }

    /**
     * True when a direct child, or a deeper one reached by recursion, is an element with non-blank
     * text. An element holding only text therefore gives false and is treated as a leaf.
     */
    private static boolean hasElementChildNodes(Node node) {
        if (node != null) {
            NodeList list = node.getChildNodes();

            for (int i = 0; (list != null) && (i < list.getLength()); i++) {
                Node childNode = list.item(i);

                if (hasDipslayContent(childNode)) {
                    return true;
                } else {
                    if (hasElementChildNodes(childNode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String getCamelCaseString(String inputString, String splitter) {
        StringBuilder b = new StringBuilder(inputString);
        int i = 0;
        do {
            b.replace(i, i + 1, b.substring(i, i + 1).toUpperCase());
            // When no splitter remains, indexOf returns -1, so i becomes 0 and the loop ends. A
            // trailing splitter makes i equal the length, which also ends the loop.
            i = b.indexOf(splitter, i) + 1;
        } while (i > 0 && i < b.length());
        return (b.toString().replaceAll(splitter, " "));
    }

    /**
     * Process Child Nodes
     */
    private static void processChildNodes(NodeList list, int nooftabs, StringBuilder builder) {
        int size = list.getLength();

        for (int i = 0; i < size; i++) {
            Node node = list.item(i);

            if (Node.ELEMENT_NODE == node.getNodeType()) {
                if (hasElementChildNodes(node)) {
                    for (int j = 0; j < nooftabs; j++) {
                        builder.append(SPACE_AS_STRING);
                    }

                    builder.append(getCamelCaseString(node.getNodeName(), HIPEN_AS_STRING) + NEW_LINE);

                    processChildNodes(node.getChildNodes(), nooftabs + 1, builder);
                } else {
                    if (hasDipslayContent(node)) {
                        for (int j = 0; j < nooftabs; j++) {
                            builder.append(SPACE_AS_STRING);
                        }

                        builder.append(getCamelCaseString(node.getNodeName(), HIPEN_AS_STRING));

                        for (int k = node.getNodeName().length(); k < 16; k++) {
                            builder.append(SPACE_AS_STRING);
                        }

                        builder.append(COLON_AS_STRING + node.getTextContent().trim() + NEW_LINE);
                    }
                }
            }
        }
    }

    /**
     * Same as doc2Xml but for any node; a single element yields just its markup with no
     * declaration, and failure yields null after logging.
     */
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
        }
        return null;
    }

    /**
     * Removes every attribute from node and all its element descendants in place, then returns the
     * same node; the XPath selects only elements that have at least one attribute. On failure the
     * error is logged, and the node may be partly stripped or unchanged.
     */
    public static Node removeAllAttributes(Node node) {
        try {
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            XPathExpression expr = xpath.compile("descendant-or-self::*[@*]");
            NodeList result = (NodeList) expr.evaluate(node, XPathConstants.NODESET);
            for (int i = 0; i < result.getLength(); i++) {
                NamedNodeMap map = result.item(i).getAttributes();
                for (int j = 0; j < map.getLength(); j++) {
                    // j-- cancels the loop's j++, so item 0 is removed each time; the live map
                    // shrinks until getLength is 0.
                    map.removeNamedItem(map.item(j--).getNodeName());
                }
            }

        } catch (Exception ex) {
            logger.error("Failed to remove node attributes");
        }
        return node;
    }

    /**
     * Get attribute value from a node
     *
     * @param node The node to be scanned
     * @param attrName The name of the destinated attribute
     * @return null if there is no such attribute
     */
    public static String getAttributeValue(Node node, String attrName) {
        String attrValue = null;
        // getAttributes is null for any node that is not an element, so node must be an element.
        // Names match exactly, prefix included.
        NamedNodeMap attrMap = node.getAttributes();
        Node attr = attrMap.getNamedItem(attrName);
        if (attr != null) {
            attrValue = attr.getNodeValue();
        }
        return attrValue;
    }

    /**
     * Well-formed markup becomes an imported element; anything else, such as plain text with no
     * '<', becomes a text node owned by doc. Either way the node has no parent, and the caller
     * must insert it.
     */
    public static Node xml2Node(Document doc, String xml) throws ParserConfigurationException, SAXException, IOException {
        if (isValidXml(xml)) {
            return xml2ElementNode(doc, xml);
        } else {
            return xml2TextNode(doc, xml);
        }
    }

    public static Node xml2ElementNode(Document doc, String xml) throws ParserConfigurationException, SAXException, IOException {
        // Deep-imports the parsed root, copying its whole subtree so it can be inserted into doc.
        // The temporary document is then discarded.
        return doc.importNode(XmlConfigUtils.constructDom(xml).getDocumentElement(), true);
    }

    public static Node xml2TextNode(Document doc, String text) throws ParserConfigurationException, SAXException, IOException {
        // The text is stored as given; markup characters in it are escaped only when the tree is
        // serialized.
        return doc.createTextNode(text);
    }

    /**
     * Returns the first direct child, of any node type, whose node name equals childNodeName
     * exactly, prefix included. A null node or name gives null.
     */
    public static Node getChildNode(Node node, String childNodeName) {
        if (node != null && childNodeName != null) {
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; (childNodes != null) && (i < childNodes.getLength()); i++) {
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
        // getTextContent joins the text of all descendants without trimming, so <name> ge-0/0/1
        // </name> gives " ge-0/0/1 ". An absent child gives null.
        return childNode != null ? childNode.getTextContent() : null;
    }

    /**
     * Removes every direct child with the given node name. childNodeName must be non-null whenever
     * the parent has children.
     */
    public static void removeChildNodes(Node parentNode, String childNodeName) {
        if (parentNode != null) {
            NodeList childNodes = parentNode.getChildNodes();
            // walk backwards so removals don't shift the nodes still to be visited
            for (int i = (childNodes != null) ? childNodes.getLength() - 1 : -1; i >= 0; i--) {
                Node childNode = childNodes.item(i);
                if (childNodeName.equals(childNode.getNodeName())) {
                    parentNode.removeChild(childNode);
                }
            }
        }
    }

    /**
     * Collects the distinct names written as $ followed by ASCII letters; "$host and $port, $host"
     * gives host and port. Matching stops at the first non-letter, so $user.name gives user, while
     * ${name} and $!name give nothing. The list order is unspecified because it comes from a
     * HashSet, and null input gives an empty list.
     */
    public static List<String> parseOutVariablesFromVelocityTemplate(String vtlStr) {
        Set<String> varList = new HashSet<String>();
        if (vtlStr != null) {
            Pattern pattern = Pattern.compile("\\$[a-zA-Z]+");
            Matcher matcher = pattern.matcher(vtlStr);
            while (matcher.find()) {
                // start() + 1 drops the leading $.
                String var = vtlStr.substring(matcher.start() + 1, matcher.end());
                if (var != null && var.trim().length() > 0) {
                    varList.add(var);
                }
            }
        }

        // Convert the set to list
        List<String> retval = new ArrayList<String>();
        for (String s : varList) {
            retval.add(s);
        }

        return retval;
    }

    /**
     * Encode XML string for use inside another XML document.
     *
     * @param xmlstr The XML string to encode.
     * @return the encoded string value of xmlstr.
     */
    public static String encodeXml(String xmlstr) {
        if (xmlstr == null) {
            return xmlstr;
        }

        // '&' must be escaped first, otherwise the '&' inside the "&lt;" and "&gt;" added next
        // would be escaped again.
        String retval = xmlstr.replaceAll("&", "&amp;");
        // Only &, < and > are escaped, so a<b&c becomes a&lt;b&amp;c. Quotes are left as they are,
        // which is why trimNamespaces escapes them separately for attributes.
        retval = retval.replaceAll("<", "&lt;");
        retval = retval.replaceAll(">", "&gt;");

        return retval;
    }

    /**
     * Scans the raw string, without parsing it, for the root element's name with any prefix
     * removed. For <?xml version="1.0"?><!-- c --><ns:config xmlns:ns="u">, it skips the
     * declaration and the comment, takes ns:config xmlns:ns="u" up to '>', cuts at the space and
     * returns config. Null, or no '<' left after skipping, gives null.
     */
    public static String getDocumentLocalName(String xmlStr) {
        if (xmlStr == null) {
            return null;
        }

        int begin = xmlStr.indexOf('<');
        // skip an xml declaration, processing instructions, comments and a doctype before the root
        while (begin >= 0 && begin + 1 < xmlStr.length() && (xmlStr.charAt(begin + 1) == '?' || xmlStr.charAt(begin + 1) == '!')) {
            // A comment ends at -->, so a '>' inside it is not taken as the end. A declaration,
            // instruction or doctype ends at the next '>', and the search then moves on to the
            // next '<'.
            int skip = xmlStr.indexOf(xmlStr.startsWith("<!--", begin) ? "-->" : ">", begin);
            begin = skip < 0 ? -1 : xmlStr.indexOf('<', skip);
        }
        if (begin < 0) {
            // invalid xml doc
            return null;
        }
        // begin now points past the '<' of the root element.
        ++begin;

        int end = xmlStr.indexOf('>', begin);
        if (end < 0) {
            // invalid xml doc
            return null;
        }

        String rootElementName = xmlStr.substring(begin, end); // skip '<'
        if (rootElementName.endsWith("/")) {
            // have to remove the trailing '/', for root elements which
            // don't have child elements, for example, xmlns element.
            rootElementName = rootElementName.substring(0, rootElementName.length() - 1);
        }
        rootElementName = rootElementName.trim();

        // check for attributes
        end = rootElementName.indexOf(SPACE_AS_STRING);
        if (end > 0) {
            // cut off attributes
            rootElementName = rootElementName.substring(0, end);
        }

        // check for namespace
        begin = rootElementName.indexOf(':');
        if (begin >= 0) {
            // remove namespace
            return rootElementName.substring(begin + 1);
        }

        // the root element is unqualified
        return rootElementName;
    }

    /**
     * Re-serializes the XML with prefixes stripped from elements and attributes and namespace
     * declarations dropped; <a:x xmlns:a="u" a:id="1">t</a:x> becomes <x id="1">t</x>. The output
     * has no XML declaration, and empty elements come out as an open and close tag pair. Invalid
     * input, null included, is logged and returned unchanged.
     */
    public static String removeNamespaces(String xmlStr) {
        String retval = xmlStr;
        try {
            Document doc = constructDomIgnoreNameSpace(xmlStr);
            // Sets the initial capacity only; the buffer grows as needed.
            StringBuffer buf = new StringBuffer(xmlStr.length());
            // Starts at the Document node, which takes the default branch and so writes only its
            // children.
            trimNamespaces(doc, buf);
            retval = buf.toString();
        } catch (Exception ex) {
            logger.error("Invalid xml: " + xmlStr);
        }

        return retval;
    }

    private static void trimNamespaces(NodeList nodes, StringBuffer buf) {
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                trimNamespaces(node, buf);
            }
        }
    }

    /**
     * Cuts everything up to the first colon, so a:id gives id; names without a colon are returned
     * as they are.
     */
    private static String parseNodeLocalName(String nodeName) {
        String retval = nodeName;
        int begin = nodeName.indexOf(':');
        if (begin >= 0) {
            // skip namespace
            retval = nodeName.substring(begin + 1);
        }
        return retval;
    }

    /**
     * Writes one node and its subtree into buf. Attributes are written in the order the attribute
     * map gives, which DOM does not tie to source order.
     */
    private static void trimNamespaces(Node node, StringBuffer buf) {
        String nodeLocalName;
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                nodeLocalName = parseNodeLocalName(node.getNodeName());
                // print the open tag of the element
                buf.append("<").append(nodeLocalName);
                // print attributes of this node
                NamedNodeMap attrs = node.getAttributes();
                if (attrs != null) {
                    for (int i = 0; i < attrs.getLength(); i++) {
                        Node attr = attrs.item(i);
                        trimNamespaces(attr, buf);
                    }
                }
                buf.append(">");

                // visit children of this node
                trimNamespaces(node.getChildNodes(), buf);
                // print the close tag of the element
                buf.append("</").append(nodeLocalName).append(">");
                break;
            // Only text and CDATA nodes are written out; comments and processing instructions go through
            // default, which writes just their children, so their own content is dropped.
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                // The text is escaped again because the parser decoded the entities; text read
                // from a&lt;b is written back as a&lt;b. CDATA content is escaped the same way and
                // loses its CDATA wrapper.
                buf.append(encodeXml(node.getTextContent()));
                break;
            case Node.ATTRIBUTE_NODE:
                nodeLocalName = parseNodeLocalName(node.getNodeName());
                // Drops prefixed declarations such as xmlns:a, with the prefix checked regardless
                // of case, and also the default xmlns.
                if (node.getNodeName().toLowerCase().startsWith("xmlns:") || nodeLocalName.equals("xmlns")) {
                    // skip namespace declaration
                } else {
                    // Attribute values are re-escaped, quotes included, since the parser decoded them.
                    buf.append(SPACE_AS_STRING).append(nodeLocalName).append("=\"").append(encodeXml(node.getNodeValue()).replace("\"", "&quot;")).append('\"');
                }
                break;
            default:
                // don't care about other type of nodes, go straight to its children
                trimNamespaces(node.getChildNodes(), buf);
                break;

        }
    }

    /**
     * Diagnostic harness: reports heap in use before and after loadxml, the difference in units of
     * 1000 bytes, and the elapsed milliseconds, both on standard output and at warn level. Heap in
     * use includes garbage not yet collected, so the difference is approximate.
     */
    public static void test(String xmlFile) throws Exception {
        Runtime runtime = Runtime.getRuntime();
        long ts = System.currentTimeMillis();
        long mem0 = runtime.totalMemory() - runtime.freeMemory();
        System.out.println("Used memory [before]: " + mem0);
        loadxml(xmlFile);
        long mem1 = runtime.totalMemory() - runtime.freeMemory();
        System.out.println("Used memory [after]:  " + mem1);
        System.out.println("Memory usage: " + ((mem1 - mem0) / 1000) + "KB");
        System.out.println("Time spent: " + (System.currentTimeMillis() - ts));
        logger.warn("Memory usage: " + ((mem1 - mem0) / 1000) + "KB");
        logger.warn("Time spent: " + (System.currentTimeMillis() - ts));
    }

    private static void loadxml(String fileName) throws Exception {
        XmlDataPath dp = XmlDataPathFactory.createRootPath("ds", "0", "junos_10.4R1.9:configuration");

        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(domFactory);
        domFactory.setNamespaceAware(false);
        DocumentBuilder builder = domFactory.newDocumentBuilder();
        FileInputStream in = new FileInputStream(fileName);
        InputSource docStream = new InputSource(in);
        Document doc = builder.parse(docStream);
        // Starts from the document's children so the root element goes through traverse with a
        // null parent path.
        NodeList nodes = doc.getChildNodes();
        Hashtable<String, XmlDataPath> dictionary = new Hashtable<String, XmlDataPath>();
        traverse(null, dp, nodes, dictionary);
        in.close();
    }

    /**
     * Walks element nodes depth first and gives each a slash path: the root gets the empty path
     * and the given data path, its children get /name, their children /name/child, and so on. The
     * dictionary caches one XmlDataPath per distinct path, so repeated siblings share one and
     * getChild runs once per path.
     */
    private static void traverse(String parentDataPathStr, XmlDataPath parentDataPath, NodeList nodes, Hashtable<String, XmlDataPath> dictionary) {
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String dpStr = "";
                    if (parentDataPathStr != null) {
                        dpStr = new StringBuffer(parentDataPathStr).append('/').append(node.getNodeName()).toString();
                    }
                    XmlDataPath dp = dictionary.get(dpStr);
                    if (dp == null) {
                        dp = parentDataPath;
                        if (parentDataPathStr != null) {
                            // root has been added already
                            try {
                                dp = parentDataPath.getChild(node.getNodeName());
                                dictionary.put(dpStr, dp);
                            } catch (Exception ex) {
                                logger.error("Invalid data path: " + dpStr);
                            }
                        } else {
                            // root only
                            dictionary.put(dpStr, dp);
                        }
                    }
                    NodeList children = node.getChildNodes();
                    traverse(dpStr, dp, children, dictionary);
                }
            }
        }
    }

    /**
     * Sample run of retrieveXmlDataNodesAtXPaths with interfaces and their units. The first unit
     * of ge-0/0/1 carries operation="delete", which loadXmlElementNames turns into DELETE, and
     * every other keyed element gets UPSERT. Each result path is printed with its brace-wrapped
     * value.
     */
    public static void main(String[] args) throws Exception {
        StringReader xml = new StringReader("<configuration><interfaces><interface>"
                + "<name>ge-0/0/1</name><unit operation=\"delete\"><name>0</name></unit><unit><name>1</name></unit></interface>"
                + "<interface><name>ge-0/0/2</name><unit><name>0</name></unit><unit><name>1</name></unit></interface></interfaces></configuration>");
        Collection<String> xpaths = new ArrayList<String>();
        xpaths.add("/configuration/interfaces/interface@name");
        xpaths.add("/configuration/interfaces/interface@name/unit@name");
        Map<String, String> dataNodes = retrieveXmlDataNodesAtXPaths(xml, xpaths);
        for (String xpath : dataNodes.keySet()) {
            System.out.println(xpath + ":\n" + dataNodes.get(xpath) + "\n");
        }
    }


    /**
     * Replaces the first node that path matches in completeXml with a deep copy of the first child
     * of replacePartOfXML, then returns the serialized result. Default transformer settings are
     * used, which include an XML declaration. Null inputs, or any of the caught failures, give an
     * empty string with the stack trace printed. A path matching nothing leaves oldNode null, and
     * the resulting NullPointerException is not among the caught types, so it reaches the caller.
     */
    public static String replacePartOfXMLByPath(String completeXml, String replacePartOfXML, String path) {
        String result = "";
        if (completeXml != null && replacePartOfXML != null) {
            try {
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                disableExternalEntities(domFactory);
                domFactory.setIgnoringElementContentWhitespace(true);
                domFactory.setNamespaceAware(false);
                DocumentBuilder builder = domFactory.newDocumentBuilder();
                InputSource docStream1 = new InputSource(new StringReader(completeXml));
                InputSource docStream2 = new InputSource(new StringReader(replacePartOfXML));
                Document doc1 = builder.parse(docStream1);
                Document doc2 = builder.parse(docStream2);
                // normalize merges adjacent text nodes, so each run of text is one node when path
                // is evaluated.
                doc1.getDocumentElement().normalize();
                doc2.getDocumentElement().normalize();
                XPathFactory xPathfactory = XPathFactory.newInstance();
                XPath xpath = xPathfactory.newXPath();
                XPathExpression expr = xpath.compile(path);
                NodeList nodeList = (NodeList)expr.evaluate(doc1, XPathConstants.NODESET);
                Node oldNode = nodeList.item(0);
                // The first document child of the replacement must be its root element, or a
                // leading comment or instruction is imported instead. importNode is needed because
                // a node owned by doc2 cannot be inserted into doc1.
                Node newNode = doc1.importNode(doc2.getFirstChild(), true);
                oldNode.getParentNode().replaceChild(newNode, oldNode);
                StringWriter sw = new StringWriter();
                Transformer serializer = TransformerFactory.newInstance().newTransformer();
                // Serializes doc1's first child, so a comment or instruction before the root would
                // be written in place of the root.
                serializer.transform(new DOMSource(doc1.getFirstChild()), new StreamResult(sw));
                result = sw.toString();
            } catch (XPathExpressionException e){
                e.printStackTrace();
            } catch (DOMException e){
                e.printStackTrace();
            } catch (TransformerConfigurationException e){
                e.printStackTrace();
            } catch (ParserConfigurationException e){
                e.printStackTrace();
            } catch (SAXException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            } catch (TransformerFactoryConfigurationError e){
                e.printStackTrace();
            } catch (TransformerException e){
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the first node that path matches in xmlData, serialized with default transformer
     * settings and so with an XML declaration. Null or empty xmlData or path, or a caught failure,
     * gives an empty string with the stack trace printed.
     */
    public static String getXMLByPath(String xmlData, String path) {
        String extractedXML = "";
        if (xmlData != null && path != null && !xmlData.equals("") && !path.equals("")) {
            try {
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                disableExternalEntities(domFactory);
                domFactory.setNamespaceAware(false);
                DocumentBuilder builder = domFactory.newDocumentBuilder();
                InputSource docStream = new InputSource(new StringReader(xmlData));
                Document doc = builder.parse(docStream);
                XPath xPath =  XPathFactory.newInstance().newXPath();
                XPathExpression expr = xPath.compile(path);
                NodeList nodeList = (NodeList)expr.evaluate(doc, XPathConstants.NODESET);
                StringWriter res = new StringWriter();
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(nodeList.item(0)), new StreamResult(res));
                extractedXML = res.toString();
            } catch (XPathExpressionException e){
                e.printStackTrace();
            } catch (TransformerConfigurationException e){
                e.printStackTrace();
            } catch (ParserConfigurationException e){
                e.printStackTrace();
            } catch (SAXException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            } catch (TransformerFactoryConfigurationError e){
                e.printStackTrace();
            } catch (TransformerException e){
                e.printStackTrace();
            }
        }

        return extractedXML;
    }

    /**
     * True when no direct child is an element. Null, childless nodes and nodes holding only text,
     * comments or CDATA therefore give true, and deeper levels are not examined.
     */
    public static boolean containsOnlyTextChildNodes(Node node) {
        if (node != null) {
            NodeList list = node.getChildNodes();
            for (int i = 0; (list != null) && (i < list.getLength()); i++) {
                Node childNode = list.item(i);
                if (childNode != null && childNode.getNodeType() == Node.ELEMENT_NODE) {
                    return false;
                }
            }
        }
        return true;
    }

}
