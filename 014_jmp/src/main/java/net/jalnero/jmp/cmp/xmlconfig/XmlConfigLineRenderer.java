/*
 * Turns a DOM configuration document into text lines by walking the elements depth-first alongside
 * a matching XmlDataPath schema tree. ancestorInfo works as a shared stack: each element is pushed
 * on entry and popped on exit. A line built from the stack is written when an element has no
 * element children, or only key children. Key values of collection entries are printed on their
 * parent's line, and the key elements are not visited on their own.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigLineRenderer {
    private static final Logger logger = Logger.getLogger(XmlConfigLineRenderer.class);

    /**
     * One stack entry per element on the current path; keyNodes is set only for collection entries
     * and is null otherwise.
     */
    private class NodeInfo {
        Node node;
        ArrayList<Node> keyNodes; 
    }

    public XmlConfigLineRenderer() {
    }

    /**
     * The document must have exactly one top-level child node; otherwise a warning is logged and
     * null is returned. The root path's schema id is the version plus ":configuration", e.g.
     * "v1:configuration". An exception from the walk aborts the call, so no partial list is
     * returned.
     */
    public List<String> render(Document xmldoc,
                               String junosVersionStr) throws Exception {
        if (xmldoc == null) {
            logger.warn("Empty document found");
            return null;
        }
        NodeList docNodes = xmldoc.getChildNodes();
        if (docNodes == null) {
            logger.warn("Empty document found");
            return null;
        }
        if (docNodes.getLength() != 1) {
            logger.warn("Not a valid DMI config");
            return null;
        }
   
        ArrayList<String> renderedConfig = new ArrayList<String>();
        ArrayList<NodeInfo> ancestorInfo = new ArrayList<NodeInfo>();
        Node node = docNodes.item(0);

        String schemaId = junosVersionStr + ":configuration";

        XmlDataPath nodeDataPath = XmlDataPathFactory.createRootPath("XmlConfigMgr", "0",
                                                                     schemaId);
        traverseAndRender(node, nodeDataPath, ancestorInfo, renderedConfig);

        return renderedConfig;
    }

    /**
     * Gathers the names of schema children flagged as key fields. It then takes the element
     * children with those names in document order and stops once it has as many as there are key
     * names. The result is empty when the schema defines no keys.
     */
    private ArrayList<Node> getKeyNodes(XmlDataPath nodeDataPath, NodeList childNodes) {
        ArrayList<Node> retval = new ArrayList<Node>();
        Set<String> keyNames = new HashSet<String>();

        List<XmlDataPath> childDataPaths = nodeDataPath.getChildren();
        for (XmlDataPath childDataPath : childDataPaths) {
            if (childDataPath.isKeyField()) {
                keyNames.add(childDataPath.getName());
            }
        }

        if (keyNames.size() > 0) {
            int foundKeys = 0;
            for (int i=0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (keyNames.contains(childNode.getNodeName())) {
                    foundKeys ++;
                    retval.add(childNode);
                    if (foundKeys == keyNames.size()) {
                        //Found all the keys
                        break;
                    }
                } 
            }
        }

        return retval;
    }

    /**
     * Looks only at the first child. If that is a text node, its trimmed value is returned, so "
     * abc " gives "abc"; whitespace-only text or a non-text first child gives null.
     */
    private String getNodeText(Node node) {
        String retval = null;
        Node textNode = node.getFirstChild();
        if (textNode == null) {
            return retval;
        }
        if (textNode.getNodeType() == Node.TEXT_NODE) {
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
     * Skips the "configuration" root. Each other ancestor adds its name, then its key texts, then
     * its own text, each followed by a space. For example, if interface is an entry keyed by name:
     * interfaces, interface(name=eth0), mtu=1500 gives "interfaces interface eth0 mtu 1500 ", with
     * the trailing space kept.
     */
    private String toString(ArrayList<NodeInfo> nodeInfoList) {
        StringBuilder buf = new StringBuilder();

        for (NodeInfo nodeInfo : nodeInfoList) {
            if (nodeInfo.node.getNodeName().equals("configuration")) {
                continue;
            }

            buf.append(nodeInfo.node.getNodeName()).append(' ');

            if (nodeInfo.keyNodes != null) {
                for (Node keyNode : nodeInfo.keyNodes) {
                    String nodeText = getNodeText(keyNode);
                    if (nodeText != null) {
                        buf.append(nodeText).append(' ');
                    }
                }
            }
            String nodeText = getNodeText(nodeInfo.node);
            if (nodeText != null) {
                buf.append(nodeText).append(' ');
            }
        }

        return buf.toString();
    }

    /**
     * Counts per element name within one parent: the first occurrence gives 0, later ones give 1,
     * 2 and so on.
     */
    private int incrementIndex(HashMap<String, Integer> nodeIndexMap, String nodeName) {
        Integer index = nodeIndexMap.get(nodeName);
        if (index == null)  {
            index = 0;
        } else {
            index++;
        }
        nodeIndexMap.put(nodeName, index);
        return index;
    }

    private void traverseAndRender (Node node, XmlDataPath nodeDataPath,
                                    ArrayList<NodeInfo> ancestorInfo,
                                    List<String> renderedConfig) throws Exception {

         if (node == null) {
             logger.warn("Traversed a null node. This should not happen");
             return;
         }

         NodeInfo nodeInfo = new NodeInfo();
         nodeInfo.node = node;

         ancestorInfo.add(nodeInfo);

         NodeList childNodes = node.getChildNodes();
         if (childNodes == null) {
             renderedConfig.add(toString(ancestorInfo));
         } else {
             Set<String> keyNames = new HashSet<String>();
             // Keys are looked up only for collection entries. Their names go into keyNames so the
             // loop below skips them instead of recursing into them.
             if (nodeDataPath.getDataType() == XmlDataType.COLLECTION_ENTRY) {
                  nodeInfo.keyNodes = getKeyNodes(nodeDataPath,childNodes);
                  for (Node keyNode : nodeInfo.keyNodes) {
                      keyNames.add(keyNode.getNodeName());
                  }
             } 
             int keyFound = 0;
             int childNodeCount = 0;
             HashMap<String,Integer> nodeIndexMap = new HashMap<String,Integer>(); 
             for (int i=0; i < childNodes.getLength(); i++) {
                  Node childNode = childNodes.item(i);
                  if (childNode.getNodeType() != Node.ELEMENT_NODE) {
                      continue;
                  }
                  childNodeCount ++;
                  String nodeName = childNode.getNodeName();
                  if (keyNames.contains(nodeName)) {
                      keyFound ++;
                      continue;
                  }
                  XmlDataPath childNodeDataPath = nodeDataPath.getChild(nodeName);
                  if (childNodeDataPath == null) {
                      // An element with no matching schema child stops the whole render.
                      throw new Exception("Node name \"" + nodeName + "\" is not found under data path: " +
                                nodeDataPath.toXPathStr());
                  }
                  XmlDataType dataType = childNodeDataPath.getDataType();
                  // Repeated siblings of a collection or list are mapped in order to entry paths
                  // 0, 1, 2 and so on.
                  if ((dataType == XmlDataType.COLLECTION) || (dataType == XmlDataType.LIST)) {
                      int index = incrementIndex(nodeIndexMap, nodeName);
                      childNodeDataPath = childNodeDataPath.getCollectionEntryPath(index);
                  }
                  traverseAndRender(childNode, childNodeDataPath, ancestorInfo, renderedConfig);
             }
             // A leaf, or an entry with nothing but keys, writes one line. Elements that have
             // non-key children write nothing themselves and leave the lines to their descendants.
             if ((childNodeCount == 0) || (keyFound == childNodeCount)) {
                  renderedConfig.add(toString(ancestorInfo));
             }
         }

         // Pops this frame so that siblings visited next do not see this node as an ancestor.
         // NodeInfo does not override equals, so remove finds this exact instance.
         ancestorInfo.remove(nodeInfo);
    }
}
