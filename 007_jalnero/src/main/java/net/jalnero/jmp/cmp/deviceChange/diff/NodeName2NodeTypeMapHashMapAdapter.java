/*
 * Converts between a HashMap of node names to SchemaInfoLookup.NodeTypeMap and an array of
 * name/NodeTypeMapElement pairs that JAXB can write. Each NodeTypeMap is rebuilt field by field in
 * both directions: the path is copied, the node type goes through NodeTypeElement's populate
 * methods, and the path-to-node-type map is converted by NodeTypeMapElement's own setter and
 * getter. A null input gives null in either direction.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class NodeName2NodeTypeMapHashMapAdapter extends XmlAdapter<NodeName2NodeTypeMapHashMapElement[], HashMap<String, SchemaInfoLookup.NodeTypeMap>> {
    public NodeName2NodeTypeMapHashMapElement[] marshal(HashMap<String, SchemaInfoLookup.NodeTypeMap> map) throws Exception {
        if (null == map)
            return null;
        NodeName2NodeTypeMapHashMapElement[] hashmapElements = new NodeName2NodeTypeMapHashMapElement[map.size()];
        int i = 0;
        for (Map.Entry<String, SchemaInfoLookup.NodeTypeMap> entry : map.entrySet()) {
            SchemaInfoLookup.NodeTypeMap ntm = entry.getValue();
            NodeTypeMapElement ntme = new NodeTypeMapElement();
            ntme.setPath(ntm.getPath());
            NodeType nt = ntm.getNodeType();
            NodeTypeElement nte = NodeTypeElement.populateNodeTypeElement(nt);
            ntme.setNodeType(nte);
            // Hands over the NodeType map; NodeTypeMapElement.setPath2NodeType turns each value
            // into a NodeTypeElement and leaves its field unset when the map is null or empty.
            ntme.setPath2NodeType(ntm.getPath2NodeType());
            hashmapElements[i++] = new NodeName2NodeTypeMapHashMapElement(entry.getKey(), ntme);
        }
        return hashmapElements;
    }

    public HashMap<String, SchemaInfoLookup.NodeTypeMap> unmarshal(NodeName2NodeTypeMapHashMapElement[] elements) throws Exception {
        if (null == elements)
            return null;
        HashMap<String, SchemaInfoLookup.NodeTypeMap> r = new HashMap<String, SchemaInfoLookup.NodeTypeMap>();
        for (NodeName2NodeTypeMapHashMapElement hashmapElement : elements) {
            NodeTypeMapElement ntme = hashmapElement.nodeTypeMap;
            SchemaInfoLookup.NodeTypeMap ntm = new SchemaInfoLookup.NodeTypeMap();
            ntm.setPath(ntme.getPath());
            NodeTypeElement nte = ntme.getNodeType();
            NodeType nt = NodeTypeElement.populateNodeType(nte);
            ntm.setNodeType(nt);
            ntm.setPath2NodeType(ntme.getPath2NodeType());
            // A repeated node name keeps the last entry.
            r.put(hashmapElement.nodeName, ntm);
        }
        return r;
    }
}
