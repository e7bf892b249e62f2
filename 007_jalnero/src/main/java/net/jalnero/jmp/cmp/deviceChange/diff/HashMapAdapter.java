/*
 * Lets JAXB write a HashMap of names to SchemaInfoLookup as an array of key/value HashMapElement
 * entries and read it back; values pass through unchanged, only the map shape is converted.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class HashMapAdapter extends XmlAdapter<HashMapElement[], HashMap<String, SchemaInfoLookup>> {
    public HashMapElement[] marshal(HashMap<String, SchemaInfoLookup> map) throws Exception {
        HashMapElement[] hashMapElements = new HashMapElement[map.size()];
        int i = 0;
        // Array order is the HashMap's iteration order.
        for (Map.Entry<String, SchemaInfoLookup> entry : map.entrySet())
            hashMapElements[i++] = new HashMapElement(entry.getKey(),entry.getValue());
        return hashMapElements;
    }

    public HashMap<String, SchemaInfoLookup> unmarshal(HashMapElement[] elements) throws Exception {
        HashMap<String, SchemaInfoLookup> r = new HashMap<String, SchemaInfoLookup>();
        // If two entries share a key, the later one wins.
        for (HashMapElement hashMapElement : elements)
            r.put(hashMapElement.key, hashMapElement.value);
        return r;
    }
}
