/*
 * Converts the schema-to-diff Hashtable of DeviceChangeDiffResult to and from an array of
 * HashMapElement entries held in HashMapElementWrapper, which JAXB writes as repeated rpc
 * elements.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.util.Hashtable;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class HashMapAdapter extends XmlAdapter<HashMapElementWrapper, Hashtable<String, String>>{
    
    @Override
    public Hashtable<String, String> unmarshal(HashMapElementWrapper elementWrapper) throws Exception {
        Hashtable<String, String> map = new Hashtable<String, String>();
        HashMapElement[] elements = elementWrapper.getHashMapElements();
        // an empty wrapper unmarshals without an array
        if (elements == null) {
            return map;
        }
        for (int i = 0; i < elements.length; i++) {
            // A repeated rpc name keeps the last value, and an rpc element with no name attribute
            // makes Hashtable.put throw NullPointerException.
            map.put(elements[i].getRpcName(), elements[i].getDiffResult());
        }
        return map;
    }
    
    @Override
    public HashMapElementWrapper marshal(Hashtable<String, String> diffResult)
            throws Exception {
        // The array is sized to the map and filled in the Hashtable's iteration order, so the
        // order of rpc elements in the output is not fixed.
        HashMapElement hashMapElement[] = new HashMapElement[diffResult.size()];
        int i = 0;
        for(Map.Entry<String, String> e : diffResult.entrySet()){
            HashMapElement element = new HashMapElement(e.getKey(), e.getValue());
            hashMapElement[i++] = element;
        }
        return new HashMapElementWrapper(hashMapElement);
    }
}
