/*
 * One key/value pair of a String-to-SchemaInfoLookup map, with both public fields written as XML
 * elements by JAXB.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import javax.xml.bind.annotation.XmlElement;

public final class HashMapElement {
    @XmlElement
    public String key;
    @XmlElement
    public SchemaInfoLookup value;

    private HashMapElement() {} // Required by JAXB

    public HashMapElement(String key, SchemaInfoLookup value) {
        this.key = key;
        this.value = value;
    }
}
