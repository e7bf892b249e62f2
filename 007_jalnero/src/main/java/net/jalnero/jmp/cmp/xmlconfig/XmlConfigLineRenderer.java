/*
 * Turns a DOM document holding a device configuration into a list of set-style CLI lines, one per
 * leaf. render checks the document and starts a recursive walk from the root element alongside a
 * schema XmlDataPath. traverseAndRender keeps a stack of NodeInfo frames for the current path and
 * steps the schema path in step with the XML, choosing collection entries and union members as it
 * goes. At each leaf it asks toString to flatten the stack into one line. Key children of
 * collection entries are printed beside their parent instead of on their own lines, and
 * activate/deactivate attributes yield extra lines for the ancestors that carry them.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances hold only the comment flag. The ancestor stack and the output list live for one render
 * call and are passed down the recursion, while the two static tables are shared by all instances
 * and filled once when the class loads.
 */
public class XmlConfigLineRenderer {
    private static final Logger logger = Logger
            .getLogger(XmlConfigLineRenderer.class);

    /**
     * Maps a slash-separated element path, relative to the root and without the root's name, to
     * the word printed for that element. An empty value drops the element's name so only its text
     * or keys show, which is how interfaces/interface renders as the interface's key alone. A
     * non-empty value renames it, as from-zone-name becoming from-zone. computeNodeName looks up
     * element paths here and computeKeyNodeName looks up key paths.
     */
    protected static Map<String, String> specialHandling = new Hashtable<String, String>();
    /**
     * Element names whose subtrees traverseAndRender never visits; only the keys are read and the
     * values are unused.
     */
    protected static Map<String, String> skippableNodes = new Hashtable<String, String>();

    /**
     * One frame of the ancestor stack: the element, its operation word taken from attributes, an
     * optional operand for insert, the rendered name (never null but possibly empty) and, for
     * collection entries only, the key child elements.
     */
    protected class NodeInfo {
        Node node = null;
        String operation = null;
        String operand = null;
        String nodeName = null;
        ArrayList<Node> keyNodes = null;
    }

    /**
     * When true, an element carrying a comment attribute gets a #(...) line before the lines of
     * its subtree; it is off by default.
     */
    private boolean supportJunosComment = false;

