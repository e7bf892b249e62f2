/*
 * Holds a registration XML string and an earName, both fixed by the constructor and exposed only
 * through getters.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.io.Serializable;

public class DeviceChangeRegist implements Serializable {
    String xml;
    String earName;
    public DeviceChangeRegist(String xml, String earName) {
        this.xml = xml;
        this.earName = earName;
    }
    public String getXml() {
        return xml;
    }
    public String getEarName() {
        return earName;
    }
    
}
