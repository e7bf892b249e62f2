/*
 * Computes the difference between two parsed XML configuration documents by annotating one of them
 * in place. It returns that document together with the application IDs registered for the changed
 * schema nodes. With no old document, the new one is marked entirely as created. Otherwise
 * compareAndMarkChanges walks both trees one sibling level at a time and pairs elements by a key
 * built from their schema node type. It marks deletions "D", creations "C", text changes "U" and
 * moves with a "before" or "after" attribute, and marks the element ancestors of changed nodes
 * "U". trimUnchangedNodes then removes old-document subtrees that carry no op attribute and that
 * the schema does not preserve. The SchemaInfoLookup chosen by schema id is the shared state: it
 * maps slash-separated paths to node types, and any path it resolves to an unknown type is removed
 * from the trees as they are walked.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Generate Xml diff between two Xml configurations.
 */
public class XmlConfigDiffGen {
    /**
     * Shared by the static parse methods, which log failures instead of throwing, and by the
     * timing message of diff.
     */
    private static final Logger logger = Logger.getLogger(XmlConfigDiffGen.class);
    
    /**
     * Change kinds whose one-letter codes become the value of the "op" attribute; toString returns
     * that code, which is what callers pass to setNodeDiffAttr.
     */
    private enum ChangeType {
        CREATE("C"),
        UPDATE("U"),
        DELETE("D");

        private String op;

        ChangeType(String op) {
            this.op = op;
        }

        public String toString() {
            return op;
        }
    }

    /**
     * Pairs a node imported from the new document with the old sibling it must be inserted before;
     * compareAndMarkChanges queues these and inserts them only after its walk, since inserting
     * during the walk would shift the live child list it is indexing.
     */
    private class NodeMap {
        private Node newNode;
        private Node refNode;
        NodeMap(Node newNode, Node refNode) {
            this.newNode = newNode;
            this.refNode = refNode;
        }
        Node getNewNode() {
            return this.newNode;
        }
        Node getRefNode() {
            return this.refNode;
        }
    }

    /**
     * Result of findNode: the matching new node and, for an ordered node that moved, the attribute
     * name "before" or "after" plus the key of the neighbouring new sibling; both strings are null
     * when the node keeps its place.
     */
    private class NodeLoc {
        private String beforeAfter;
        private String locRef;
        Node node;

        NodeLoc(String beforeAfter, String locRef, Node node) {
            this.beforeAfter = beforeAfter;
            this.locRef = locRef;
            this.node = node;
        }
        Node getNode() {
            return this.node;
        }
        String getBeforeAfter() {
            return this.beforeAfter;
        }

        String getLocRef() {
            return this.locRef;
        }
    }
    /**
     * Entry in the key map of new siblings; isNew starts true and findNode clears it on a match,
     * so entries still new after the old list is walked are created nodes, and cleared ones count
     * as already placed when ordering is checked.
     */
    private class NodeHolder {
        private Node node;
        private boolean isNew;
        NodeHolder(Node node, boolean isNew) {
            this.node = node;
            this.isNew = isNew;
        }
        Node getNode() {
            return this.node;
        }
        void setNew(boolean b) {
            this.isNew = b;
        }
        boolean isNew() {
            return this.isNew;
        }
    }

