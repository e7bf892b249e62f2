/*
 * Holds the entry array that HashMapAdapter exchanges with JAXB; its content appears inside
 * change-diff.
 */
package net.jalnero.jmp.cmp.deviceChange;

import javax.xml.bind.annotation.XmlElement;

public class HashMapElementWrapper {

    private HashMapElement[] hashMapElements;
    
    public HashMapElementWrapper() {} //Required by JAXB
    
    public HashMapElementWrapper(HashMapElement[] hashMapElements) {
        this.hashMapElements = hashMapElements;
    }
    
    /**
     * Each array entry becomes one repeated rpc child element.
     */
    @XmlElement(name="rpc")
    public HashMapElement[] getHashMapElements() {
        return hashMapElements;
    }

    public void setHashMapElements(HashMapElement[] hashMapElements) {
        this.hashMapElements = hashMapElements;
    }

}
