/*
 * Holds one client id and device id with the text patterns that go with them. The fields are
 * final, but the list kept is the one passed in, unless null was passed.
 */
package net.jalnero.jmp.cmp.netconf.syslog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyslogClientFilter implements Serializable {

    private final String clientid;
    private final int deviceId;
    private final List<String> textPatterns;

    public List<String> getTextPatterns() {
        return textPatterns;
    }

    public SyslogClientFilter(String clientid, int deviceId, List<String> textPatterns) {
        this.clientid = clientid;
        this.deviceId = deviceId;
        // A null pattern list becomes an empty list, so getTextPatterns never returns null.
        if (textPatterns == null) {
            textPatterns = new ArrayList<String>(0);
        }
        this.textPatterns = textPatterns;
    }

    public String getClientid() {
        return clientid;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