    /**
     * Generate Xml diff
     * @param oldDoc previous XML configuration document, or null if there is none.
     * @param newDoc new XML configuration document.
     * @param schemaId schema id
     * @param forMigration true if for migration, which needs special handling.
     * @return result holding the document representing the difference between the
     *         old doc and the new doc, or null if no schema info lookup is found.
     */
    public XmlConfigDiffResult diff(Document oldDoc, Document newDoc, String schemaId, boolean forMigration) {
        // interestedApps contains the application IDs which should be
        // notified of this diff.
        Set<String> interestedApps = new HashSet<>();

        // Find schemaInfo lookup
        SchemaInfoLookup schemaInfoLookup = SchemaInfoLookup
                .findSchemaInfoLookup(schemaId, forMigration);
        // Without a lookup for this schema id and migration flag no node can be typed, so null is
        // returned instead of a result.
        if (schemaInfoLookup == null) {
            return null;
        }

        Document retval;
        // The new document is annotated in place and returned as the diff, each element marked
        // "C", or "U" in migration mode for nodes the schema does not flag as new.
        if (oldDoc == null) { // new doc
            // mark all as create
            markAndTrim(newDoc, null, newDoc, ChangeType.CREATE,
                    schemaInfoLookup, interestedApps, forMigration);
            retval = newDoc;
        } else {
            long ts = System.currentTimeMillis();
            NodeList oldNodes = oldDoc.getChildNodes();
            NodeList newNodes = newDoc.getChildNodes();
            if (oldNodes != null) {
                if (newNodes != null) {
                    // The old document becomes the diff: created and moved nodes are copied into
                    // it, and the null parent path makes top-level paths come out as "/name".
                    compareAndMarkChanges (oldDoc, newDoc, oldDoc, null,
                             oldNodes, newNodes,
                             schemaInfoLookup, interestedApps, forMigration);
                     // Must run after marking, because it keeps nodes that carry an op attribute,
                     // are preserved by the schema or hold blob content, and drops other unchanged
                     // element subtrees.
                     trimUnchangedNodes ( null, oldDoc, schemaInfoLookup,
                             false, interestedApps);
                } else {
                    // delete old nodes
                    markAndTrim(oldDoc, null, oldDoc, ChangeType.DELETE,
                            schemaInfoLookup, interestedApps, forMigration);
                }
            } else if (newNodes != null) {
                // adopt new nodes to old doc
                addNodesToDoc(oldDoc, newNodes);
                // mark all as create
                markAndTrim(oldDoc, null, oldDoc, ChangeType.CREATE,
                        schemaInfoLookup, interestedApps, forMigration);
            }
            // Integer division reports whole seconds, so a 1999 ms diff logs "1 sec".
            logger.info("XmlDiff time spent: " +
                (System.currentTimeMillis()-ts)/1000 + " sec");
            retval = oldDoc;
        }

        // interestedApps has been filled as a side effect of the marking and trimming calls above.
        return new XmlConfigDiffResult(
                    retval, interestedApps);
    }

    /**
     * Mark nodes based on the change type. During the process, trim (remove) DMI nodes.
     * @param doc document
     * @param nodePath node path
     * @param node node for operation
     * @param change change type
     * @param schemaInfoLookup schema info lookup
     * @param interestedApps interested applications
     * @param forMigration true if for migration
     */

