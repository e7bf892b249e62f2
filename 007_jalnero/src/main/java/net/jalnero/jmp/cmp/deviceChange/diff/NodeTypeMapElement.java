/*
 * XML form of a SchemaInfoLookup.NodeTypeMap, holding a path, the node type as a NodeTypeElement,
 * and a path-to-node-type map stored as NodeTypeElements but exposed as NodeTypes.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class NodeTypeMapElement {
    private String path;
    private NodeTypeElement nodeType;
    private HashMap<String, NodeTypeElement> path2NodeType;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setNodeType(NodeTypeElement nodeType) {
        this.nodeType = nodeType;
    }

    public NodeTypeElement getNodeType() {
        return nodeType;
    }

    public void setPath2NodeType(HashMap<String, NodeType> path2NodeType) {
        // A null or empty map leaves the field as it was, so an empty map is never stored.
        if (null != path2NodeType && !path2NodeType.isEmpty()) {
            HashMap<String, NodeTypeElement> p2nte = new HashMap<>();
            for (Map.Entry<String, NodeType> entry : path2NodeType.entrySet()) {
                NodeTypeElement nte = NodeTypeElement.populateNodeTypeElement(entry.getValue());
                p2nte.put(entry.getKey(), nte);
            }
            this.path2NodeType = p2nte;
        }
    }

    /**
     * JAXB writes the returned map through Path2NodeTypeHashMapAdapter.
     */
    @XmlJavaTypeAdapter(Path2NodeTypeHashMapAdapter.class)
    public HashMap<String, NodeType> getPath2NodeType() {
        // Builds a new NodeType map on each call, so changes to the result do not reach this
        // element; a missing or empty map reads back as null.
        if (null != path2NodeType && !path2NodeType.isEmpty()) {
            HashMap<String, NodeType> p2nt = new HashMap<>();
            for (Map.Entry<String, NodeTypeElement> entry : path2NodeType.entrySet()) {
                NodeType nt = NodeTypeElement.populateNodeType(entry.getValue());
                p2nt.put(entry.getKey(), nt);
            }
            return p2nt;
        }
        return null;
    }
}
