/*
 * Builds XPath and XQuery strings and runs them against BaseX databases through BaseXManager,
 * using a BaseXContext session. When BaseX parsing is switched off, it evaluates the paths on an
 * in-memory DOM or hands them to the inventory EJB instead. Raw results are turned into name
 * lists, counts, path-to-values maps or DeviceConfigBaseXResponse objects. Device databases are
 * named by device id, and the CLUBBED_XML_SUFFIX variant holds the full device XML; openDatabase
 * rebuilds a missing one from inventory and publishes a resync message. Methods that open a
 * context close it in finally blocks with closeDatabase. Customized-attribute paths are split by
 * regex into entity class, object name and label name, which are passed to CliTemplateUIUtils.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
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

import net.jalnero.jmp.apps.utils.DeviceConfigBaseXResponse;
import net.jalnero.jmp.apps.utils.DeviceConfigBaseXResponse.ResponseType;
import net.jalnero.jmp.apps.utils.basex.BaseXManager;
import net.jalnero.jmp.apps.utils.basex.BaseXQueryException;
import net.jalnero.jmp.apps.utils.basex.SessionClosedException;
import net.jalnero.jmp.cems.configManager.BaseXDBNotification;
import net.jalnero.jmp.cems.inventory.DeviceInventoryXMLType;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.XmlDocUtils;

import org.apache.log4j.Logger;
import org.basex.core.BaseXException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public abstract class BaseXUtils {
    private static final Logger LOGGER = Logger.getLogger(BaseXUtils.class);

    public static final String CHILDREN_XPATH = "/child::*";
    public static final String NODE_NAME_XPATH = "/node-name()";
    public static final String NAME_XPATH = "/name/text()";
    public static final String TEXT_XPATH = "/text()";

    /**
     * Used to split BaseX results, where adjacent atomic items such as node names come back
     * separated by one space, and to pad the and/or operands in search strings.
     */
    public static final String SPACE = " ";

    /**
     * Database names are the device id plus one of these suffixes, e.g. device 42 gives
     * "42_clubbed_xml". openDatabase relies on the id being the text before the first underscore.
     */
    public static final String SCHEMA_FILTER_SUFFIX = "_schema_filter";
    public static final String SCHEMA_INFO_SUFFIX = "_schema_info";
    public static final String CLUBBED_XML_SUFFIX = "_clubbed_xml";

    public static String exportXslPath = "net/jalnero/jmp/cems/shared/utils/xsl/remove-redundant-name-nodes.xsl";
    public static String exportDescXslPath = "net/jalnero/jmp/cems/shared/utils/xsl/remove-redundant-description-nodes.xsl";
    public static String exportSerNumXslPath = "net/jalnero/jmp/cems/shared/utils/xsl/remove-redundant-ser-num-nodes.xsl";

    /**
     * XQuery expands the &amp; entity inside the string literal to &, so BaseX joins result items
     * with exactly ITEM_SEPARATOR and the result can be split back on it. The separator text has
     * no regex metacharacters, so String.split can take it as is.
     */
    public static final String ITEM_SEPARATOR_PARESER_XQUERY = "declare option output:separator \"&amp;!@#%;\";";
    public static final String ITEM_SEPARATOR = "&!@#%;";

    /**
     * Template whose $filtertext placeholder is filled by CliTemplateUIUtils.parseTemplate. The
     * query returns path() for every element whose name or description child contains the text,
     * one path per result item.
     */
    public static final String FILTER_XML_VTL_TEXT =
            "for $node in (//*[contains(name,'$filtertext') or contains(description, '$filtertext')]) return path($node)";

    /**
     * Predicate template that keeps a node if the condition holds on the node itself, on one of
     * its ancestors or on one of its descendants. For example, condition "(contains(name, 'ge'))"
     * expands to "[ancestor-or-self::*[(contains(name, 'ge'))] or descendant::*[(contains(name,
     * 'ge'))]]".
     */
    public static final String SEARCH_ANCESTOR_SELF_DESC_XML_VTL_TEXT = "[" + "ancestor-or-self::*["
            + "$ancorselfnodeCondition]" + " or " + "descendant::*[$ancorselfnodeCondition]" + "]";
    /**
     * Map key that getDescendantSearchPath fills so the template placeholder
     * $ancorselfnodeCondition is replaced.
     */
    public static final String ANCES_OR_SELF_NODE_RESULT_PARAM = "ancorselfnodeCondition";
    public static final String DESC_NODE_RESULT_PARAM = "descendantnodeCondition";
    public static final String VTL_FILTER_TEXT_PARAM = "filtertext";

    public static final String ANCE_OR_DESC_COND = "\\$ancestordesc";
    public static final String ANCE_OR_SELF_COND = "ancestor-or-self";
    public static final String DESCENADANT = "descendant";
    public static final String DESCENADANT_OR_SELF_COND = "descendant-or-self";
    public static final String INTERFACE_INFORMATION = "interface-information/physical-interface";
    public static final String CUSTOMIZED_ATTRIBUTE = "/customized-attribute[";
    public static final String OPERATIONAL_STATUS = "oper-status";

    private static final String NAME_LEBEL = "name";
    private static final String COUNT_LEBEL = "count";
    private static final String OPEN_PARANTHESIS = "(";
    private static final String CLOSE_PARANTHESIS = ")";
    private static final String CLOSE_SQUARE_BRACKET_LABEL = "]";
    private static final String OPEN_SQUARE_BRACKET_LABEL = "[";
    private static final String STAR_LABEL = "*";
    private static final String COMMA_LABEL = ",";
    /**
     * These wrap a comma list of child paths as subsequence((p1,p2,...),0,100). With a start of 0
     * and a length of 100, XQuery keeps the items at positions 1 through 99.
     */
    private static final String SUBSEQUENCE_START = "subsequence((";
    private static final String SUBSEQUENCE_END = "),0,100)";
    /**
     * Queried by getLimitedConfiguration to re-insert the device's name element when it wraps a
     * truncated configuration.
     */
    private static final String DEVICENAME_XPATH = "/device/name";
    private static final String OPEN_TAG = "<";
    private static final String END_TAG = ">";
    private static final String SLASH_LEBEL = "/";
    /**
     * Counts every child node, text nodes included, not only elements.
     */
    private static final String CHILD_NODE_XPATH = "/child::node()";
    private static final String DEVICE_LABEL = "device";
    private static final String CONFIGURATION_LABEL = "configuration";
    /**
     * Both limits are compared with resultStr.length() / 1024, so the unit is 1024 characters. A
     * result over MAX_FILE_SIZE therefore has more than 1024 * 1024 characters.
     */
    private static final int MAX_FILE_SIZE = 1024; //1 MB = 1 * 1024 KB = 1024 KB
    private static final int MIN_FILE_SIZE = 500; //500 KB

    /**
     * Matches an interface customized-attribute path up to and including the quote that opens the
     * attribute name; the device name predicate is optional. For
     * /device/configuration/interfaces/interface[name='ge-0/0/0']/customized-attribute[name='color']
     * the match ends just before color, leaving "color']".
     */
    public static final String INTERFACE_GROUP_REGEX =
            "/device(\\[name=(\"|').*?(\"|')\\])?/configuration/interfaces/interface\\[name=(\"|').*?(\"|')\\]/customized\\-attribute\\[name=(\"|')";
    public static final String PHY_INTERFACE_GROUP_REGEX =
            "/device(\\[name=(\"|').*?(\"|')\\])?/interface-information/physical-interface\\[name=(\"|').*?(\"|')\\]/customized\\-attribute\\[name=(\"|')";


    /**
     * Matches up to the quote that opens the interface name. replaceFirst with this pattern leaves
     * "ge-0/0/0']/customized-attribute[...]", and SUFFIX_TO_BE_REPACED then trims it to
     * "ge-0/0/0".
     */
    public static final String INTERFACE_GROUP_REGEX_TO_BE_REPLACED =
            "/device(\\[name=(\"|').*?(\"|')\\])?/configuration/interfaces/interface\\[name=(\"|')";
    public static final String PHY_INTERFACE_GROUP_REGEX_TO_BE_REPLACED =
            "/device(\\[name=(\"|').*?(\"|')\\])?/interface-information/physical-interface\\[name=(\"|')";

    /**
     * Unit-level variant with interface and unit predicates before the customized-attribute step.
     * evalElabel builds the name "interface.unit" from paths that match it.
     */
    public static final String UNIT_GROUP_REGEX =
            "/device(\\[name=(\"|').*?(\"|')\\])?/configuration/interfaces/interface\\[name=(\"|').*?(\"|')\\]/unit\\[name=(\"|').*?(\"|')\\]/customized\\-attribute\\[name=(\"|')";
    public static final String UNIT_GROUP_REGEX_TO_BE_REPLACED =
            "/device(\\[name=(\"|').*?(\"|')\\])?/configuration/interfaces/interface\\[name=(\"|').*?(\"|')\\]/unit\\[name=(\"|')";

    /**
     * Chassis-module variant of the customized-attribute prefix pattern.
     */
    public static final String PHY_INVEN_GROUP_REGEX =
            "/device(\\[name=(\"|').*?(\"|')\\])?/chassis-inventory/chassis[name='Chassis']/chassis-module[name=(\"|').*?(\"|')\\]/customized\\-attribute\\[name=(\"|')";

    public static final String PHY_INVEN_GROUP_REGEX_TO_BE_REPLACED =
            "/device(\\[name=(\"|').*?(\"|')\\])?/configuration/interfaces/interface\\[name=(\"|').*?(\"|')\\]/unit\\[name=(\"|').*?(\"|')\\]/customized\\-attribute\\[name=(\"|')";

    /**
     * Removes the first closing quote plus "]" and everything after it, e.g.
     * "ge-0/0/0']/unit[...]" becomes "ge-0/0/0".
     */
    public static final String SUFFIX_TO_BE_REPACED = "(\"|')].*";
    /**
     * Removes only the first closing quote plus "]", e.g. "color']" becomes "color"; any text
     * after it stays.
     */
    public static final String SUFFIX_TO_BE_REPACED2 = "(\"|')]";

    /**
     * validatXpath opens this database to test whether an expression compiles and runs.
     */
    private static final String DUMMY_XML_DB_NAME = "dummy_xml_database";
    private static final String DUMMY_XML = "<dummyxml></dummyxml>";


    /**
     * Entry i is the step prefix removed at depth i by getChassisVaildPath: module, sub-module,
     * sub-sub-module and sub-sub-sub-module.
     */
    public static final String[] SPLITTED_CHASSIS_XPATH =
            { "chassis\\-module\\[name=(\"|')", "chassis\\-sub\\-module\\[name=(\"|')",
              "chassis\\-sub\\-sub\\-module\\[name=(\"|')", "chassis\\-sub\\-sub\\-sub\\-module\\[name=(\"|')" };

    /**
     * XQuery prolog that declares spacens:sortbynodename, which orders items by their string
     * value. getOrderedAndRangedChildrenListXquery uses it to sort child node names alphabetically
     * before paging.
     */
    public static final String SORT_FUNCTION =
            "declare namespace spacens='spaceBaseX';"          +
            " declare function spacens:sortbynodename($seq as item()*) as item()* { "        +
            "for $item in $seq let $na:=xs:string($item) order by $na return $item "      +
            "};";
    /**
     * Returns items startIndex through endIndex (1-based, inclusive) of the sequence as strings.
     * Positions past the end produce an empty sequence, so a page near the end is simply shorter.
     */
    public static final String GET_REQUIRED_PART = "declare function spacens:obtainRange($startIndex as xs:integer, $endIndex as xs:integer, $seq as item()*) as xs:string* { " +
            "for $i in ($startIndex to $endIndex) return xs:string($seq[$i])" +
            " }; ";

    /**
     * Keeps only the last of any run of name, description or serial-number sibling elements under
     * the same parent. For example, <a><name>x</name><name>y</name></a> becomes
     * <a><name>y</name></a>. If parsing, evaluation or serialization fails, the input string is
     * returned unchanged.
     */
    public static String getRedundantRemovedXML(String inputXmlString) {
        try {

            Document rootDoc = getDocumentElement(inputXmlString);
            ArrayList<String> xpathStrings = new ArrayList<String>();
            // Each branch selects an element that has a later sibling with the same local name, so
            // every occurrence except the final one is selected. The union lets all three names be
            // handled in one evaluation.
            xpathStrings.add(
                    "//*[local-name() = 'name' and following-sibling::*[local-name() = 'name']] | " +
                    "//*[local-name() = 'description' and following-sibling::*[local-name() = 'description']] | " +
                    "//*[local-name() = 'serial-number' and following-sibling::*[local-name() = 'serial-number']]");

            for (String xPath : xpathStrings) {
                // The expressions start with //, so they search the whole document even though
                // evalXpath evaluates against the document's first child.
                NodeList nodeList = (NodeList) evalXpath(rootDoc, xPath, XPathConstants.NODESET);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    node.getParentNode().removeChild(node);
                }
            }
            // Serialized without an XML declaration by getXMLString.
            return getXMLString(rootDoc);
        } catch (Exception e) {
            LOGGER.debug("Error while removing redundant nodes due to: " + e.getMessage());
        }
        // Reached only after an exception; the caller gets its original XML back.
        return inputXmlString;
    }

    /**
     * Serializes the whole DOM with an identity Transformer into a string, without the XML
     * declaration. Transformer errors are passed on to the caller.
     */
    public static String getXMLString(Document document) throws Exception {
        TransformerFactory transfac = TransformerFactory.newInstance();
        Transformer trans = transfac.newTransformer();
        trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

        //create string from xml tree
        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        DOMSource source = new DOMSource(document);
        trans.transform(source, result);
        return sw.toString();
    }

    /**
     * Runs parentXpath itself as the query and returns the raw BaseX result. executeQuery returns
     * "" when the context or session is null or when the query fails.
     */
    public static String getCompleteChildrenList(BaseXContext ctx, BaseXCachingUtils util, String parentXpath,
                                                 String nodeId) {
        String path = parentXpath;
        return executeQuery(ctx, path);
    }

    /**
     * A new XPath is compiled on every call. Relative expressions are resolved against
     * doc.getFirstChild(), which is the root element when nothing comes before it. qname selects
     * the result type, e.g. XPathConstants.NODESET gives a NodeList.
     */
    public static Object evalXpath(Document doc, String xpath, QName qname) throws Exception {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xp = factory.newXPath();
        XPathExpression e = xp.compile(xpath);
        return e.evaluate(doc.getFirstChild(), qname);
    }

    /**
     * Creates an empty DOM; extractXpathData imports one matched node into it so the node can be
     * serialized on its own.
     */
    private static Document buildDoc() throws ParserConfigurationException {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        return docBuilder.newDocument();
    }

    /**
     * Parses an XML string into a DOM. The error handler only logs at debug level, replacing the
     * default reporting. Parser exceptions are passed on, and a null string fails when the
     * StringReader is created.
     */
    public static Document getDocumentElement(String inputSource) throws Exception {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities while parsing
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        dBuilder.setErrorHandler(new ErrorHandler() {
            @Override
            public void warning(SAXParseException exception) throws SAXException {
                LOGGER.debug("Warning while parsing the xml :" + exception.getMessage());
            }

            @Override
            public void fatalError(SAXParseException exception) throws SAXException {
                LOGGER.debug("Error while parsing the xml :" + exception.getMessage());
            }

            @Override
            public void error(SAXParseException exception) throws SAXException {
                LOGGER.debug("Error while parsing the xml :" + exception.getMessage());
            }
        });
        InputSource docStream = new InputSource(new StringReader(inputSource));

        return dBuilder.parse(docStream);
    }

    /**
     * Turns an inventory component path into a BaseX path under the named device. For example,
     * device d1 and path "/Chassis/FPC 0/PIC 1" give
     * /device[name="d1"]/chassis-inventory/chassis[name="Chassis"]/chassis-module[name="FPC
     * 0"]/chassis-sub-module[name="PIC 1"].
     */
    public static String getInvetoryContext(String path, String deviceName) {
        try {
            StringBuilder builder = new StringBuilder();
            // The device name is inserted between double quotes without escaping.
            builder.append("/device[name=\"" + deviceName + "\"]");
            processComponentPath(builder, path);
            return builder.toString();
        } catch (Exception e) {
            // Any exception, such as a null path, leaves only the device-level predicate.
            return "/device[name=\"" + deviceName + "\"]";
        }
    }

    /**
     * Splitting on "/" gives an empty first element for a leading slash, so segment 1 is the
     * chassis and later segments are modules. If the path has fewer than two segments, nothing is
     * appended.
     */
    private static void processComponentPath(StringBuilder builder, String path) {
        String[] splittedPath = path.split("/");
        int index = 1;
        if (splittedPath.length > 1) {
            String chassis = splittedPath[1];
            String[] chassisRes = chassis.split(" ");
            // A chassis segment with a space, such as "Chassis (re0)", is treated as a
            // routing-engine-qualified chassis. It becomes
            // multi-routing-engine-item[re-name="re0"]/chassis-inventory/chassis[name="Chassis"].
            // Only the first two space-separated tokens are used.
            if (chassisRes.length > 1) {
                builder.append("/multi-routing-engine-results/multi-routing-engine-item");
                // If the second token contains both parentheses, its first and last characters are
                // removed, so "(re0)" becomes "re0".
                if (chassisRes[1].contains("(") && chassisRes[1].contains(")")) {
                    builder.append("[re-name=\"" + chassisRes[1].substring(1, chassisRes[1].length() - 1) + "\"]");
                } else {
                    builder.append("[re-name=\"" + chassisRes[1] + "\"]");
                }
                builder.append("/chassis-inventory/chassis[name=\"" + chassisRes[0] + "\"]");
                // The chassis segment is already emitted, so the module loop starts at segment 2.
                index++;
            } else {
                // Without a routing-engine qualifier, segment 1 is emitted by the loop below as
                // chassis[name=...].
                builder.append("/chassis-inventory");
            }

            // The element name depends on depth: segment 1 gives chassis, segment 2 gives
            // chassis-module, segment 3 gives chassis-sub-module, and each deeper segment adds one
            // more "-sub".
            for (int i = index; i < splittedPath.length; i++) {
                StringBuilder moduleName = new StringBuilder("chassis");
                for (int j = 2; j < i; j++) {
                    moduleName.append("-sub");
                }
                if (i > 1) {
                    moduleName.append("-module");
                }
                moduleName.append("[name=\"" + splittedPath[i] + "\"]");
                builder.append("/" + moduleName.toString());
            }
        }
    }

    /**
     * Builds a status-information XML tree from component paths. Paths with a common prefix share
     * the same elements. For example, {"/Chassis/FPC 0" -> "ok"} gives
     * <status-information><chassis><name>Chassis</name><chassis-module><name>FPC
     * 0</name><oper-status>ok</oper-status></chassis-module></chassis></status-information>.
     */
    public static String getInvetoryStatusXML(HashMap<String, String> pathStatusMap) {
        try {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("status-information");
            doc.appendChild(rootElement);
            // HashMap iteration order is unspecified, so the order of sibling elements in the
            // output can differ between runs.
            for (String path : pathStatusMap.keySet()) {
                processComponentPath(doc, path, rootElement, pathStatusMap.get(path));
            }
            // Any failure, including a null map, gives an empty string rather than partial XML.
            return XmlDocUtils.outputXmlDoc(rootElement);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Walks down one level per path segment, starting at elementArg. At each level it reuses a
     * child whose name element text equals the segment, or creates a new element named by depth in
     * the same way as the builder variant. The status is attached only at the last segment.
     */
    private static void processComponentPath(Document doc, String path, Element elementArg, String status) {
        Element element = elementArg;
        String[] splittedPath = path.split("/");
        for (int i = 1; i < splittedPath.length; i++) {
            StringBuilder moduleName = new StringBuilder("chassis");
            for (int j = 2; j < i; j++) {
                moduleName.append("-sub");
            }
            if (i > 1) {
                moduleName.append("-module");
            }
            NodeList nodeList = element.getChildNodes();
            // Stays null unless an existing child with a matching name element is found; in that
            // case the segment creates a new branch.
            Element currentNode = null;
            if (nodeList != null) {
                boolean broken = false;
                for (int j = 0; j < nodeList.getLength(); j++) {
                    Node node = nodeList.item(j);
                    NodeList children = node.getChildNodes();
                    if (children != null) {
                        for (int k = 0; k < nodeList.getLength(); k++) {
                            Node childnode = children.item(k);
                            if (childnode instanceof Element) {
                                String nodeName = ((Element) childnode).getTagName();
                                String textContent = childnode.getTextContent();
                                if (nodeName != null && nodeName.equals("name")) {
                                    if (textContent != null && textContent.equals(splittedPath[i])) {
                                        currentNode = (Element) node;
                                        broken = true;
                                        break;
                                    }

                                }
                            }
                        }
                        if (broken) {
                            break;
                        }
                    }

                }

            }
            // The new element gets a name child holding the segment text, so a later path with the
            // same prefix finds and reuses it.
            if (currentNode == null) {
                currentNode = doc.createElement(moduleName.toString());
                Text nameText = doc.createTextNode(splittedPath[i]);
                Element nameNode = doc.createElement("name");
                nameNode.appendChild(nameText);
                currentNode.appendChild(nameNode);
                element.appendChild(currentNode);
            }
            // The next segment is searched among the children of the element matched or created
            // here.
            element = currentNode;
            // Only the leaf segment gets an oper-status element; intermediate components carry
            // just their name.
            if (i == (splittedPath.length - 1)) {
                Text statusText = doc.createTextNode(status);
                Element statusNode = doc.createElement("oper-status");
                statusNode.appendChild(statusText);
                element.appendChild(statusNode);
            }
        }
    }

    /**
     * Converts user search text into the boolean expression used inside search predicates. An
     * unterminated quote makes the tokenizer throw, and the method then returns "".
     */
    public static String getXquerySearchQuery(String rawString) {
        String result = "";
        try {
            SearchTokenChain chain = getSearchTokens(rawString);
            result = getXpathSearchString(chain);

        } catch (Exception e) {
            LOGGER.error("Search key specified by the user may not be a valid search text -> " + rawString);

        }
        return result;
    }

    /**
     * Concatenates each token's condition and, if the operand is not null, that operand padded
     * with spaces. Tokens with a blank condition are skipped, including the empty token that ends
     * every chain. For example, "ge+xe" becomes "(contains(name, 'ge') or contains(description,
     * 'ge')) and (contains(name, 'xe') or contains(description, 'xe'))".
     */
    public static String getXpathSearchString(SearchTokenChain chain) {
        StringBuilder builder = new StringBuilder(1000);
        SearchTokenChain chainTemp = chain;
        while (chainTemp != null) {
            if (chainTemp.getConditionString() != null
                    && chainTemp.getConditionString().trim().isEmpty() == false) {
                builder.append(chainTemp.getConditionString());
                if (chainTemp.getConditionOperand() != null) {
                    builder.append(SPACE + chainTemp.getConditionOperand() + SPACE);
                }
            }
            chainTemp = chainTemp.getNextSearchToken();
        }
        return builder.toString();
    }

    /**
     * Character scanner that fills a linked chain of condition/operand pairs. Parentheses become
     * their own tokens. A quoted phrase is one term that can hold spaces and '+'. A '/' starts a
     * raw condition that is copied as is. Any other run of characters is a plain term. After a
     * term, a space means or, '+' means and, ')' means no operand, and anything else defaults to
     * or.
     */
    public static SearchTokenChain getSearchTokens(String searchString) throws InvalidSearchTokenException {
        // The head is returned even for null input, in which case it is a single empty token that
        // builds to "".
        SearchTokenChain token = new SearchTokenChain();
        SearchTokenChain nextToken = null;
        SearchTokenChain prevToken = null;
        // Each pass through the loop fills nextToken and then appends a fresh empty one, so the
        // chain always ends with an empty token.
        if (searchString != null) {
            nextToken = token;
            char[] strChars = searchString.toCharArray();
            int index = 0;
            while (index < strChars.length) {
                // '(' gets an empty operand, so no and/or is emitted directly after an opening
                // parenthesis.
                if (strChars[index] == '(') {
                    index++;
                    nextToken.setConditionOperand("");
                    nextToken.setConditionString("(");

                } else if (strChars[index] == ')') {
                    // The operator after ')' is read only when at least two characters remain; a
                    // ')' that is last or second to last gets an empty operand.
                    index++;
                    nextToken.setConditionString(")");
                    // ")" followed directly by another ")" gets no operand, so nested closings are
                    // joined without and/or.
                    if (index < strChars.length - 1) {
                        if (strChars[index] == ' ') {
                            nextToken.setConditionOperand("or");
                            index++;
                        } else if (strChars[index] == '+') {
                            nextToken.setConditionOperand("and");
                            index++;
                        } else if (strChars[index] == ')') {
                            nextToken.setConditionOperand("");
                        } else {
                            nextToken.setConditionOperand("or");
                        }
                    } else {
                        nextToken.setConditionOperand("");
                    }
                } else if (strChars[index] == '\"') {
                    // Everything up to the next double quote is collected literally, including
                    // spaces and '+'.
                    StringBuilder builder = new StringBuilder(1000);
                    index++;
                    // Scanning stops at the closing quote; hitting the end of the input instead
                    // means the quote was never closed.
                    while ((index < strChars.length) && (strChars[index] != '\"')) {
                        builder.append(strChars[index++]);
                    }
                    // index equal to the length means the closing quote was never found.
                    if (index == strChars.length) {
                        throw new InvalidSearchTokenException("Unexpected end of String, Quote expected");
                    } else {
                        index++;
                    }
                    // An empty pair of quotes produces no condition, and its token stays blank.
                    if (builder.length() > 0) {
                        // Single quotes are doubled to stay inside the XQuery string literal
                        nextToken.setConditionString("(contains(name, '" + builder.toString().replace("'", "''")
                                + "') or contains(description, '" + builder.toString().replace("'", "''") + "'))");
                        // Same operator rules as after ')': a space means or, '+' means and, and
                        // ')' means none.
                        if (index < strChars.length - 1) {
                            if (strChars[index] == ' ') {
                                nextToken.setConditionOperand("or");
                                index++;
                            } else if (strChars[index] == '+') {
                                nextToken.setConditionOperand("and");
                                index++;
                            } else if (strChars[index] == ')') {
                                nextToken.setConditionOperand("");
                            } else {
                                nextToken.setConditionOperand("or");
                            }
                        } else {
                            nextToken.setConditionOperand("");
                        }
                    }
                } else if (strChars[index] == '/') {
                    // Text after '/' is taken as a raw condition up to a space, '+' or quote; it
                    // is copied without escaping or wrapping in contains().
                    StringBuilder builder = new StringBuilder();
                    index++;
                    // Unlike a plain term, a raw condition may contain ')' and further '/'
                    // characters.
                    while ((index < strChars.length) && (strChars[index] != ' ') && (strChars[index] != '+')
                            && (strChars[index] != '\"')) {
                        builder.append(strChars[index++]);
                    }
                    // A lone '/' followed by a delimiter adds nothing.
                    if (builder.length() > 0) {
                        nextToken.setConditionString(builder.toString());
                        if (index < strChars.length - 1) {
                            if (strChars[index] == ' ') {
                                nextToken.setConditionOperand("or");
                                index++;
                            } else if (strChars[index] == '+') {
                                nextToken.setConditionOperand("and");
                                index++;
                            } else if (strChars[index] == ')') {
                                nextToken.setConditionOperand("");
                            } else {
                                nextToken.setConditionOperand("or");
                            }
                        } else {
                            nextToken.setConditionOperand("");
                        }
                    }
                } else {
                    // A '+' or space that is not right after a term changes the previous token's
                    // operand. It then continues without adding a token, so runs of separators do
                    // not create empty links.
                    if (strChars[index] == '+') {
                        if (prevToken != null) {
                            prevToken.setConditionOperand("and");
                        }
                        index++;
                        continue;
                    } else if (strChars[index] == ' ') {
                        // The last separator seen wins, e.g. "a +b" ends up with and between the
                        // two terms.
                        if (prevToken != null) {
                            prevToken.setConditionOperand("or");
                        }
                        index++;
                        continue;
                    }
                    // A plain term ends at a space, '+', quote, '/' or ')', so "ge/x" yields the
                    // term ge and then a raw condition x.
                    StringBuilder builder = new StringBuilder();
                    // Any other character, '(' included, is kept as part of the term.
                    while ((index < strChars.length) && (strChars[index] != ' ') && (strChars[index] != '+')
                            && (strChars[index] != '\"') && (strChars[index] != '/') && (strChars[index] != ')')) {
                        builder.append(strChars[index++]);
                    }
                    // The term is matched with contains() against both the name and the
                    // description child.
                    if (builder.length() > 0) {
                        nextToken.setConditionString("(contains(name, '" + builder.toString().replace("'", "''")
                                + "') or contains(description, '" + builder.toString().replace("'", "''") + "'))");
                        if (index < strChars.length - 1) {
                            if (strChars[index] == ' ') {
                                nextToken.setConditionOperand("or");
                                index++;
                            } else if (strChars[index] == '+') {
                                nextToken.setConditionOperand("and");
                                index++;
                            } else if (strChars[index] == ')') {
                                nextToken.setConditionOperand("");
                            } else {
                                nextToken.setConditionOperand("or");
                            }
                        } else {
                            nextToken.setConditionOperand("");
                        }
                    } else {
                        // An empty term here means the current character is none of the handled
                        // delimiters (for example a stray quote-adjacent case). Skipping it avoids
                        // looping forever on the same index.
                        index++;

                    }
                }
                // Remembering the filled token lets a later standalone '+' or space set its
                // operand.
                prevToken = nextToken;
                // A new link is appended on every pass, even when nothing was filled;
                // getXpathSearchString skips the blank ones.
                nextToken.setNextSearchToken(new SearchTokenChain());
                nextToken = nextToken.getNextSearchToken();
            }
        }

        return token;
    }

    /**
     * Loads the device XML from the inventory EJB, parses it into a DOM and wraps it with the
     * device id for the non-BaseX path.
     */
    public static BaseXContext getBaseXContext(int deviceId) {
        BaseXContext ctx = null;
        try {
            InventoryManager inventorymanager = (InventoryManager) JxServiceLocator
                    .lookup("InventoryManagerEJB");
            HashMap<DeviceInventoryXMLType, String> deviceXMLMap =
                    inventorymanager.getDeviceXmlMap(deviceId);
            // Only the DEVICE entry of the map is used here.
            String deviceXml = deviceXMLMap.get(DeviceInventoryXMLType.DEVICE);
            Document document = getDocumentElement(deviceXml);
            ctx = new BaseXContext(deviceId, document);
        } catch (Exception e) {
        }
        // Any failure, such as a failed lookup, a missing entry or unparsable XML, is swallowed,
        // and null is returned.
        return ctx;
    }

    /**
     * Opens an existing database and returns null on IOException or JMPException. It does not
     * recreate a missing database the way openDatabase does.
     */
    public static BaseXContext openDB(String databaseName) {
        try {
            return new BaseXContext(BaseXManager.openDB(databaseName));
        } catch (IOException e) {
            LOGGER.error("Failed to open BaseX DB " + databaseName, e);
        } catch (JMPException e) {
            LOGGER.error("Failed to open BaseX DB " + databaseName, e);
        }
        return null;
    }

    /**
     * Delegates to BaseXManager; any exception is only logged, so callers cannot tell whether the
     * write succeeded.
     */
    public static void createOrUpdateDB(String database, String xml) {
        try {
            BaseXManager.createOrUpdateDB(database, xml);
        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);
        }
    }

    /**
     * Delegates removal; failures are only logged.
     */
    public static void removeDB(String database) {
        try {
            BaseXManager.removeDB(database);
        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);
        }
    }

    /**
     * Removes nothing directly; it only publishes the resync notification for the device.
     */
    public static void removeDBPublishBaseXNotification(int deviceId) {
        notifyBaseXResync(deviceId);
    }

    /**
     * Fetches the configuration XML and the device XML from inventory. It stores the first under
     * the plain device-id database and the second under the clubbed database, then notifies
     * subscribers. Lookup and inventory exceptions are not caught here.
     */
    public static void createDBPublishBaseXNotification(int deviceId) {
        InventoryManager inventorymanager = (InventoryManager) JxServiceLocator
                .lookup("InventoryManagerEJB");
        HashMap<DeviceInventoryXMLType, String> deviceXMLMap =
                inventorymanager.getDeviceXmlMap(deviceId);
        String configXML = deviceXMLMap.get(DeviceInventoryXMLType.CONFIGURATION);
        String deviceXml = deviceXMLMap.get(DeviceInventoryXMLType.DEVICE);
        // A null entry leaves the matching database as it was instead of writing empty content.
        if (configXML != null) {
            createOrUpdateDB(deviceId + "", configXML);
        }
        if (deviceXml != null) {
            createOrUpdateDB(deviceId + CLUBBED_XML_SUFFIX, deviceXml);
        }
        // The notification is sent even if one or both XML entries were null.
        notifyBaseXResync(deviceId);
    }

    /**
     * Opens a database and, if that fails, rebuilds it from inventory and tries once more. Returns
     * null if both attempts fail.
     */
    public static BaseXContext openDatabase(String database) {
        BaseXContext ctx = null;
        try {
            ctx = new BaseXContext(BaseXManager.openDB(database));
        } catch (Exception e) {
            LOGGER.debug("Failed to open database for the XML due to: ", e);
        }
        // The retry only applies to non-empty names; a null or empty name returns null straight
        // away.
        if (ctx == null && database != null && !database.isEmpty()) {
            // The device id is the text before the first underscore, e.g. "42_clubbed_xml" gives
            // 42. Names such as "dummy_xml_database" fail parseInt, are logged and return null.
            String[] dbName = database.split("_");
            try {
                int deviceId = Integer.parseInt(dbName[0]);
                createDBPublishBaseXNotification(deviceId);
                // A successful rebuild opens the database again. Both the plain and the clubbed
                // databases are rebuilt, whichever one was asked for.
                return new BaseXContext(BaseXManager.openDB(database));
            } catch (Exception e) {
                LOGGER.debug("Failed to create database for the XML due to: ", e);
            }
        }

        // ctx is null when the first open failed and the rebuild branch did not succeed.
        return ctx;
    }

    /**
     * A null context or session is accepted, so callers can close in finally blocks even after a
     * failed open. Close errors are logged, not thrown.
     */
    public static void closeDatabase(String databaseName, BaseXContext ctx) {
        try {
            if (ctx != null && ctx.getSession() != null) {
                BaseXManager.closeDB(ctx.getSession());
            }
        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);
        }
    }

    /**
     * Same as executeQuery, but a query or session failure is rethrown as BaseXException so that
     * validatXpath can treat it as an invalid expression. A missing context still returns "".
     */
    private static String testExecuteQuery(BaseXContext ctx, String query) throws BaseXException {
        String childrenString = "";
        if (ctx != null && ctx.getSession() != null) {
            try {
                childrenString = BaseXManager.executeQuery(ctx.getSession(), query);
            } catch (BaseXQueryException e) {
                LOGGER.error("Failed to execute query due to ::" + e.getMessage());
                // The original exception is kept as the cause.
                throw new BaseXException(e);
            } catch (SessionClosedException e) {
                throw new BaseXException(e);
            }
        }
        return childrenString;
    }

    /**
     * Returns the serialized BaseX result. The result is "" when there is no context or session
     * and also when the query or session fails, so an empty answer and an error look the same to
     * callers.
     */
    public static String executeQuery(BaseXContext ctx, String query) {
        String childrenString = "";
        if (ctx != null && ctx.getSession() != null) {
            try {
                childrenString = BaseXManager.executeQuery(ctx.getSession(), query);
            } catch (BaseXQueryException e) {
                LOGGER.error("Failed to execute query due to ::" + e.getMessage());
            } catch (SessionClosedException e) {
                LOGGER.error("Session was already closed" + e);
            }
        }
        return childrenString;
    }

    /**
     * Wraps the search condition in the ancestor-or-self/descendant predicate. A null or blank
     * condition gives "", so callers can always append the result to a path. Template errors are
     * logged and also give "".
     */
    public static String getDescendantSearchPath(String conditionString) {
        String xquery = "";
        try {
            if (conditionString != null && !(conditionString.trim().isEmpty())) {
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put(ANCES_OR_SELF_NODE_RESULT_PARAM, conditionString);
                xquery =
                        CliTemplateUIUtils.parseTemplate(SEARCH_ANCESTOR_SELF_DESC_XML_VTL_TEXT, paramMap);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to xquery for getting search option due to: ", e);
        }
        return xquery;
    }

    /**
     * Selects the single child at the given position after filtering and returns the text of its
     * key element. For parent "/c", position 3 and key "name" without search, the query is
     * /c/child::*[position() >= 3 and position() < 4]/name/text().
     */
    public static String getNodeKeyValue(BaseXContext deviceCtx, String parentXpath, int position,
                                         String key, String currentSearch) {

        return executeQuery(deviceCtx,
                            parentXpath + CHILDREN_XPATH + getDescendantSearchPath(currentSearch) +
                            getPositionXpath(position) + SLASH_LEBEL + key + TEXT_XPATH);
    }

    /**
     * Like the positional overload, but it steps to the named child of every filtered child. It
     * can therefore return the text of several nodes together.
     */
    public static String getNodeKeyValue(BaseXContext deviceCtx, String parentXpath, String child,
                                         String key, String currentSearch) {
        return executeQuery(deviceCtx,
                            parentXpath + CHILDREN_XPATH + getDescendantSearchPath(currentSearch) +
                            SLASH_LEBEL + child + SLASH_LEBEL + key + TEXT_XPATH);
    }

    /**
     * Returns the text values of parentXpath/key, but only when that key node has no element
     * children. If it has element children, the list stays empty.
     */
    public static List<String> getSimilarTextValues(BaseXContext deviceCtx, String parentXpath,
                                                    String key, String currentSearch) {
        List<String> values = new ArrayList<String>();
        String childrenString =
            executeQuery(deviceCtx,
                         parentXpath + SLASH_LEBEL + key + CHILDREN_XPATH + getDescendantSearchPath(currentSearch) +
                         NODE_NAME_XPATH);

        // The text query runs only when the element-children query returned nothing.
        if (childrenString == null || childrenString.trim().isEmpty()) {
            String resultStr = executeQuery(deviceCtx, ITEM_SEPARATOR_PARESER_XQUERY +
                    parentXpath + getDescendantSearchPath(currentSearch) + SLASH_LEBEL + key + TEXT_XPATH);
            // Splitting an empty result gives one empty string, so a key with no text yields a
            // list containing "".
            String[] splitted = resultStr.split(ITEM_SEPARATOR);
            for (String str : splitted) {
                values.add(str);
            }
        }
        return values;
    }

    /**
     * Defaults to alphabetically ordered children.
     */
    public static DeviceConfigBaseXResponse getChildrenList(BaseXContext ctx, String parentXpath,
                                                            int startIndex, int endIndex,
                                                            String currentSearch) {
        return getChildrenList(ctx, parentXpath, startIndex, endIndex, currentSearch, true);
    }

    /**
     * Returns one page of child element names as a NODE response. If the parent has no matching
     * children, it returns the parent's own text as TEXTCONTENT, or an empty NODE list if there is
     * no text either. startIndex and endIndex are 1-based and inclusive.
     */
    public static DeviceConfigBaseXResponse getChildrenList(BaseXContext ctx, String parentXpath,
                                                            int startIndex, int endIndex,
                                                            String currentSearch,
                                                            boolean childrenOrdered) {
        DeviceConfigBaseXResponse response = new DeviceConfigBaseXResponse();
        List<String> children = new ArrayList<String>();
        try {
            String childrenString = "";
            // In ordered mode the names are sorted first and then sliced, so paging follows
            // alphabetical order instead of document order.
            if (childrenOrdered) {
                childrenString =
                        executeQuery(ctx, getOrderedAndRangedChildrenListXquery(parentXpath, currentSearch, startIndex, endIndex));
            } else {
                // In unordered mode the position filter is applied after the search predicate, so
                // positions count only the children that matched.
                childrenString =
                        executeQuery(ctx, parentXpath + CHILDREN_XPATH + getDescendantSearchPath(currentSearch) +
                                     getPositionXpath(startIndex, endIndex) + NODE_NAME_XPATH);
            }

            // An empty result can mean that there are no children or that the query failed; either
            // way the text fallback runs.
            if (childrenString != null && !childrenString.isEmpty()) {
                // Element names cannot contain spaces, so splitting on SPACE gives one name per
                // item.
                String[] childList = childrenString.split(SPACE);
                for (int i = 0; i < childList.length; i++) {
                    String nodeName = childList[i];
                    children.add(nodeName);
                }
                response.setResponseType(ResponseType.NODE);
                response.setReponse(children);
            } else {
                // The leaf text is read without the search filter.
                childrenString = executeQuery(ctx, parentXpath + TEXT_XPATH);
                if (childrenString != null && !childrenString.isEmpty()) {
                    response.setResponseType(ResponseType.TEXTCONTENT);
                    // Text that contains a space is wrapped in double quotes, e.g. up down becomes
                    // "up down"; text without spaces is returned as is.
                    response.setReponse(childrenString.contains(SPACE) ?
                                        '\"' + childrenString + '\"' : childrenString);
                } else {
                    response.setResponseType(ResponseType.NODE);
                    response.setReponse(children);
                }

            }

        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);

        }
        return response;
    }

    private static String getOrderedAndRangedChildrenListXquery(String parentXpath,
                                                                String currentSearch,
                                                                int startIndex, int endIndex) {
        return SORT_FUNCTION +
            GET_REQUIRED_PART +
            " spacens:obtainRange(" + startIndex + "," + endIndex + ",spacens:sortbynodename(" + parentXpath +
            CHILDREN_XPATH + getDescendantSearchPath(currentSearch) + NODE_NAME_XPATH +
            "))";
    }

    /**
     * Like getChildrenList, but parentXpath already selects the nodes, and their own names are
     * returned. There is no child step, search predicate or paging.
     */
    public static DeviceConfigBaseXResponse getFilteredChildrenList(BaseXContext ctx, String parentXpath) {
        DeviceConfigBaseXResponse response = new DeviceConfigBaseXResponse();
        List<String> children = new ArrayList<String>();
        try {
            // Names of the matched nodes themselves, not of their children.
            String query = parentXpath + NODE_NAME_XPATH;
            String childrenString = executeQuery(ctx, query);


            if (childrenString != null && !childrenString.isEmpty()) {
                String[] childList = childrenString.split(SPACE);
                for (int i = 0; i < childList.length; i++) {
                    String nodeName = childList[i];
                    children.add(nodeName);
                }
                response.setResponseType(ResponseType.NODE);
                response.setReponse(children);
            } else {
                childrenString = executeQuery(ctx, parentXpath + TEXT_XPATH);
                if (childrenString != null && !childrenString.isEmpty()) {
                    response.setResponseType(ResponseType.TEXTCONTENT);
                    response.setReponse(childrenString.contains(SPACE) ?
                                        '\"' + childrenString + '\"' : childrenString);
                } else {
                    response.setResponseType(ResponseType.NODE);
                    response.setReponse(children);
                }

            }

        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);

        }
        return response;
    }

    /**
     * The bounds are inclusive, e.g. (2,5) gives [position() >= 2 and position() <= 5].
     */
    public static String getPositionXpath(int startIndex, int endIndex) {
        return OPEN_SQUARE_BRACKET_LABEL +
               "position() >= " + startIndex + " and position() <= " + endIndex +
               CLOSE_SQUARE_BRACKET_LABEL;
    }

    /**
     * Selects exactly one position, e.g. 3 gives [position() >= 3 and position() < 4].
     */
    public static String getPositionXpath(int startIndex) {
        return OPEN_SQUARE_BRACKET_LABEL +
               "position() >= " + startIndex + " and position() < " + (startIndex + 1) +
               CLOSE_SQUARE_BRACKET_LABEL;
    }


    /**
     * Unfiltered and unpaged variant that returns the names of all element children.
     */
    public static DeviceConfigBaseXResponse getChildrenList(BaseXContext ctx, String parentXpath) {
        DeviceConfigBaseXResponse response = new DeviceConfigBaseXResponse();
        List<String> children = new ArrayList<String>();
        try {
            String childrenString =
                executeQuery(ctx, parentXpath + CHILDREN_XPATH + NODE_NAME_XPATH);

            if (childrenString != null && !childrenString.isEmpty()) {
                String[] childList = childrenString.split(SPACE);
                for (int i = 0; i < childList.length; i++) {
                    String nodeName = childList[i];
                    // Only this variant drops empty pieces that appear when the result contains
                    // consecutive spaces.
                    if (nodeName.isEmpty() == false) {
                        children.add(nodeName);
                    }
                }
                response.setResponseType(ResponseType.NODE);
                response.setReponse(children);
            } else {
                childrenString = executeQuery(ctx, parentXpath + TEXT_XPATH);
                if (childrenString != null && !childrenString.isEmpty()) {
                    response.setResponseType(ResponseType.TEXTCONTENT);
                    response.setReponse(childrenString.contains(SPACE) ?
                                        '\"' + childrenString + '\"' : childrenString);
                } else {
                    response.setResponseType(ResponseType.NODE);
                    response.setReponse(children);
                }

            }

        } catch (Exception e) {
            LOGGER.error("Failed to get children from the database for the XML due to: ", e);
        }
        return response;
    }

    /**
     * Counts the children that match the search. A leaf that has text but no children counts as 1,
     * in line with getChildrenList returning its text.
     */
    public static int getChildrenCount(BaseXContext ctx, String parentXpath, String currentSearch) {
        int count = 0;
        try {
            String childrenString =
                executeQuery(ctx,
                             COUNT_LEBEL + OPEN_PARANTHESIS + parentXpath + CHILDREN_XPATH +
                             getDescendantSearchPath(currentSearch) + NODE_NAME_XPATH +
                             CLOSE_PARANTHESIS);
            // A failed query returns "", which parseInt rejects; the exception is caught below and
            // the count stays 0.
            count = Integer.parseInt(childrenString);
            // Zero element children can still mean a leaf with text, so the text is checked before
            // reporting 0.
            if (count == 0) {
                String textContent = executeQuery(ctx, parentXpath + TEXT_XPATH);
                if (textContent != null && !textContent.isEmpty()) {
                    count = 1;
                }
            }

        } catch (Exception e) {
            LOGGER.error("Failed to fetch data from the database for the XML due to: " +
                         e.getMessage());
        }
        return count;
    }

    /**
     * Counts the nodes selected by parentXpath itself, using the same rule as above for a
     * text-only leaf.
     */
    public static int getFilteredChildrenCount(BaseXContext ctx, String parentXpath) {
        int count = 0;
        try {
            String childrenString =
                executeQuery(ctx,
                             COUNT_LEBEL + OPEN_PARANTHESIS + parentXpath + NODE_NAME_XPATH +
                             CLOSE_PARANTHESIS);
            count = Integer.parseInt(childrenString);
            if (count == 0) {
                String textContent = executeQuery(ctx, parentXpath + TEXT_XPATH);
                if (textContent != null && !textContent.isEmpty()) {
                    count = 1;
                }
            }

        } catch (Exception e) {
            LOGGER.error("Failed to fetch data from the database for the XML due to: " +
                         e.getMessage());
        }
        return count;
    }

    /**
     * Counts all child nodes, text included, of the context path. An empty result gives 20 instead
     * of 0. A non-numeric result throws NumberFormatException to the caller.
     */
    private static int getChildCount(BaseXContext ctx, String context) {
        String countStr =
            executeQuery(ctx, COUNT_LEBEL + OPEN_PARANTHESIS + context + CHILD_NODE_XPATH + CLOSE_PARANTHESIS);
        // 20 is the fallback used when the count query returns nothing.
        int count = 20;
        if (countStr != null && !countStr.isEmpty()) {
            count = Integer.parseInt(countStr);
        }
        return count;
    }

    private static String generateStartTag(String tag) {
        return OPEN_TAG + tag + END_TAG;
    }

    private static String generateEndTag(String tag) {
        return OPEN_TAG + SLASH_LEBEL + tag + END_TAG;
    }

    /**
     * Fetches as many children of the element at parentNodeIndex under xpath as will keep the
     * output, parentNodeConfiguration included, between MIN_FILE_SIZE and MAX_FILE_SIZE. It wraps
     * them in that element's tag. It starts at half the children and moves the cut-off by a step
     * that halves on every pass. Example: 40 children, start with 20; 1300 units is too big, so go
     * to 10; 400 units is too small, so go to 15; 700 units fits, and the loop ends.
     */
    private static String fetchChildrenConfiguration(BaseXContext ctx,
                                                     String parentNodeConfiguration, String xpath,
                                                     int parentNodeIndex) {

        int count;
        StringBuilder tempXpath = new StringBuilder();
        String configurationChildCount = xpath + SLASH_LEBEL + STAR_LABEL + OPEN_SQUARE_BRACKET_LABEL + parentNodeIndex + CLOSE_SQUARE_BRACKET_LABEL;
        // The element's tag name, taken with name(), is used to rebuild its start and end tags
        // around the fetched children.
        String childElement =
            executeQuery(ctx, NAME_LEBEL + OPEN_PARANTHESIS + xpath + SLASH_LEBEL + STAR_LABEL + OPEN_SQUARE_BRACKET_LABEL +
                         parentNodeIndex + CLOSE_SQUARE_BRACKET_LABEL + CLOSE_PARANTHESIS);
        String resultStr = null;
        String parentNodeXpath =
            xpath + SLASH_LEBEL + STAR_LABEL + OPEN_SQUARE_BRACKET_LABEL + parentNodeIndex + CLOSE_SQUARE_BRACKET_LABEL;
        // Counts child nodes; a count of 20 is assumed when the count query returns nothing.
        int totalCount = getChildCount(ctx, configurationChildCount);

        // Starts above MAX_FILE_SIZE so the loop runs at least once.
        int fileSize = 1025;
        boolean endIteration = false;
        // Both the current cut-off and the step start at half the total, rounded up, e.g. 7
        // children give 4.
        int max = count = (int)Math.ceil(totalCount / 2F);

        // The loop ends once the output fits, when the cut-off reaches zero, or when a final pass
        // has been flagged.
        while (fileSize > MAX_FILE_SIZE && max > 0) {
            tempXpath = new StringBuilder();
            tempXpath.append(SUBSEQUENCE_START);
            for (int numberOfChild = 1; numberOfChild <= max; numberOfChild++) {
                tempXpath.append(parentNodeXpath + SLASH_LEBEL + STAR_LABEL + OPEN_SQUARE_BRACKET_LABEL + numberOfChild + CLOSE_SQUARE_BRACKET_LABEL);
                if (numberOfChild < max) {
                    tempXpath.append(COMMA_LABEL);
                }
            }
            tempXpath.append(SUBSEQUENCE_END);
            resultStr = executeQuery(ctx, tempXpath.toString());
            // The size check includes the content already collected for the parent levels, not
            // just this element's children.
            resultStr =
                    parentNodeConfiguration + generateStartTag(childElement) + resultStr + generateEndTag(childElement);
            // Measured in units of 1024 characters, the same units as the limits.
            fileSize = resultStr.length() / 1024;

            // After the final pass, if it fits and some children were left out, the method
            // recurses into the first omitted child, max + 1, to add part of its content as well.
            if (endIteration && fileSize < MAX_FILE_SIZE && (max + 1) <= totalCount) {
                resultStr =
                        fetchChildrenConfiguration(ctx, resultStr, parentNodeXpath, max + 1);
                break;
            } else if (endIteration) {
                // A final pass that did not fit, or that left no child out, stops with its result.
                break;
            } else if (fileSize <= MIN_FILE_SIZE) {

                // Too small: the step is halved and added to the cut-off. fileSize is reset so the
                // loop continues, and reaching the total marks the next pass as final.
                count = (int)Math.ceil(count / 2F);
                max += count;
                fileSize = 1025;
                if (max >= totalCount) {
                    endIteration = true;
                }
            } else if (fileSize > MAX_FILE_SIZE) {
                // Too big: the step is halved and taken off the cut-off. When the step is already
                // 1, the next pass is marked as final so the loop cannot keep shrinking by one.
                if (count == 1) {
                    endIteration = true;
                }
                count = (int)Math.ceil(count / 2F);
                max -= count;
            }
        }
        return resultStr;
    }

    /**
     * Returns resultStr unchanged when it is within MAX_FILE_SIZE. Otherwise it queries the first
     * N children of xpath, choosing N in the same halving way as fetchChildrenConfiguration, and
     * wraps the truncated result in the parent's tags.
     */
    private static String getLimitedConfiguration(BaseXContext ctx, String resultStr, String xpath) {

        // Size of the full result in units of 1024 characters; at or under the limit, the loop
        // below does not run.
        int fileSize = resultStr.length() / 1024;
        String configurationChildCount = xpath;
        String deviceName = null;

        String tempXpath = xpath;
        // If the path points at the device element, truncation works on its configuration child.
        String parentElement = executeQuery(ctx, NAME_LEBEL + "(" + tempXpath + ")");
        // The device case is detected by the element name returned by name(xpath).
        if (parentElement.equals(DEVICE_LABEL)) {
            tempXpath = tempXpath + SLASH_LEBEL + CONFIGURATION_LABEL;
            configurationChildCount = tempXpath;
        }
        StringBuilder newXpathQuery = new StringBuilder();
        int childIndex = 1;
        int maxChildIndexToBeProcessed = 20;
        int count = 20;
        int totalCount = 20;
        totalCount = getChildCount(ctx, configurationChildCount);
        // The cut-off and step both start at half the child count, rounded up.
        maxChildIndexToBeProcessed = count = (int)Math.ceil(totalCount / 2F);


        boolean endIteration = false;
        boolean isTruncatedConfiguration = false;

        //Processing of children elements till the size of configuration is under 1 MB.
        while (fileSize > MAX_FILE_SIZE && maxChildIndexToBeProcessed > 0) {

            newXpathQuery = new StringBuilder();
            newXpathQuery.append(SUBSEQUENCE_START);
            childIndex = 1;
            // Set once any re-query happens, so only a truncated result gets the wrapper tags.
            isTruncatedConfiguration = true;
            while (childIndex <= maxChildIndexToBeProcessed) {
                newXpathQuery.append(tempXpath + SLASH_LEBEL + STAR_LABEL + OPEN_SQUARE_BRACKET_LABEL + childIndex + CLOSE_SQUARE_BRACKET_LABEL);
                if (childIndex < maxChildIndexToBeProcessed) {
                    newXpathQuery.append(COMMA_LABEL);
                }
                childIndex++;
            }
            newXpathQuery.append(SUBSEQUENCE_END);

            // Unlike fetchChildrenConfiguration, the size here counts only the fetched children,
            // because nothing from an outer level is prepended yet.
            resultStr = executeQuery(ctx, newXpathQuery.toString());

            fileSize = resultStr.length() / 1024;
            //Processing of the next child at sub child level.
            if (endIteration && fileSize < MAX_FILE_SIZE &&
                (maxChildIndexToBeProcessed + 1) <= totalCount) {
                LOGGER.debug("Fetching data from the basex database sub child.");
                // Any further content is taken from inside the first omitted child, as in
                // fetchChildrenConfiguration.
                resultStr =
                        fetchChildrenConfiguration(ctx, resultStr, tempXpath, maxChildIndexToBeProcessed + 1);
                LOGGER.debug("After fetching data from the basex database sub child.");
                break;
            } else if (endIteration) {
                break;
            } else if (fileSize <= MIN_FILE_SIZE) {
                //Updating the number of children to be processed.
                count = (int)Math.ceil(count / 2F);
                maxChildIndexToBeProcessed += count;
                fileSize = 1025;

                if (maxChildIndexToBeProcessed >= totalCount) {
                    endIteration = true;
                }
            } else if (fileSize > MAX_FILE_SIZE) {
                if (count == 1) {
                    endIteration = true;
                }
                count = (int)Math.ceil(count / 2F);
                maxChildIndexToBeProcessed -= count;
            }
        }
        // Truncation dropped the enclosing element, so it is rebuilt around the children.
        if (isTruncatedConfiguration) {
            if (parentElement.equals(DEVICE_LABEL)) {
                //Wrapping the truncated configuration in the device and configuration elements.
                deviceName = executeQuery(ctx, DEVICENAME_XPATH);
                // The device name comes back as a serialized name element and is placed before
                // configuration, inside device.
                resultStr =
                        generateStartTag(DEVICE_LABEL) + deviceName + generateStartTag(CONFIGURATION_LABEL) +
                        resultStr + generateEndTag(CONFIGURATION_LABEL) + generateEndTag(DEVICE_LABEL);
            } else {
                // Any other parent is rebuilt using only its tag name; its attributes are not
                // restored.
                resultStr = generateStartTag(parentElement) + resultStr + generateEndTag(parentElement);
            }
        }
        return resultStr;
    }

    /**
     * Defaults to returning complete results with no size limiting.
     */
    public static Map<String, ArrayList<String>> getDeviceXmlData(int deviceId, BaseXContext ctx,
                                                                  List<String> xPaths) {
        return getDeviceXmlData(deviceId, ctx, xPaths, false);
    }

    /**
     * Maps each requested XPath to its values. Interface oper-status paths are answered by the
     * inventory EJB, and customized-attribute paths by label lookup. All other paths are queried
     * in BaseX and split into items, or evaluated on the context's DOM when BaseX is disabled for
     * it. Any exception ends processing and returns only the entries completed so far; a null ctx
     * gives an empty map.
     */
    public static Map<String, ArrayList<String>> getDeviceXmlData(int deviceId, BaseXContext ctx,
                                                                  List<String> xPaths,
                                                                  boolean shouldFetchLimitedConfiguration) {
        Map<String, ArrayList<String>> xmlConfigs = new HashMap<String, ArrayList<String>>();
        try {
            // The context itself decides between BaseX and DOM evaluation; isBaseXParsingEnabled
            // is not consulted here.
            if (ctx.isBaseXenabled()) {

                for (String xpath : xPaths) {
                    ArrayList<String> values = new ArrayList<String>();
                    // Example:
                    // /device/interface-information/physical-interface[name='ge-0/0/0']/oper-status
                    // asks inventory for the status of ge-0/0/0.
                    if (xpath.contains(INTERFACE_INFORMATION) && xpath.endsWith(OPERATIONAL_STATUS)) {
                        String interfaceName = getInterfaceName(xpath);
                        InventoryManager im = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                        String operStatus = im.getInterfaceStatus(deviceId, interfaceName);
                        values.add(operStatus);
                    } else if (xpath.contains(CUSTOMIZED_ATTRIBUTE)) {
                        // A null or empty label value leaves the list for that path empty.
                        String value = evalElabel(deviceId, xpath);
                        if (value != null && !value.isEmpty()) {
                            values.add(value);
                        }
                    } else {
                        // The separator declaration is prepended so the items can be split apart
                        // afterwards.
                        String resultStr = executeQuery(ctx, ITEM_SEPARATOR_PARESER_XQUERY + xpath);
                        if (shouldFetchLimitedConfiguration) {
                            LOGGER.debug("Fetching limited configuration");
                            // Limiting is applied to the raw result, before it is split into
                            // items.
                            resultStr = getLimitedConfiguration(ctx, resultStr, xpath);
                            LOGGER.debug("After fetching limited configuration");
                        }

                        // Blank items are dropped, so a path that matches nothing maps to an empty
                        // list.
                        String[] splitted = resultStr.split(ITEM_SEPARATOR);
                        for (String str : splitted) {
                            if (str.trim().isEmpty() == false) {
                                values.add(str);
                            }
                        }
                    }

                    // Every processed path gets an entry, even when its list is empty.
                    xmlConfigs.put(xpath, values);
                }
            } else {
                // Without a document, the map comes back empty.
                if (ctx.getDoc() != null) {
                    xmlConfigs.putAll(extractXpathData(ctx.getDoc(), xPaths, deviceId));
                }
            }


        } catch (Exception e) {
            // Errors are logged and the partial map is still returned.
            LOGGER.error("Exception : ", e);
        }

        return xmlConfigs;
    }

    /**
     * Standalone variant that picks BaseX or DOM from the application setting and opens and closes
     * the clubbed database itself.
     */
    public static Map<String, ArrayList<String>> getDeviceXmlData(int deviceId, List<String> xPaths) {
        Map<String, ArrayList<String>> xmlConfigs = new HashMap<String, ArrayList<String>>();

        BaseXContext ctx = null;
        try {
            // When enabled, the clubbed database is opened, and rebuilt first if it is missing.
            if (isBaseXParsingEnabled()) {
                // openDatabase can return null, in which case every query returns "" and each list
                // is empty.
                ctx = openDatabase(deviceId + CLUBBED_XML_SUFFIX);
                for (String xpath : xPaths) {
                    ArrayList<String> values = new ArrayList<String>();
                    if (xpath.contains(INTERFACE_INFORMATION) && xpath.endsWith(OPERATIONAL_STATUS)) {
                        String interfaceName = getInterfaceName(xpath);
                        InventoryManager im = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                        String operStatus = im.getInterfaceStatus(deviceId, interfaceName);
                        values.add(operStatus);
                    } else if (xpath.contains("/customized-attribute[")) {
                        String value = evalElabel(deviceId, xpath);
                        if (value != null && !value.isEmpty()) {
                            values.add(value);
                        }
                    } else {
                        String resultStr = executeQuery(ctx, ITEM_SEPARATOR_PARESER_XQUERY + xpath);
                        String[] splitted = resultStr.split(ITEM_SEPARATOR);
                        for (String str : splitted) {
                            if (str.trim().isEmpty() == false) {
                                values.add(str);
                            }
                        }
                    }
                    xmlConfigs.put(xpath, values);
                }
            } else {
                // The DOM path loads and parses the device XML on every call; a null context gives
                // an empty map.
                ctx = getBaseXContext(deviceId);
                if (ctx != null && ctx.getDoc() != null) {
                    xmlConfigs.putAll(extractXpathData(ctx.getDoc(), xPaths, deviceId));
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception in getDeviceXmlData : ", e);
        } finally {
            // The database is only opened when advanced XPath processing is enabled
            if (isBaseXParsingEnabled()) {
                closeDatabase(deviceId + CLUBBED_XML_SUFFIX, ctx);
            }
        }

        return xmlConfigs;
    }

    /**
     * True only for paths containing "/customized-attribute[" that match one of five prefix
     * patterns: unit, physical interface, logical interface, chassis component or device level.
     */
    public static boolean isCustomizedAttr(String xpath) {
        if (xpath.contains("/customized-attribute[")) {
            // Unit is tested first because the lazy .*? in the interface name of
            // INTERFACE_GROUP_REGEX can also span a unit step.
            Pattern ptn = Pattern.compile(UNIT_GROUP_REGEX); //unit
            Matcher matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                return true;
            }
            ptn = Pattern.compile(PHY_INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                return true;
            }
            ptn = Pattern.compile(INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                return true;
            }
            // Chassis component paths must sit under chassis[name='Chassis'], with any depth of
            // modules before the attribute.
            ptn = Pattern.compile("/device(\\[name=(\"|').*?(\"|')\\])?/chassis\\-inventory/chassis\\[name=(\"|')Chassis(\"|')\\]/.*customized\\-attribute\\[name=(\"|')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                return true;
            }
            // Device-level attributes follow /device directly.
            ptn =
                    Pattern.compile("/device(\\[name=(\"|\').*?(\"|\')\\])?/customized\\-attribute\\[name=(\"|\')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works out the entity class, object name and label name for a customized-attribute path and
     * reads the label value through CliTemplateUIUtils. The patterns are tried in the same order
     * as in isCustomizedAttr, and the first match wins.
     */
    private static String evalElabel(int deviceId, String xpath) {
        String elabelName = null;
        String entityClassName = null;
        String name = null;
        boolean flag = true;

        Pattern ptn = Pattern.compile(UNIT_GROUP_REGEX); //unit
        Matcher matcher = ptn.matcher(xpath);
        // Example:
        // /device/configuration/interfaces/interface[name='ge-0/0/0']/unit[name='0']/customized-attribute[name='color']
        // gives label color, name ge-0/0/0.0 and the ConnectionTerminationPointEntity class.
        if (matcher.find()) {
            flag = false;
            String nonElabelNameString = matcher.group();
            // Removing the matched prefix leaves "color']", and SUFFIX_TO_BE_REPACED2 trims it to
            // the label name.
            String elabelNameTemp = xpath.replace(nonElabelNameString, "");
            elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");

            // Removing everything up to the interface-name quote, then everything from the closing
            // quote on, leaves the interface name.
            String interfaceNameTemp =
                    xpath.replaceFirst(INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
            String interfaceName = interfaceNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED, "");

            // The unit name is extracted the same way using the unit prefix.
            String unitNameTemp = xpath.replaceFirst(UNIT_GROUP_REGEX_TO_BE_REPLACED, "");
            String unitName = unitNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
            // The unit object name is the interface and unit joined by a dot.
            name = interfaceName + "." + unitName;
            entityClassName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity";

        }

        // Physical interface paths use the interface name alone, with the
        // PhysicalTerminationPointEntity class.
        if (flag) {
            ptn = Pattern.compile(PHY_INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                String temp = xpath.replaceFirst(PHY_INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
                name = temp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity";

            }
        }

        // Interfaces under configuration also map to PhysicalTerminationPointEntity, using the
        // interface name.
        if (flag) {
            ptn = Pattern.compile(INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                String temp = xpath.replaceFirst(INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
                name = temp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity";

            }
        }

        // Chassis component paths get a slash-joined component path from getChassisVaildPath as
        // their name, with the EquipmentEntity class.
        if (flag) {

            ptn = Pattern.compile("/device(\\[name=(\"|').*?(\"|')\\])?/chassis\\-inventory/chassis\\[name=(\"|')Chassis(\"|')\\]/.*customized\\-attribute\\[name=(\"|')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                // Can be null if a module step cannot be parsed, and then no lookup is done.
                name = getChassisVaildPath(deviceId, xpath);
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity";

            }

        }
        // Device-level attributes have no object name; the LogicalDevice class alone identifies
        // the target.
        if (flag) {
            ptn =
                    Pattern.compile("/device(\\[name=(\"|\').*?(\"|\')\\])?/customized\\-attribute\\[name=(\"|\')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                entityClassName = "net.jalnero.jmp.jpa.LogicalDevice";
            }
        }
        // A lookup needs a non-blank label name plus either a non-blank object name or the
        // LogicalDevice class. Otherwise null is returned without calling out.
        if (((entityClassName != null && entityClassName.indexOf("LogicalDevice") > -1) ||
            (name != null && !name.trim().equals(""))) &&
            (elabelName != null && !elabelName.trim().equals(""))) {
            // The device id is passed with every lookup, so the name only has to be unique within
            // the device.
            return CliTemplateUIUtils.getElabelValues(deviceId, name, entityClassName, elabelName);
        }
        return null;
    }

    /**
     * Parses the path exactly as evalElabel does and writes the value through CliTemplateUIUtils.
     * A blank or null value, an unmatched path or a missing name returns null without writing.
     */
    public static String addOrUpdateElabel(int deviceId, String xpath, String value) {
        String elabelName = null;
        String entityClassName = null;
        String name = null;
        boolean flag = true;

        Pattern ptn = Pattern.compile(UNIT_GROUP_REGEX); //unit
        Matcher matcher = ptn.matcher(xpath);
        if (matcher.find()) {
            flag = false;
            String nonElabelNameString = matcher.group();
            String elabelNameTemp = xpath.replace(nonElabelNameString, "");
            elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");

            String interfaceNameTemp =
                    xpath.replaceFirst(INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
            String interfaceName = interfaceNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED, "");

            String unitNameTemp = xpath.replaceFirst(UNIT_GROUP_REGEX_TO_BE_REPLACED, "");
            String unitName = unitNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
            name = interfaceName + "." + unitName;
            entityClassName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity";

        }

        if (flag) {
            ptn = Pattern.compile(PHY_INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                String temp = xpath.replaceFirst(PHY_INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
                name = temp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity";

            }
        }

        if (flag) {
            ptn = Pattern.compile(INTERFACE_GROUP_REGEX);
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                String temp = xpath.replaceFirst(INTERFACE_GROUP_REGEX_TO_BE_REPLACED, "");
                name = temp.replaceFirst(SUFFIX_TO_BE_REPACED, "");
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity";

            }
        }

        if (flag) {

            ptn = Pattern.compile("/device(\\[name=(\"|').*?(\"|')\\])?/chassis\\-inventory/chassis\\[name=(\"|')Chassis(\"|')\\]/.*customized\\-attribute\\[name=(\"|')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                flag = false;
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                name = getChassisVaildPath(deviceId, xpath);
                entityClassName = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity";

            }

        }
        if (flag) {
            ptn =
                    Pattern.compile("/device(\\[name=(\"|\').*?(\"|\')\\])?/customized\\-attribute\\[name=(\"|\')");
            matcher = ptn.matcher(xpath);
            if (matcher.find()) {
                String nonElabelNameString = matcher.group();
                String elabelNameTemp = xpath.replace(nonElabelNameString, "");
                elabelName = elabelNameTemp.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                entityClassName = "net.jalnero.jmp.jpa.LogicalDevice";
            }
        }
        // Same preconditions as the read path, plus a non-blank value.
        if (((entityClassName != null && entityClassName.indexOf("LogicalDevice") > -1) ||
            (name != null && !name.trim().equals(""))) &&
            (elabelName != null && !elabelName.trim().equals("")) && (value != null &&
                                                                      !value.trim().equals(""))) {
            return CliTemplateUIUtils.addOrUpdateElabel(deviceId, name, entityClassName, elabelName,
                                                        value);
        }
        return null;
    }

    /**
     * Converts a chassis customized-attribute path into a slash-joined component path that starts
     * with the device id. Example for device 42:
     * .../chassis[name='Chassis']/chassis-module[name='FPC 0']/chassis-sub-module[name='PIC
     * 1']/customized-attribute[name='x'] gives "42/Chassis/FPC 0/PIC 1".
     */
    private static String getChassisVaildPath(int deviceId, String xpathParam) {
        String xpath = xpathParam;
        Pattern ptn =
            Pattern.compile  ("/device(\\[name=(\"|\').*?(\"|\')\\])?/chassis\\-inventory/chassis\\[name=(\"|\')Chassis(\"|\')\\]/");
        Matcher matcher = ptn.matcher(xpath);
        String path = null;
        if (matcher.find()) {
            // The path always starts with the device id and the Chassis component, whatever the
            // modules are.
            path = deviceId + "/Chassis";
            String temp = matcher.group();
            xpath = xpath.replace(temp, "");
            // After the chassis prefix is removed, each piece is one module step, and the last
            // piece is the customized-attribute step.
            String[] splittedPath = xpath.split(SLASH_LEBEL);
            // The last piece is skipped because it holds the attribute, not a component.
            for (int i = 0; i < splittedPath.length - 1; i++) {
                // Piece i must start with the depth-i module prefix. Removing it and then the
                // closing quote-bracket leaves the component name.
                String tempo = splittedPath[i].replaceFirst(SPLITTED_CHASSIS_XPATH[i], "");
                if (tempo == null || tempo.trim().equals("")) {
                    return null;
                }
                // A piece that is left blank at either step makes the whole path invalid, and null
                // is returned.
                tempo = tempo.replaceFirst(SUFFIX_TO_BE_REPACED2, "");
                if (tempo == null || tempo.trim().equals("")) {
                    return null;
                }
                path = path + "/" + tempo;
            }
            return path;
        }
        return null;
    }

    /**
     * DOM fallback with the same special cases as the BaseX path. Attribute and text matches
     * return their text. Any other node is copied into its own document and serialized as XML.
     */
    private static Map<String, ArrayList<String>> extractXpathData(Document doc, List<String> xPaths,
                                                                   int deviceId) {
        Map<String, ArrayList<String>> xmlConfigs = new HashMap<String, ArrayList<String>>();
        try {
            for (String xPath : xPaths) {
                ArrayList<String> xpathresults = new ArrayList<String>();
                // Oper-status paths still go to the inventory EJB even without BaseX.
                if (xPath.contains(INTERFACE_INFORMATION) && xPath.endsWith(OPERATIONAL_STATUS)) {
                    String interfaceName = getInterfaceName(xPath);
                    InventoryManager im = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                    String operStatus = im.getInterfaceStatus(deviceId, interfaceName);
                    xpathresults.add(operStatus);
                } else if (xPath.contains(CUSTOMIZED_ATTRIBUTE)) {
                    // Here only null is skipped, so an empty label value becomes an entry, unlike
                    // in the BaseX branches.
                    String value = evalElabel(deviceId, xPath);
                    if (value != null) {
                        xpathresults.add(value);
                    }
                } else {
                    NodeList rs = null;
                    try {
                        // Paths are evaluated relative to the document's first child, as in
                        // evalXpath.
                        rs = (NodeList) evalXpath(doc, xPath, XPathConstants.NODESET);
                        if (rs != null && rs.getLength() > 0) {
                            for (int i = 0; i < rs.getLength(); i++) {
                                Node node = rs.item(i);
                                // Attribute and text nodes give plain strings; elements give
                                // serialized XML.
                                if (node.getNodeType() == Node.ATTRIBUTE_NODE || node.getNodeType() == Node.TEXT_NODE) {
                                    xpathresults.add(node.getTextContent());
                                } else {
                                    // Importing the node into a new document lets it be serialized
                                    // without its ancestors.
                                    Document rdoc = buildDoc();
                                    rdoc.appendChild(rdoc.importNode(node, true));
                                    xpathresults.add(XmlConfigUtils.doc2Xml(rdoc));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An invalid expression is logged and maps to an empty list, and
                        // processing moves on to the next path.
                        LOGGER.error("Invalid Xpath expression ::" + xPath);
                    }
                }
                xmlConfigs.put(xPath, xpathresults);
            }
        } catch (Exception e) {
            LOGGER.error("Exception occured while evaluating xpath ::", e);
        }
        return xmlConfigs;
    }

    /**
     * Returns the text between the quotes after /physical-interface[name=, e.g. "ge-0/0/0" for
     * .../physical-interface[name='ge-0/0/0']/oper-status. Returns null when there is no such
     * step.
     */
    public static String getInterfaceName(String xpath) {
        // /interface-information/physical-interface[name=interface_name]
        Matcher m = Pattern.compile("/physical-interface\\[name=[\"|'](.*?)[\"|']]").matcher(xpath);

        String interfaceName = null;
        // Only the first physical-interface step in the path is used.
        if (m.find()) {
            interfaceName = m.group(1);
        }
        return interfaceName;
    }


    /**
     * Logs the elapsed milliseconds of the lookup even when it throws.
     */
    public static List<Integer> getMatchingContextIds(int deviceid,
                                                      Map<Integer, String> contextMap,
                                                      String contextParam) throws JMPException {
        long startime = System.currentTimeMillis();
        try {
            return getMatchingContextIdsInternal(deviceid, contextMap, contextParam);
        } finally {
            long endime = System.currentTimeMillis();
            LOGGER.info("Time Spent on getMatchingContextIds is " + (endime - startime));
        }
    }

    /**
     * Returns the ids whose context XPath covers every node selected by the target context, using
     * one BaseX query for all ids. When BaseX is disabled, the inventory EJB answers instead. Any
     * failure is wrapped in JMPException, and the database is always closed.
     */
    private static List<Integer> getMatchingContextIdsInternal(int deviceid,
                                                               Map<Integer, String> contextMap,
                                                               String contextParam) throws JMPException {
        BaseXContext ctx = null;
        try {
            if (isBaseXParsingEnabled()) {
                String executionTargetContextXPath = contextParam;
                ctx = openDatabase(deviceid + CLUBBED_XML_SUFFIX);

                // A blank or "/" target is treated as /device, the whole device.
                if (executionTargetContextXPath == null ||
                    executionTargetContextXPath.trim().equals("") ||
                    executionTargetContextXPath.trim().equals("/")) {
                    executionTargetContextXPath = "/device";
                }

                ArrayList<Integer> idsOfMatchingContext = new ArrayList<Integer>();
                StringBuilder queryToExecute = new StringBuilder(
                    "concat(");
                // Counts how many per-id expressions were added. With none, no query runs and only
                // "//" ids are returned.
                int count = 0;
                String partQueryToExecute;
                for (Integer id : contextMap.keySet()) {
                    String executionObjectContextXpath = contextMap.get(id);
                    // If any of execution object context is empty, then it is assumed to be a device context
                    if (executionObjectContextXpath == null ||
                        executionObjectContextXpath.trim().equals("") ||
                        executionObjectContextXpath.trim().equals("/")) {
                        executionObjectContextXpath = "/device";
                    }
                    try {
                        //If execution object context is an absolute path then a match will be
                        // found always.
                        if (executionObjectContextXpath.equals("//")) {
                            idsOfMatchingContext.add(id);
                            continue;
                        } else {
                            // Each id adds if(count((target) intersect (object)) = count(target))
                            // then 'id' else '-1',',', so an id matches when every target node is
                            // also selected by its context. If the target selects nothing, both
                            // counts are 0 and every id matches.
                            partQueryToExecute =
                                    "if(count((" + executionTargetContextXPath + " ) intersect ( " + 
                                    executionObjectContextXpath + " )) = count(" + executionTargetContextXPath +
                                    ")) then '" + id + "' else '-1',',',";
                            queryToExecute = queryToExecute.append(partQueryToExecute);
                            count++;
                        }
                    } catch (Exception e) {
                        LOGGER.error("Failed to process " + executionObjectContextXpath + " due to " + e.getMessage());
                    }
                }
                String commaSeperatedExecutoinObjectIds;
                String[] ids;
                if (count > 0) {
                    // Replaces the trailing comma with ")" to close the concat call.
                    String queryToExecuteToString = 
                        queryToExecute.replace(queryToExecute.length() - 1, queryToExecute.length(), ")").toString();
                    commaSeperatedExecutoinObjectIds =
                            executeQuery(ctx, queryToExecuteToString);
                    // For ids 5 and 7 where only 5 matches, the result is "5,-1,", which splits
                    // into "5" and "-1".
                    ids = commaSeperatedExecutoinObjectIds.split(",");
                    for (String id : ids) {
                        // The digits-only check drops the "-1" markers and any empty pieces.
                        if (id != null && id.matches("[0-9]+")) {
                            idsOfMatchingContext.add(Integer.parseInt(id));
                        }
                    }
                }
                LOGGER.debug("Matching ids for context " + executionTargetContextXPath + " :" + idsOfMatchingContext);
                return idsOfMatchingContext;
            } else {
                InventoryManager inventorymanager =
                    (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                return inventorymanager.getMatchingContextIds(deviceid, (HashMap<Integer, String>) (contextMap),
                                                              contextParam);
            }

        } catch (Exception e) {
            throw new JMPException("Failed to get matching context ids", e);
        } finally {
            // closeDatabase accepts the null context left by the non-BaseX branch.
            closeDatabase(deviceid + CLUBBED_XML_SUFFIX, ctx);
        }
    }

    /**
     * Returns the context ids that match on every device. The list starts with all keys of
     * contextMap and is narrowed with retainAll for each device in turn. A device whose processing
     * throws before retainAll leaves the list as it was.
     */
    public static ArrayList<Integer> getMatchingContextIds(HashMap<Integer, String> devicecontextsMap,
                                                           HashMap<Integer, String> contextMap) throws JMPException {

        try {
            if (isBaseXParsingEnabled()) {

                // Copying the key set lets retainAll narrow the list without changing contextMap.
                ArrayList<Integer> resultantIdsLIst = new ArrayList<Integer>(contextMap.keySet());
                HashMap<String, String> validatedConfigletContext = null;
                for (Integer deviceId : devicecontextsMap.keySet()) {
                    BaseXContext ctx = null;
                    // The cache is reset per device, because whether an XPath matches depends on
                    // that device's data and context.
                    validatedConfigletContext = new HashMap<String, String>();
                    long millSec = Calendar.getInstance().getTimeInMillis();
                    ArrayList<Integer> idsOfMatchingContext = new ArrayList<Integer>();
                    try {
                        LOGGER.debug("Before Open the BaseX database >>>");
                        ctx = openDatabase(deviceId + CLUBBED_XML_SUFFIX);
                        LOGGER.debug("After Open the BaseX database >>>");
                        String context = devicecontextsMap.get(deviceId);
                        // A device without a stored context is checked against /device.
                        if (context == null) {
                            context = "/device";

                        }
                        LOGGER.debug("intersection BaseX  Query ### START ### ");
                        for (Integer id : resultantIdsLIst) {
                            String xpath = contextMap.get(id);
                            if (xpath == null || xpath.trim().equals("") || xpath.trim().equals(SLASH_LEBEL)) {
                                xpath = "/device";
                            }

                            // Ids that share an XPath string reuse the earlier outcome instead of
                            // querying again.
                            if (validatedConfigletContext.get(xpath) != null) {
                                if (validatedConfigletContext.get(xpath).equals("Valid")) {
                                    idsOfMatchingContext.add(id);
                                }
                                continue;
                            }

                            try {
                                // "//" and an exact match with the device context are accepted
                                // without a query.
                                if (xpath.equals("//") || xpath.equals(context)) {
                                    validatedConfigletContext.put(xpath, "Valid");
                                    idsOfMatchingContext.add(id);
                                } else {
                                    // The query returns the text "true" when every node of the
                                    // device context is also selected by the XPath.
                                    String intersection =
                                        executeQuery(ctx, "count(" + context + ") = count(( " + context +
                                                     " ) intersect ( " + xpath + " ))");
                                    // Any other answer, including "" from a failed query, marks
                                    // the XPath invalid for this device.
                                    if (intersection.equals("true")) {
                                        validatedConfigletContext.put(xpath, "Valid");
                                        idsOfMatchingContext.add(id);
                                    } else {
                                        validatedConfigletContext.put(xpath, "Invalid");
                                    }
                                }
                            } catch (Exception e) {
                                LOGGER.error("Failed to process " + xpath + " due to ", e);
                            }
                        }
                        LOGGER.debug("intersection BaseX Query ### END   ### ");

                        // Keeps only ids that matched on this device as well as on all earlier
                        // ones.
                        resultantIdsLIst.retainAll(idsOfMatchingContext);

                    } catch (Exception e) {
                        // A failure for one device is logged, and the loop moves on to the next
                        // device.
                        LOGGER.error("Error while matching context Ids due to: ", e);
                    } finally {
                        // Each device's database is closed before the next one is opened.
                        closeDatabase(deviceId + CLUBBED_XML_SUFFIX, ctx);
                    }
                    LOGGER.debug(" For Device [ " + deviceId + " ]  duration :" + (Calendar.getInstance().getTimeInMillis() - millSec));

                }
                // The result keeps contextMap's key-set order.
                return resultantIdsLIst;
            } else {
                // The inventory EJB does the matching when BaseX parsing is disabled.
                InventoryManager inventorymanager =
                    (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                return inventorymanager.getMatchingContextIds(devicecontextsMap, contextMap);
            }
        } catch (Exception e) {
            throw new JMPException("Failed to get matching context ids", e);
        }
    }

    /**
     * Publishes an Update BaseXDBNotification for the device on the BaseXDeviceResync topic as a
     * JMS ObjectMessage.
     */
    public static void notifyBaseXResync(int deviceId) {
        BaseXDBNotification notifMsg = new BaseXDBNotification();
        notifMsg.setDeviceId(deviceId);
        // Update is used for every resync, whether it follows creation or removal.
        notifMsg.setNotificationType(BaseXDBNotification.NotificationType.Update);

        NotificationUtils utils = new NotificationUtils();
        try {
            // The session is created through NotificationUtils, which also sends the message and
            // holds the connection state released in cleanupJMS.
            TopicSession ts =
                (TopicSession) utils.createJMS(null, "topic/BaseXDeviceResync",
                                               "topic");
            ObjectMessage objMessage = ts.createObjectMessage();
            objMessage.setObject(notifMsg);
            utils.sendJMS(objMessage);
        } catch (JMSException e) {
            LOGGER.error("Encountered exception when publishing to BaseX DB", e);
        } catch (NamingException e) {
            // ignored
        } finally {
            // JMS resources are released whether publishing succeeded, failed or was skipped.
            utils.cleanupJMS();
        }

    }


    /**
     * Checks an expression by running it against the dummy database, and throws
     * XPathExpressionException if BaseX rejects it. If the dummy database cannot be opened, ctx is
     * null, testExecuteQuery returns "" and nothing is thrown.
     */
    public static void validatXpath(String xpath) throws XPathExpressionException {
        boolean isvalid = true;
        BaseXContext ctx = null;
        try {
            // openDatabase does not throw, so only a failing query sets isvalid to false.
            ctx = openDatabase(DUMMY_XML_DB_NAME);
            // The result is discarded; only whether an exception occurs matters.
            testExecuteQuery(ctx, xpath);
        } catch (Exception e) {
            isvalid = false;
        } finally {
            closeDatabase(DUMMY_XML_DB_NAME, ctx);
        }
        // The exception is thrown after the finally block, so the database is already closed.
        if (!isvalid) {
            throw new javax.xml.xpath.XPathExpressionException("Invalid Xpath");
        }
    }

    /**
     * Reads the Advanced-Xpath-Processing application setting on every call. It is true only when
     * the value equals "true" ignoring case; a lookup failure or missing value gives false.
     */
    public static boolean isBaseXParsingEnabled() {
        try {
            AppSettingsManager asManager =
                (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
            // The null third argument is passed as is to getLeafNodeValueByPath.
            String advancedXpathProcessing =
                asManager.getLeafNodeValueByPath("cmp", "/configuration/CLIConfiglets/Advanced-Xpath-Processing",
                                                 null);
            if (advancedXpathProcessing != null &&
                advancedXpathProcessing.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("Error while getting application settings info for baseX due to: " +
                         e.getMessage());
        }
        return false;
    }

    /**
     * Searches the device's configuration database (the plain device-id name) for elements whose
     * name or description contains the text, and returns their paths. Empty results are dropped.
     */
    public static ArrayList<String> getFilteredXPaths(int deviceid, String filteredText) {
        ArrayList<String> xmlConfigs = new ArrayList<String>();
        BaseXContext ctx = null;
        try {
            // The configuration database is opened, and rebuilt from inventory if it is missing.
            ctx = openDatabase(deviceid + "");
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // Single quotes are doubled to stay inside the XQuery string literal
            paramMap.put(VTL_FILTER_TEXT_PARAM, filteredText == null ? null : filteredText.replace("'", "''"));
            String xquery =
                CliTemplateUIUtils.parseTemplate(FILTER_XML_VTL_TEXT, paramMap);
            // The separator declaration lets paths that contain spaces be split apart correctly.
            String resultStr = executeQuery(ctx, ITEM_SEPARATOR_PARESER_XQUERY + xquery);
            // Splitting an empty result gives one empty piece, which the isEmpty check removes.
            String[] splitted = resultStr.split(ITEM_SEPARATOR);
            for (String str : splitted) {
                if (str.isEmpty() == false) {
                    xmlConfigs.add(str);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception in getDeviceXmlData : ", e);
        } finally {
            closeDatabase(deviceid + "", ctx);
        }
        return xmlConfigs;
    }
}
