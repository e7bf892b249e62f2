/*
 * One map entry in XML form: the schema name becomes the rpc element's name attribute and the diff
 * becomes its text content.
 */
package net.jalnero.jmp.cmp.deviceChange;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class HashMapElement {
    private String rpcName;
    private String diffResult;
    
    private HashMapElement() {} //Required by JAXB

    public HashMapElement(String key, String value) {
        this.rpcName = key;
        this.diffResult = value;
    }
    
    @XmlAttribute(name="name")
    public String getRpcName() {
        return rpcName;
    }

    public void setRpcName(String rpcName) {
        this.rpcName = rpcName;
    }

    /**
     * With the escape handler in DeviceChangeDiffResult, this text is written unescaped, so diff
     * XML shows up as nested markup.
     */
    @XmlValue
    public String getDiffResult() {
        return diffResult;
    }

    public void setDiffResult(String diffResult) {
        this.diffResult = diffResult;
    }
}