    private void markAndTrim(Document doc, String nodePath,
            Node node, ChangeType change,
            SchemaInfoLookup schemaInfoLookup, Set<String> interestedApps,
            boolean forMigration) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            ChangeType tmpChange = change;
            // In migration mode, a node the schema does not flag as new for migration is marked
            // "U" in place of the requested change.
            if (forMigration) {
                NodeType nodeType = schemaInfoLookup.find(nodePath);
                if (!nodeType.isNewMigNode()) {
                    // delete or update
                    tmpChange = ChangeType.UPDATE;
                }
            }
            // setNodeDiffAttr never overwrites an existing attribute, so a node keeps its first
            // code; each child is marked once by its parent's loop and again here when recursed
            // into, and the second write has no effect.
            setNodeDiffAttr(doc, node, tmpChange.toString(), null);
        }
        NodeList childNodes = node.getChildNodes();
        if (childNodes == null)
            return;
        int len = childNodes.getLength();
        // An element carrying an op attribute that has no children, or only one blank text child,
        // registers its schema node's interested apps; elements with non-blank text register
        // through the text branch below.
        if (len == 0 && node.getAttributes().getNamedItem("op") != null) {
            addInterestedApps(schemaInfoLookup, interestedApps, nodePath);
        } else if (len == 1 && node.getAttributes() != null &&
                node.getAttributes().getNamedItem("op") != null &&
                childNodes.item(0).getNodeType() == Node.TEXT_NODE &&
                isBlankText(childNodes.item(0).getNodeValue()) &&
                node.getNodeType() == Node.ELEMENT_NODE) {
            addInterestedApps(schemaInfoLookup, interestedApps, nodePath);
        }

        // Removing a child shrinks the live child list, so after each removal the index and length
        // are stepped back to revisit the slot the next sibling moved into.
        for (int i = 0; i < len; i++) {
            Node childNode = childNodes.item(i);
            if (childNode == null) {
                // should not be the case.
                continue;
            }
            if (childNode.getNodeType() == Node.ELEMENT_NODE ||
                    childNode.getNodeType() == Node.DOCUMENT_NODE) {
                String childNodePath = getNodePath(nodePath, childNode);
                NodeType childNodeType = schemaInfoLookup.find(childNodePath);
                // Children whose path the schema does not know are dropped rather than marked, so
                // they never reach the diff.
                if (childNodeType instanceof UnknownNodeType) {
                    // removed dmi node
                    node.removeChild(childNode);
                    i--;
                    len--;
                } else {
                    ChangeType tmpChange = change;
                    if (forMigration && !childNodeType.isNewMigNode()) {
                        // delete or update
                        tmpChange = ChangeType.UPDATE;
                    }
                    setNodeDiffAttr(doc, childNode, tmpChange.toString(), null);
                    // The recursion receives the original change, not the migration-adjusted one,
                    // so each descendant is adjusted against its own schema type.
                    markAndTrim(doc, childNodePath, childNode, change,
                            schemaInfoLookup, interestedApps, forMigration);
                }
            } else if (childNode.getNodeType() == Node.TEXT_NODE) {
                String text = childNode.getNodeValue();
                if (isBlankText(text)) {
                    // just remove empty text node
                    node.removeChild(childNode);
                    i--;
                    len--;
                } else if (node.getNodeType() == Node.ELEMENT_NODE &&
                        node.getAttributes().getNamedItem("op") != null) {
                    addInterestedApps(schemaInfoLookup, interestedApps, nodePath);
                }
            }
        }
    }

    /**
     * Trim nodes if nodes are not changed and not DMI. The
     * trimmed nodes should not be preserved based on preserve type, don't
     * have blob content, and don't have an 'op' attribute.
     * Trim (removes) DMI nodes.
     * @param nodePath current node path
     * @param node node to check
     * @param schemaInfoLookup schema info lookup
     * @param recursivePreserve if true, recursively preserve these nodes.
     * @param interestedApps interested applications
     */
    private void trimUnchangedNodes(String nodePath, Node node,
            SchemaInfoLookup schemaInfoLookup, boolean recursivePreserve,
            Set<String> interestedApps) {
        if (node == null) {
            return;
        }

        // Key children of a collection entry are never trimmed, since the entry could not be
        // identified in the diff without them; they register interested apps only when they carry
        // an op themselves.
        Set<String> keyNames = null;
        if (nodePath != null) {
            NodeType nodeType = schemaInfoLookup.find(nodePath);
            if (nodeType instanceof CollectionNodeType) {
                keyNames = ((CollectionNodeType)nodeType).getKeyNames();
            }
        }

        NodeList childNodes = node.getChildNodes();
        if (childNodes == null)
            return;
        int len = childNodes.getLength();

        for (int i = 0; i < len; i++) {
            Node childNode = childNodes.item(i);
            if (childNode == null) {
                // should not be the case.
                continue;
            }
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                String childNodeName = childNode.getNodeName();
                if (keyNames != null && keyNames.contains(childNodeName)) {
                    if (childNode.getAttributes().getNamedItem("op") != null) {
                        addInterestedApps(schemaInfoLookup, interestedApps,
                                getNodePath(nodePath, childNode));
                    }
                    continue;
                }
                String childNodePath = getNodePath(nodePath, childNode);
                NodeType childNodeType = schemaInfoLookup.find(childNodePath);
                // Checks run in order: unknown schema paths are removed even inside preserved
                // subtrees, and a RECURSIVE preserve type then keeps this element and passes true
                // so nothing below it is dropped for being unchanged.
                if (childNodeType instanceof UnknownNodeType) {
                    // removed dmi node
                    node.removeChild(childNode);
                    i--;
                    len--;
                } else if (childNodeType.getPreserveType() ==
                        SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.RECURSIVE) {
                    // This node and all children, recursively.
                    trimUnchangedNodes (childNodePath, childNode,
                            schemaInfoLookup, true, interestedApps);
                } else if (!recursivePreserve && childNodeType.getPreserveType()
                        != SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.SELF
                        && !childNodeType.isBlobContent()
                        && childNode.getAttributes().getNamedItem("op") == null) {

                    // An element reaching here has no op of its own, is not under a RECURSIVE
                    // ancestor, is not SELF-preserved and holds no blob content; because
                    // comparison marks the ancestors of changed nodes "U", its whole subtree is
                    // dropped.
                    node.removeChild(childNode);
                    i--;
                    len--;
                } else {
                    // Kept elements are descended into with the inherited preserve flag, so their
                    // own unchanged children can still be trimmed unless an ancestor was
                    // RECURSIVE.
                    trimUnchangedNodes (childNodePath, childNode,
                            schemaInfoLookup, recursivePreserve, interestedApps);
                }
            } else if (childNode.getNodeType() == Node.TEXT_NODE) {
                String text = childNode.getNodeValue();
                if (isBlankText(text)) {
                    // just remove empty text node
                    node.removeChild(childNode);
                    i--;
                    len--;
                } else if (node.getNodeType() == Node.ELEMENT_NODE &&
                        node.getAttributes().getNamedItem("op") != null) {
                    addInterestedApps(schemaInfoLookup, interestedApps, nodePath);
                }
            }
        }
    }

    /**
     * Treats null and strings made only of spaces, tabs and newlines as blank, so "" is blank, but
     * text holding a carriage return or a non-breaking space is not.
     */
    private boolean isBlankText(String text) {
        if (text == null)
            return true;
        for (int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case ' ':
            case '\t':
            case '\n':
                continue;
            default:
                return false;
            }
        }
        return true;

    }

    /**
     * Parse XML input stream to form an XML document.
     *
     * @param in input stream
     * @return XML document object
     */
    public static Document parseXml(InputStream in) {
        // Returns null instead of throwing when the builder cannot be configured or the input does
        // not parse, so callers must check for null before diffing.
        Document retval = null;
        try {
            //Using factory get an instance of document builder
            DocumentBuilderFactory domFactory =  DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(false);
            domFactory.setIgnoringComments(true);
            // Ignoring element-content whitespace depends on validation, which is off here, so
            // blank text nodes can still appear; the diff code removes them itself through
            // isBlankText.
            domFactory.setIgnoringElementContentWhitespace(true);
            // do not resolve external entities or DTDs
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = domFactory.newDocumentBuilder();

            // parse using builder to get DOM representation of the XML file
            retval = builder.parse(in);
        } catch(Exception ex) {
            logger.error("Unexpected exception detected\n", ex);
        }
        return retval;
    }

    /**
     * Parse XML from a reader to form a document.
     * @param in reader for document
     * @return XML document object
     */
    public static Document parseXml(Reader in) {
        // Configured the same way as the stream variant; the reader is wrapped in an InputSource,
        // so the parser takes characters as given instead of detecting an encoding from bytes.
        Document retval = null;
        try {
            //Using factory get an instance of document builder
            DocumentBuilderFactory domFactory =  DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(false);
            domFactory.setIgnoringComments(true);
            domFactory.setIgnoringElementContentWhitespace(true);
            // do not resolve external entities or DTDs
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = domFactory.newDocumentBuilder();

            // parse using builder to get DOM representation of the XML file
            retval = builder.parse(new InputSource(in));
        } catch(Exception ex) {
            logger.error("Unexpected exception detected\n", ex);
        }
        return retval;
    }

    /**
     * Builds the path used as the schema lookup key: a null parent yields "/" plus the name, so
     * "configuration" under the document gets "/configuration" and its child "system" gets
     * "/configuration/system".
     */
    private String getNodePath(String parentPath, Node node) {
        StringBuffer ret;
        if (parentPath != null) {
            ret = new StringBuffer(parentPath);
            ret.append('/').append(node.getNodeName());
        } else {
            ret = new StringBuffer("/");
            ret.append(node.getNodeName());
        }
        return ret.toString();
    }
    /**
     * Matches one level of old siblings against new siblings by key, then recurses into each
     * matched pair; oldParentPath is the schema path of that level's parent and is null at the
     * document.
     */
    private void compareAndMarkChanges(Document oldDoc, Document newDoc,
            Node oldParentNode, String oldParentPath,
            NodeList oldNodes, NodeList newNodes,
            SchemaInfoLookup schemaInfoLookup, Set<String> interestedApps,
            boolean forMigration) {
        Map<String, NodeHolder> newNodeMap = createNodeMap(oldParentPath, newNodes,
                schemaInfoLookup);
        List<NodeMap> createNodes = new ArrayList<NodeMap>();

        int len = oldNodes.getLength();
        // Counts only the kept element siblings that the new node map also holds, so an entry
        // removed before a node does not shift its position.
        int position = -1;
        for (int i = 0; i < len; i++) {
            Node oldNode = oldNodes.item(i);
            if (oldNode.getNodeType() == Node.ELEMENT_NODE) {
                String path = getNodePath(oldParentPath, oldNode);
                NodeType nodeType = schemaInfoLookup.find(path);
                if (nodeType instanceof UnknownNodeType) {
                    // removed dmi node
                    oldParentNode.removeChild(oldNode);
                    i--;
                    len--;
                    continue;
                }
                position++;
                NodeLoc newNodeLoc = findNode(nodeType, oldNode, newNodeMap,
                        position);
                if (newNodeLoc == null) {
                    // A deleted old node takes no slot, so the increment is undone; its ancestors
                    // are marked "U" before its own subtree is marked "D" and stripped of unknown
                    // nodes.
                    position--;
                    // change for parent
                    markParentNodeUpdated(oldDoc, oldNode);
                    markAndTrim(oldDoc, path, oldNode, ChangeType.DELETE, schemaInfoLookup,
                            interestedApps, forMigration);
                    continue;
                }
                // Text is compared before the recursion, so the element's own op, possibly "C" for
                // a move, is set before any child change can mark it "U".
                compareNodeTextAndMarkChanges(oldDoc, newDoc, oldNode,
                        newNodeLoc.getNode(), newNodeLoc.getBeforeAfter(),
                        newNodeLoc.getLocRef(), schemaInfoLookup,
                        interestedApps, forMigration, oldParentPath, createNodes);
                compareAndMarkChanges (oldDoc, newDoc, oldNode, path,
                        oldNode.getChildNodes(), newNodeLoc.getNode().getChildNodes(),
                        schemaInfoLookup, interestedApps, forMigration);
            }
        }
        // After processing the list, check if some newNodes entries not found in the
        // old list. We treat these as new creates.
        Collection<NodeHolder> values = newNodeMap.values();
        for (NodeHolder holder : values) {
            // Each unmatched new element is marked "C" in the new document first, so the deep
            // import carries the attributes; the copy is then appended after the old parent's
            // existing children, not at its new-document position, and its ancestors are marked
            // "U".
            if (holder.isNew() && holder.getNode().getNodeType() == Node.ELEMENT_NODE) {
                Node node = holder.getNode();
                String nodePath = getNodePath(oldParentPath, node);
                markAndTrim(newDoc, nodePath, node, ChangeType.CREATE, schemaInfoLookup,
                        interestedApps, forMigration);
                Node nodeToAdd = oldDoc.importNode(node, true);
                oldParentNode.appendChild(nodeToAdd);
                markParentNodeUpdated(oldDoc, nodeToAdd);
            }
        }
        // Moved nodes queued during the walk are inserted now, each before the old node it was
        // paired with.
        Iterator<NodeMap> it = createNodes.iterator();
        while(it.hasNext()) {
            NodeMap node = it.next();
            oldParentNode.insertBefore(node.getNewNode(), node.getRefNode());
        }
    }

    private void compareNodeTextAndMarkChanges(Document doc, Document newDoc,
            Node oldNode, Node newNode, String beforeAfter, String refLoc,
            SchemaInfoLookup schemaInfoLookup, Set<String> interestedApps,
            boolean forMigration, String oldParentPath, List<NodeMap> createNodes) {

        String oldText = getNodeText(oldNode);
        String newText = getNodeText(newNode);
        // On a reported move, a deep copy of the matching new node, with its subtree marked "D",
        // is queued for insertion before the old node; the old node is marked "C" and given a
        // "before" or "after" attribute whose value is the neighbouring new key.
        if (beforeAfter != null && refLoc != null) {
            // new position
            // Insert node
            String nodePath = getNodePath(oldParentPath, newNode);
            markAndTrim(newDoc, nodePath, newNode, ChangeType.DELETE, schemaInfoLookup,
                    interestedApps, forMigration);
            Node nodeToAdd = doc.importNode(newNode, true);
            markChange(doc, oldNode, ChangeType.CREATE.toString(), oldText, null);
            markChange(doc, oldNode, refLoc, oldText, beforeAfter);

            NodeMap createNode = new NodeMap(nodeToAdd, oldNode);
            createNodes.add(createNode);
        }
        // Reuses markChange, but op is only added when absent, so a moved node keeps "C" while its
        // text still becomes the new text; equal texts leave the node unmarked by this step.
        if (!newText.equals(oldText)) {
            markChange(doc, oldNode, ChangeType.UPDATE.toString(), newText, null);
        }
    }

    /**
     * Returns the first text child's value with whitespace trimmed from its ends, or "" when there
     * is none, so an element holding only child elements yields "" and only its leading text run
     * is compared.
     */
    private String getNodeText(Node node) {
        String retval = "";
        NodeList childNodes = node.getChildNodes();
        int len = childNodes.getLength();
        for (int i = 0; i < len; i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                String text = childNode.getNodeValue();
                if (text != null) {
                    retval = text.trim();
                    return retval;
                }
            }
        }
        return retval;
    }

    private Map<String, NodeHolder> createNodeMap(String parentPath, NodeList newNodes,
            SchemaInfoLookup schemaInfoLookup) {
        // A LinkedHashMap keeps the new siblings in document order, which findNode relies on to
        // compute positions and neighbours.
        Map<String, NodeHolder> nodeMap = new LinkedHashMap<String, NodeHolder>();
        int len = newNodes.getLength();
        for (int i = 0; i < len; i++) {
            Node newNode = newNodes.item(i);
            if (newNode.getNodeType() == Node.ELEMENT_NODE) {
                String newNodePath = getNodePath(parentPath, newNode);
                NodeType newNodeType = schemaInfoLookup.find(newNodePath);
                if (newNodeType instanceof UnknownNodeType) {
                    // removed dmi node
                    continue;
                }
                String newNodeKey = constructNodeKey(newNodeType, newNode);
                // keep only the first node for a duplicate key
                if (!nodeMap.containsKey(newNodeKey)) {
                    // A later new sibling with the same key is therefore neither matched nor
                    // created.
                    nodeMap.put(newNodeKey, new NodeHolder(newNode, true));
                }
            }
        }
        return nodeMap;
    }

    private NodeLoc findNode(NodeType nodeType, Node oldNode,
            Map<String, NodeHolder> newNodeMap, int position) {
        String beforeAfter = null;
        String refLoc =  null;
        // A missing key means the old node was deleted, giving null; a hit clears the entry's
        // isNew flag before any ordering check.
        String oldNodeKey = constructNodeKey(nodeType, oldNode);
        NodeHolder entry = newNodeMap.get(oldNodeKey);
        if (entry == null) {
            return null;
        }
        entry.setNew(false);
        // Unordered schema types never report a move.
        if (!nodeType.isOrdered()) {
            return new NodeLoc(null, null, entry.getNode());
        }

        Set<String> keys = newNodeMap.keySet();
        String[] keyArray = keys.toArray(new String[0]);
        // Only the new keys already matched to earlier old nodes are counted before this one, so
        // an entry inserted before it does not shift its position either.
        int matchedBefore = 0;
        for (int i = 0; i < keyArray.length && !keyArray[i].equals(oldNodeKey); i++) {
            if (!newNodeMap.get(keyArray[i]).isNew()) {
                matchedBefore++;
            }
        }
        // An old position past the end of the new keys is taken as a match left in place.
        if (position > (keyArray.length-1))
            return new NodeLoc(null, null, entry.getNode());
        else if (matchedBefore == position)
            return new NodeLoc(beforeAfter, refLoc, entry.getNode());
        // locate node position
        for (int i = 0; i < keyArray.length; i++) {
            if (!keyArray[i].equals(oldNodeKey)) {
                continue;
            }
            // Example: old order A, B, C and new order B, A, C. A is position 0 with only
            // unmatched B before it, so it stays; B is position 1 with nothing before it, so it is
            // anchored "before" A's key; C is position 2 with A and B matched before it, so it
            // stays.
            if (i > 0) {
                beforeAfter = "after";
                refLoc = keyArray[i-1];
            } else {
                beforeAfter = "before";
                refLoc = keyArray[i+1];
            }
            break;
        }
        return new NodeLoc(beforeAfter, refLoc, entry.getNode());
    }

    /**
     * Builds the key that pairs old and new siblings: a collection entry gets one "name@key=value"
     * segment per key name, in the set's iteration order, with "null" for an absent key child, so
     * an interface entry with name eth0 gives "interface@name=eth0"; a list entry gives
     * "name@text"; other types use the bare name.
     */
    private String constructNodeKey(NodeType nodeType, Node node) {
        String retval = node.getNodeName();
        if (nodeType instanceof CollectionNodeType) {
            Set<String> keyNames = ((CollectionNodeType)nodeType).getKeyNames();
            HashMap<String,String> keyMap = new HashMap<String,String>();
            for(String keyName : keyNames) {
                keyMap.put(keyName, "null");
            }
            NodeList childNodes = node.getChildNodes();
            if (childNodes != null) {
                int keysFound = 0;
                int len = childNodes.getLength();
                for (int i = 0; i < len; i++) {
                    Node childNode = childNodes.item(i);
                    String childNodeName = childNode.getNodeName();
                    if (childNode.getNodeType() == Node.ELEMENT_NODE &&
                        keyMap.containsKey(childNodeName)) {
                        String nodeText = getNodeText(childNode);
                        if (nodeText == null) nodeText = "null";
                        keyMap.put(childNodeName, nodeText);
                        keysFound++;
                        if (keysFound == keyMap.size()) {
                            break;
                        }
                    }
                }
            }
            StringBuffer buf = new StringBuffer();
            for(String keyName : keyNames) {
                buf.append(retval).append('@').append(keyName)
                    .append('=').append(keyMap.get(keyName));
            }
            retval = buf.toString();
        } else if (nodeType instanceof ListNodeType) {
            NodeList childNodes = node.getChildNodes();
            // A list entry with other than one child is logged but is still keyed by its first
            // text.
            if (childNodes.getLength() != 1) {
                logger.error("list node " + node.getNodeName() + " has " + childNodes.getLength() + " children");
            }
            String nodeText = getNodeText(node);
            StringBuffer buf = new StringBuffer();
            buf.append(retval).append('@').append(nodeText);
            retval = buf.toString();
        } else if (nodeType instanceof UnionNodeType){ // union (leaf) node
            // uses the node name
        }

        return retval;
    }
    /**
     * Marks the node's element ancestors "U", adds the change attribute if absent, then overwrites
     * the first child's value with the given text, or appends a text node when the node has no
     * children.
     */
    private void markChange(Document doc, Node node, String change,
            String newNodeText, String operation) {
        markParentNodeUpdated(doc, node);
        setNodeDiffAttr(doc, node, change, operation);
        Node textNode = node.getFirstChild();
        if (textNode != null) {
            textNode.setNodeValue(newNodeText);
        } else {
            textNode = doc.createTextNode(newNodeText);
            node.appendChild(textNode);
        }
    }

    /**
     * Climbs element ancestors setting op to "U", stopping at the document or at the first
     * ancestor that already has an op, whose existing value is left as is.
     */
    private void markParentNodeUpdated(Document doc, Node node) {
        Node parent = node.getParentNode();
        if (parent != null &&
            parent.getNodeType() == Node.ELEMENT_NODE &&
            setNodeDiffAttr(doc, parent, ChangeType.UPDATE.toString(), null)) {
            markParentNodeUpdated(doc, parent);
        }
    }

    /**
     * A null operation puts the change code in "op"; otherwise the operation names the attribute,
     * which is how "before" and "after" carry a neighbour key.
     */
    private boolean setNodeDiffAttr(Document doc, Node node, String change,
            String operation) {
        if (operation == null) {
            operation = "op";
        }
        return setNodeAttribute(doc, node, operation, change);
    }

    /**
     * Never overwrites: when the attribute exists it returns false and leaves the value, so a node
     * marked "C" stays "C" when a later "U" is applied.
     */
    private boolean setNodeAttribute(Document doc, Node node, String attrName,
            String attrValue) {
        NamedNodeMap attrList = node.getAttributes();
        if (attrList.getNamedItem(attrName) != null) {
            return false;
        }
        Attr attr = doc.createAttribute(attrName);
        attr.setValue(attrValue);
        attrList.setNamedItem(attr);
        return true;
    }

    /**
     * Calls adoptNode on each listed node so that doc becomes its owner document.
     */
    private void addNodesToDoc(Document doc, NodeList nodes) {
        int len = nodes.getLength();
        for (int i = 0; i < len; i++) {
            Node node = nodes.item(i);
            doc.adoptNode(node);
        }
    }

    /**
     * Test the diff function against two xml files given as arguments.
     */
    public static void main(String args []) throws Exception {
        // Takes the old file path as the first argument and the new one as the second, and diffs
        // them against a fixed schema id without migration handling; nothing is printed when no
        // schema lookup is found.
        FileInputStream oldXmlFile = new FileInputStream(args[0]);
        FileInputStream newXmlFile = new FileInputStream(args[1]);
        Document oldXmlDoc = parseXml(oldXmlFile);
        Document newXmlDoc = parseXml(newXmlFile);
        oldXmlFile.close();
        newXmlFile.close();
        XmlConfigDiffGen diffGen = new XmlConfigDiffGen();
        XmlConfigDiffResult xmlConfigDiffResult = diffGen.diff(oldXmlDoc, newXmlDoc, "junos_10.4R1.9",false);
        if (xmlConfigDiffResult != null) {
            Document diffDoc = xmlConfigDiffResult.getDiff();
            String diffXml = XmlConfigUtils.doc2Xml(diffDoc);
            System.out.println("diff:\n" + diffXml);
        }
    }
    
    /**
     * Adds each application ID the schema registers for the node type at nodePath; callers invoke
     * it for marked elements that hold text or have no children, and for marked key children, not
     * for ancestors whose children are all elements.
     */
    private void addInterestedApps(SchemaInfoLookup schemaInfoLookup,
            Set<String> interestedApps, String nodePath) {
        NodeType nodeType = schemaInfoLookup.find(nodePath);
        Set<String> registeredApps = nodeType.getInterestedApps();
        interestedApps.addAll(registeredApps);
    }
}