    static {
        specialHandling.put("bridge-domains/domain", "");
        specialHandling.put("interfaces/interface", "");
        specialHandling.put("logical-systems/interfaces/interface", "");
        specialHandling.put("routing-instances/instance", "");
        specialHandling.put("groups/routing-instances/instance", "");
        specialHandling.put("logical-systems/routing-instances/instance", "");
        specialHandling.put("class-of-service/interfaces/interface", "");
        specialHandling.put(
                "class-of-service/interfaces/interface/classifiers"
                        + "/inet-precedence/classifier-name", "");
        specialHandling.put("interfaces/interface/unit/family/inet/filter"
                + "/input/filter-name", "");
        specialHandling.put("interfaces/interface/unit/family/inet"
                + "/unnumbered-address/source", "");
        specialHandling.put(
                "interfaces/interface/gigether-options/redundant-parent/parent",
                "");
        specialHandling.put(
                "snmp/v3/target-parameters/notify-filter/filter",
                "");
        specialHandling.put(
                "routing-options/autonomous-system/as-number",
                "");
        specialHandling.put(
                "system/syslog/file/contents",
                "");
        specialHandling.put(
                "system/syslog/user/contents",
                "");
        specialHandling.put("security/policies/policy", "");
        specialHandling.put("security/policies/policy/from-zone-name",
                "from-zone");
        specialHandling.put("security/policies/policy/to-zone-name",
                "to-zone");
        specialHandling.put("security/address-book/address/ip-prefix", "");
        specialHandling.put("security/log/file/filename",
                "name");
        specialHandling.put("security/log/stream/host/ipaddr", "");
        specialHandling.put("security/nat/proxy-arp/interface/address"
                + "/to/ipaddr", "");
        specialHandling.put("security/nat/source/pool/host-address-base/ipaddr",
                "");
        specialHandling.put(
                "security/nat/source/pool/routing-instance/ri-name",
                "");
        specialHandling.put(
                "security/nat/source/pool/overflow-pool/pool-name",
                "");
        specialHandling.put(
                "security/nat/source/pool/port/range/low",
                "");
        specialHandling.put(
                "security/nat/source/pool/port/range/to/high",
                "");
        specialHandling.put(
                "security/nat/source/rule-set/rule/then/source-nat/pool/pool-name",
                "");
        specialHandling.put("security/nat/source/rule-set/rule/src-nat-rule-match",
                "match");
        specialHandling.put("security/nat/source/rule-set/rule/src-nat-rule-match"
                + "/destination-port/dst-port", "");
        specialHandling.put("security/nat/source/rule-set/rule/src-nat-rule-match"
                + "/destination-port/low", "");
        specialHandling.put("security/nat/source/rule-set/rule/src-nat-rule-match"
                + "/destination-port/to/high", "");
        specialHandling.put(
                "security/nat/destination/pool/address/ipaddr",
                "");
        specialHandling.put("security/nat/destination/pool/address/to/ipaddr",
                "");
        specialHandling.put(
                "security/nat/destination/rule-set/rule/dest-nat-rule-match",
                "match");
        specialHandling.put("security/nat/destination/rule-set/rule/dest-nat-rule-match"
                + "/source-address/src-addr", "");
        specialHandling.put("security/nat/destination/rule-set/rule/dest-nat-rule-match"
                + "/destination-address/dst-addr", "");
        specialHandling.put("security/nat/destination/rule-set/rule/dest-nat-rule-match"
                + "/destination-port/dst-port", "");
        specialHandling.put("security/nat/static/rule-set/rule/static-nat-rule-match",
                "match");
        specialHandling.put("security/nat/static/rule-set/rule/static-nat-rule-match"
                + "/destination-address-name/dst-addr-name", "");
        specialHandling.put("security/nat/static/rule-set/rule/then/static-nat"
                + "/prefix-name/addr-prefix-name", "");
        specialHandling.put(
                "system/syslog/file/contents",
                "");
        specialHandling.put("groups/interfaces/interface", "");
        specialHandling.put("groups/vlans/vlan", "");
        specialHandling.put("vlans/vlan", "");
        specialHandling.put(
                "system/login/user/authentication/ssh-rsa/name",
                "");
        specialHandling.put(
                "system/root-authentication/ssh-rsa/name",
                "");
        specialHandling.put(
                "system/syslog/user/contents",
                "");
        specialHandling.put(
                "system/services/outbound-ssh/client/servers",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/metric/metric-value",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/metric2/metric-value",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/metric3/metric-value",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/metric4/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/metric/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/metric2/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/metric3/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/metric4/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/metric/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/metric2/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/metric3/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/metric4/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/metric/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/metric2/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/metric3/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/metric4/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/preference/metric-value",
                "");
        specialHandling.put(
                "routing-options/static/route/preference2/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/preference/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-options/static/route/preference2/metric-value",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/preference/metric-value",
                "");
        specialHandling.put(
                "routing-instances/instance/routing-options/static/route/preference2/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/preference/metric-value",
                "");
        specialHandling.put(
                "logical-systems/routing-instances/instance/routing-options/static/route/preference2/metric-value",
                "");
        skippableNodes.put("undocumented", "undocumented");
        skippableNodes.put("junos:comment", "junos:comment");
    }

    /**
     * set support Junos Comment for JC config line
     * @param sjc
     *          - flag for support Junos Comment
     */
    public void setSupportJunosComment(boolean sjc) {
        supportJunosComment = sjc;
    }

