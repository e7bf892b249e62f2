/*
 * Lets JAXB write a HashMap of paths to NodeType as an array of path/NodeTypeElement pairs and
 * read it back, converting each value with NodeTypeElement's populate methods. A null map or array
 * converts to null.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Path2NodeTypeHashMapAdapter extends XmlAdapter<Path2NodeTypeHashMapElement[], HashMap<String, NodeType>> {
    public Path2NodeTypeHashMapElement[] marshal(HashMap<String, NodeType> map) throws Exception {
        if (null == map)
            return null;
        Path2NodeTypeHashMapElement[] mapElements = new Path2NodeTypeHashMapElement[map.size()];
        int i = 0;
        for (Map.Entry<String, NodeType> entry : map.entrySet()) {
            NodeType nt = entry.getValue();
            // A null NodeType becomes a null element, and populateNodeType turns that back into
            // null.
            NodeTypeElement nte = NodeTypeElement.populateNodeTypeElement(nt);
            mapElements[i++] = new Path2NodeTypeHashMapElement(entry.getKey(), nte);
        }
        return mapElements;
    }

    public HashMap<String, NodeType> unmarshal(Path2NodeTypeHashMapElement[] elements) throws Exception {
        if (null == elements)
            return null;
        HashMap<String, NodeType> r = new HashMap<String, NodeType>();
        for (Path2NodeTypeHashMapElement hashMapElement : elements) {
            NodeType nt = NodeTypeElement.populateNodeType(hashMapElement.nodeType);
            // A repeated path keeps the last entry.
            r.put(hashMapElement.path, nt);
        }
        return r;
    }
}
