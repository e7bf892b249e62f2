/*
 * One path-to-node-type pair as JAXB writes it, the path and its NodeTypeElement each as an
 * element.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import javax.xml.bind.annotation.XmlElement;

public class Path2NodeTypeHashMapElement {
    @XmlElement
    public String path;
    @XmlElement
    public NodeTypeElement nodeType;

    private Path2NodeTypeHashMapElement() {} // Required by JAXB

    Path2NodeTypeHashMapElement(String path, NodeTypeElement nodeType) {
        this.path = path;
        this.nodeType = nodeType;
    }
}