    /**
     * Returns null, after a warning, when the document is null or does not have exactly one child
     * node; otherwise it returns the lines in document order, possibly none. The version string
     * only feeds the schema id, which picks the schema root path for the walk.
     */
    public List<String> render(Document xmldoc, String junosVersionStr)
            throws Exception {
        if (xmldoc == null) {
            logger.warn("Empty document found");
            return null;
        }
        NodeList docNodes = xmldoc.getChildNodes();
        //  will be true for an empty document
        if (docNodes == null) {
            logger.warn("Empty document found");
            return null;
        }
        // Document children include comments and processing instructions as well as the root
        // element, so any such node at top level gets the document rejected here.
        if (docNodes.getLength() != 1) {
            logger.warn("Not a valid DMI config");
            return null;
        }
        ArrayList<String> renderedConfig = new ArrayList<String>();
        ArrayList<NodeInfo> ancestorInfo = new ArrayList<NodeInfo>();
        Node node = docNodes.item(0);
        // For a version string v the id is v followed by :configuration.
        String schemaId = junosVersionStr + ":configuration";
        XmlDataPath nodeDataPath = XmlDataPathFactory.createRootPath(
                "XmlConfigMgr", "0", schemaId);
        // The ancestor stack starts empty; traverseAndRender pushes and pops its own frame, so the
        // stack is empty again when this returns.
        traverseAndRender(node, nodeDataPath, ancestorInfo, renderedConfig);
        return renderedConfig;
    }

