/*
 * One entry of the node-name map in XML form: the node name as key and its NodeTypeMapElement as
 * value, both written as elements.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import javax.xml.bind.annotation.XmlElement;

public class NodeName2NodeTypeMapHashMapElement {
    @XmlElement
    public String nodeName;
    @XmlElement
    public NodeTypeMapElement nodeTypeMap;

    private NodeName2NodeTypeMapHashMapElement() {
    } // Required by JAXB

    public NodeName2NodeTypeMapHashMapElement(String nodeName, NodeTypeMapElement nodeTypeMap) {
        this.nodeName = nodeName;
        this.nodeTypeMap = nodeTypeMap;
    }
}
