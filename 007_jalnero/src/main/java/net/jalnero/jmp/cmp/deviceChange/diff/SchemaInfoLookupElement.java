/*
 * Holds a node-name-to-NodeTypeMap map for XML; JAXB reads and writes it through the getter's
 * adapter as an array of NodeName2NodeTypeMapHashMapElement entries.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class SchemaInfoLookupElement {
    private HashMap<String, SchemaInfoLookup.NodeTypeMap> nodeName2NodeTypeMap;

    public void setNodeName2NodeTypeMap(HashMap<String, SchemaInfoLookup.NodeTypeMap> nodeName2NodeTypeMap) {
        this.nodeName2NodeTypeMap = nodeName2NodeTypeMap;
    }

    @XmlJavaTypeAdapter(NodeName2NodeTypeMapHashMapAdapter.class)
    public HashMap<String, SchemaInfoLookup.NodeTypeMap> getNodeName2NodeTypeMap() {
        return nodeName2NodeTypeMap;
    }
}