    /**
     * Returns the key child elements of a collection entry in document order, not schema order.
     * Key names are the schema children flagged as key fields. The scan stops once it has matched
     * as many elements as there are key names, so a repeated key element counts toward that total.
     * With no key fields or no matches the list is empty, never null.
     */
    protected ArrayList<Node> getKeyNodes(XmlDataPath nodeDataPath,
                                          NodeList childNodes) {

        ArrayList<Node> retval = new ArrayList<Node>();

        //  First, get the names of the keys.
        Set<String> keyNames = new HashSet<String>();
        List<XmlDataPath> childDataPaths = nodeDataPath.getChildren();
        for (XmlDataPath childDataPath: childDataPaths) {
            if (childDataPath.isKeyField()) {
                keyNames.add(childDataPath.getName());
            }
        }
        //  Then, look through the XML config for nodes with the key names.
        if (keyNames.size() > 0) {
            int foundKeys = 0;
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                //  Assume a key is not embedded inside another object.
                if (childNode.getNodeType() == Node.ELEMENT_NODE &&
                        keyNames.contains(childNode.getNodeName())) {
                    foundKeys++;
                    retval.add(childNode);
                    if (foundKeys == keyNames.size()) {
                        return retval;
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Returns the trimmed text of the element's first child when that child is a text node, or
     * null when there is no such child or the text is blank. Only the first child is read, so for
     * an element with child elements the whitespace before the first one trims to nothing and
     * gives null.
     */
    protected String getNodeText(Node node) {
        String retval = null;
        Node textNode = node.getFirstChild();
        if ((textNode != null) && (textNode.getNodeType() == Node.TEXT_NODE)) {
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
     * Gives the label printed before a key's value when an entry has several keys: the
     * specialHandling value for parentPath/keyName if listed (possibly empty), else the key
     * element's own name.
     */
    protected String computeKeyNodeName(Node keyNode, String nodePath) {
        StringBuffer keyNodePath = new StringBuffer();
        keyNodePath.append(nodePath).append('/').append(keyNode.getNodeName());
        String specialName = specialHandling.get(keyNodePath.toString());
        return specialName != null ? specialName : keyNode.getNodeName();
    }

    /**
     * Each match is either a double-quoted run, quotes included, or a run of non-whitespace
     * characters.
     */
    private static String regexToken = "\"([^\"]*)\"|(\\S+)";

    /**
     * True when the text holds more than one token under regexToken. Both branches count alike, so
     * a quoted run counts as one token: the text a b gives two tokens and is true, while a lone
     * word, or one quoted run alone, gives one token and is false.
     */
    private boolean isMultipleWordNode(String nodeText) {
        boolean res = false;
        int count = 0;
        Matcher m = Pattern.compile(regexToken).matcher(nodeText);
        while (m.find()) {
            if (m.group(1) != null) {
                count++;
            } else {
                count++;
            }
        }

        if (count > 1) {
            res = true;
        }
        return res;
    }

    /**
     * build Junos Comment line
     * @param ancestorInfo
     *          - node path
     * @param jcContent
     *          - Junos Comment content
     * @return jc string line
     */
    private String buildJCLine(ArrayList<NodeInfo> ancestorInfo, String jcContent) {
        StringBuilder buf = new StringBuilder();
        buf.append("#(");
        String cliContent = toString(ancestorInfo, false);
        if (cliContent == null) {
            return null;
        }
        // The stack is rendered without activity handling, and everything up to and including the
        // first space is cut, which drops the leading operation word. For stack text set system
        // host-name r1 and comment c, the result is #(system host-name r1 ) c, keeping the
        // trailing space from toString. A null from toString, when the line is suppressed, yields
        // no comment line.
        cliContent = cliContent.substring(cliContent.indexOf(" ") + 1);
        if (cliContent == null) {
            return null;
        }
        buf.append(cliContent);
        buf.append(") ");
        buf.append(jcContent);
        return buf.toString();
    }

    /**
     * Flattens a stack of NodeInfo frames into one CLI line in two passes. The first pass picks
     * the operation word: it starts as set, and any frame whose operation is other than create,
     * replace, activate or deactivate (such as delete or insert) overrides it along with its
     * operand, the deepest such frame winning. Activate and deactivate are only remembered. The
     * second pass prints the word, then each frame's name, key values and own text, each followed
     * by a space, and finally the operand.
     */
    private String toString(ArrayList<NodeInfo> nodeInfoList, boolean processActivity) {
        StringBuilder buf = new StringBuilder();
        String operation = "set";
        String operand = null;
        boolean hasActivity = false;
        String activityValue = null;

        for (NodeInfo nodeInfo: nodeInfoList) {
            if ("activate".equalsIgnoreCase(nodeInfo.operation) ||
                    "deactivate".equalsIgnoreCase(nodeInfo.operation)) {
                hasActivity = true;
                activityValue = nodeInfo.operation;
            }
            if (nodeInfo.operation != null &&
                    !nodeInfo.operation.equalsIgnoreCase("create") &&
                    !"activate".equalsIgnoreCase(nodeInfo.operation) &&
                    !"deactivate".equalsIgnoreCase(nodeInfo.operation) &&
                    !nodeInfo.operation.equalsIgnoreCase("replace")) {
                operation = nodeInfo.operation;
                operand = nodeInfo.operand;
            }
        }

        // In activity mode the deepest activate or deactivate frame replaces whatever word the
        // first pass chose.
        if (processActivity && hasActivity) {
            operation = activityValue;
        }

        StringBuffer nodePath = null;
        int txtCount = 0;
        for (int i = 0; i < nodeInfoList.size(); i++) {
            NodeInfo nodeInfo = nodeInfoList.get(i);
            // The operation word is printed only when the first frame is a root named
            // configuration. That frame adds no name or text, and nodePath then starts from the
            // next frame so it matches the root-relative paths in specialHandling.
            if (i == 0 && nodeInfo.node.getNodeName().equals("configuration")) {
                buf.append(operation).append(' ');
            } else {
                if (nodePath == null) {
                    nodePath = new StringBuffer();
                    nodePath.append(nodeInfo.node.getNodeName());
                } else {
                    nodePath.append('/').append(nodeInfo.node.getNodeName());
                }

                if (!nodeInfo.nodeName.isEmpty()) {
                    buf.append(nodeInfo.nodeName).append(' ');
                }
                if (nodeInfo.keyNodes != null) {
                    for (Node keyNode: nodeInfo.keyNodes) {
                        // A key's label is printed only when the entry has more than one key. A
                        // single key shows its value alone, giving set interfaces ge-0/0/0 ...
                        // when name is the interface's only key.
                        if (nodeInfo.keyNodes.size() > 1) {
                            buf.append(computeKeyNodeName(keyNode,
                                    nodePath.toString())).append(' ');
                        }
                        String nodeText = getNodeText(keyNode);
                        if (nodeText != null) {
                            // Multi-word values are wrapped in double quotes and each newline
                            // becomes a backslash followed by n, keeping the line on one row;
                            // single tokens go out as they are.
                            if (isMultipleWordNode(nodeText)) {
                                // Replace the \n character in string with \\n
                                nodeText = nodeText.replaceAll("\n", "\\\\n");
                                buf.append("\"").append(nodeText)
                                        .append("\"").append(' ');
                            } else {
                                buf.append(nodeText).append(' ');
                            }
                            txtCount++;
                        }
                    }
                }

                String nodeText = getNodeText(nodeInfo.node);
                // Activity lines leave out each frame's own text, so they name the path and keys
                // but no leaf value; key values still count toward txtCount.
                if ((nodeText != null) && (!processActivity)) {
                    if (isMultipleWordNode(nodeText)) {
                        // Replace the \n character in string with \\n
                        nodeText = nodeText.replaceAll("\n", "\\\\n");
                        buf.append("\"").append(nodeText).append("\"").append(' ');
                    } else {
                        buf.append(nodeText).append(' ');
                    }
                    txtCount++;
                }
            }
        }
        // The operand follows the last path element: an element with insert=before and name=x
        // gives operand before x, so the line starts with insert and ends with before x.
        if (operand != null) {
            buf.append(operand);
        }

        // A set line with no key or element text anywhere on the path is dropped when some frame
        // is activate or deactivate. In activity mode the word is the activity value, never set,
        // so only normal lines are dropped here.
        if (txtCount == 0 && hasActivity && "set".equalsIgnoreCase(operation)) {
            return null;
        } else {
            return buf.toString();
        }
    }

    /**
     * Counts repeated child names under one parent: the first call for a name yields 0, the next
     * 1, then 2, which picks the matching collection or list entry in the schema. A fresh map is
     * made for each parent, so counts restart under every element.
     */
    protected int incrementIndex(HashMap<String, Integer> nodeIndexMap,
                                 String nodeName) {
        Integer index = nodeIndexMap.get(nodeName);
        if (index == null) {
            index = 0;
        } else {
            index = index + 1;
        }
        nodeIndexMap.put(nodeName, index);
        return index;
    }

    /**
     * Sets the frame's operation from attributes, checked in a fixed order with only the first one
     * found applied. inactive gives deactivate; then operation gives its own value; then insert
     * gives insert, with operand set to the insert value, a space and the name attribute's value
     * when both exist; then active gives activate. With none of them the operation stays null,
     * which toString treats like set.
     */
    private void populateOperationInfo(NodeInfo nodeInfo, Node node) {
        if (node != null) {
            NamedNodeMap attrs = node.getAttributes();
            if (attrs != null) {
                if (attrs.getNamedItem("inactive") != null) {
                    nodeInfo.operation = "deactivate";
                } else if (attrs.getNamedItem("operation") != null) {
                    nodeInfo.operation = attrs.getNamedItem("operation").getNodeValue();
                } else if (attrs.getNamedItem("insert") != null) {
                    nodeInfo.operation = "insert";
                    String opVal = attrs.getNamedItem("insert").getNodeValue();
                    Node operand = attrs.getNamedItem("name");
                    if (opVal != null && operand != null) {
                        nodeInfo.operand = opVal + " " + operand.getNodeValue();
                    }
                } else if (attrs.getNamedItem("active") != null) {
                    nodeInfo.operation = "activate";
                }
            }
        }
    }

    /**
     * Returns the word printed for this element: the specialHandling value for the stack names
     * after the root plus this name, or the element name when that path is not listed. Index 0 is
     * skipped because it holds the root, so a first-level child looks up just its own name.
     */
    private String computeNodeName(ArrayList<NodeInfo> ancestorInfo, Node node) {
        //  Build the path of the ancestors (without the root) plus this node.
        String nodeName = node.getNodeName();
        StringBuffer buf = new StringBuffer();
        if (ancestorInfo != null && ancestorInfo.size() > 1) {
            for (int i=1; i<ancestorInfo.size(); i++) {
                buf.append(ancestorInfo.get(i).node.getNodeName()).append('/');
            }
        }
        buf.append(nodeName);

        /*
        If ancestors + this node is in the specialHandling table, that
        will be the rendered name of this node.
        */
        String name = specialHandling.get(buf.toString());
        if (name != null) {
            nodeName = name;
        }
        return nodeName;
    }

    /**
     * Pushes a frame for this element, recurses into its element children, writes lines when the
     * element is a leaf, and pops the frame before returning, so the caller's stack is left as it
     * was. An element is a leaf when it has no element children or when all of them are keys of
     * the entry; text nodes are ignored for this decision.
     */
    private void traverseAndRender(Node node, XmlDataPath nodeDataPath,
                                   ArrayList<NodeInfo> ancestorInfo, List<String> renderedConfig)
            throws Exception {

        if (node == null) {
            logger.warn("Traversed a null node. This should not happen");
            return;
        }

        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.node = node;
        nodeInfo.nodeName = computeNodeName(ancestorInfo, node);
        populateOperationInfo(nodeInfo, node);
        // Pushed before the children are visited and before any line is built, so toString and
        // buildJCLine see this element as the deepest frame.
        ancestorInfo.add(nodeInfo);

        NodeList childNodes = node.getChildNodes();

        if (childNodes == null) {
            if (supportJunosComment) {
                NamedNodeMap attrs = node.getAttributes();
                if (attrs != null && attrs.getNamedItem("comment") != null) {
                    String jcContent = attrs.getNamedItem("comment").getNodeValue();
                    String jc = buildJCLine(ancestorInfo, jcContent);
                    if (jc != null) {
                        renderedConfig.add(jc);
                    }
                }
            }
            String cli = toString(ancestorInfo, false);
            if (cli != null) {
                renderedConfig.add(cli);
            }
        } else {
            Set<String> keyNames = new HashSet<String>();
            // Keys are looked up only when the schema marks this path as a collection entry. Their
            // names then keep those children from being visited, since toString prints their
            // values beside this element.
            if (nodeDataPath.getDataType() == XmlDataType.COLLECTION_ENTRY) {
                //  Find and remember the keys to collection entries.
                nodeInfo.keyNodes = getKeyNodes(nodeDataPath, childNodes);
                for (Node keyNode: nodeInfo.keyNodes) {
                    keyNames.add(keyNode.getNodeName());
                }
            }
            // The comment line is added before any line of the subtree and already includes this
            // element's key values, because keyNodes was set just above.
            if (supportJunosComment) {
                NamedNodeMap attrs = node.getAttributes();
                if (attrs != null && attrs.getNamedItem("comment") != null) {
                    String jcContent = attrs.getNamedItem("comment").getNodeValue();
                    String jc = buildJCLine(ancestorInfo, jcContent);
                    if (jc != null) {
                        renderedConfig.add(jc);
                    }
                }
            }
            int keyFound = 0;
            int childNodeCount = 0;
            HashMap<String,Integer> nodeIndexMap = new HashMap<String,Integer>();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                //  Process child nodes.  It's assumed first that the child
                //  is an XML element, that it's not a valid key (that's
                //  handled as part of the parent node), and that it's not
                //  a "skippable node", such as an undocumented or a
                //  "junos:comment" field.
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    // The count is compared with keyFound after the loop to decide whether this
                    // element is a leaf.
                    childNodeCount++;
                    String nodeName = childNode.getNodeName();
                    if (!skippableNodes.containsKey(nodeName)) {
                        if (keyNames.contains(nodeName)) {
                            keyFound++;
                        } else {
                            XmlDataPath childNodeDataPath = null;
                            try {
                                childNodeDataPath = nodeDataPath.getChild(nodeName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (childNodeDataPath == null) {
                                //  If there is no DataPath as defined in the
                                //  schema, flag an error and continue.
                                logger.error("Node name \"" + nodeName +
                                        "\" is not defined in schema under path: " +
                                        nodeDataPath.toXPathStr());
                            } else {
                                XmlDataType dataType = childNodeDataPath.getDataType();
                                if (dataType == XmlDataType.COLLECTION) {
                                    //  The child node DataPath is a
                                    //  collection, so drill into the
                                    //  correct collection entry.
                                    int index = incrementIndex(nodeIndexMap, nodeName);
                                    childNodeDataPath =
                                            childNodeDataPath.getCollectionEntryPath(index);
                                } else if (dataType == XmlDataType.LIST) {
                                    //  The child node DataPath is a
                                    //  list, so drill into the
                                    //  correct list entry.
                                    int index = incrementIndex(nodeIndexMap, nodeName);
                                    childNodeDataPath =
                                            childNodeDataPath.getCollectionEntryPath(index);
                                } else if (dataType == XmlDataType.UNION) {
                                    //  The child node is based on a union
                                    //  of multiple types, so find the
                                    //  correct union member.  If the union
                                    //  is multi-valued, drill into the
                                    //  correct collection/list entry.
                                    childNodeDataPath = childNodeDataPath.getUnionMemberByName(
                                            childNodeDataPath.getName());
                                    dataType = childNodeDataPath.getDataType();
                                    if ((dataType == XmlDataType.COLLECTION) ||
                                            (dataType == XmlDataType.LIST)) {
                                        int index = incrementIndex(nodeIndexMap, nodeName);
                                        childNodeDataPath =
                                                childNodeDataPath.getCollectionEntryPath(index);
                                    }
                                }
                                //  Process the child node.
                                traverseAndRender(childNode, childNodeDataPath,
                                        ancestorInfo, renderedConfig);
                            }
                        }
                    }
                }
            }
            // Leaf case: write this path's line, then one activity line for every stack prefix
            // that ends in an activate or deactivate frame below the root.
            if (childNodeCount == 0 || keyFound == childNodeCount) {
                String cli = toString(ancestorInfo, false);
                if (cli != null) {
                    renderedConfig.add(cli);
                }
                // Prefixes grow one frame at a time from the root, and the size check skips the
                // root frame alone. Every leaf under a deactivated element yields the same prefix
                // line, so the contains check keeps only the first, at the cost of a linear search
                // over all lines so far.
                ArrayList<NodeInfo> activityNodes = new ArrayList<NodeInfo>();
                for (NodeInfo tmp: ancestorInfo) {
                    activityNodes.add(tmp);
                    if (("deactivate".equalsIgnoreCase(tmp.operation) ||
                            "activate".equalsIgnoreCase(tmp.operation)) &&
                            activityNodes.size() > 1) {
                        cli = toString(activityNodes, true);
                        if (cli != null && !renderedConfig.contains(cli)) {
                            renderedConfig.add(cli);
                        }
                    }
                }
            }
        }
        // NodeInfo does not override equals, so this removes this exact frame, which is the last
        // one on the stack once the children have popped theirs.
        ancestorInfo.remove(nodeInfo);
    }

}
