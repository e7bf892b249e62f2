/*
 * Collects one SyslogClientFilter per addDeviceWithFilters call, in call order, keeping repeated
 * devices or clients as separate entries; getClientFilters hands back the live list.
 */
package net.jalnero.jmp.cmp.netconf.syslog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyslogFilters implements Serializable {

    List<SyslogClientFilter> clientFilters = null;

    public SyslogFilters() {
        clientFilters = new ArrayList<SyslogClientFilter>();
    }

    public void addDeviceWithFilters(int deviceid, String clientId, List<String> textPatterns) {
        // The patterns are copied into a new list so later changes to the caller's list don't
        // reach the filter; a null textPatterns throws NullPointerException here.
        clientFilters.add(new SyslogClientFilter(clientId, deviceid, new ArrayList<String>(textPatterns)));
    }

    public List<SyslogClientFilter> getClientFilters() {
        return clientFilters;
    }

}
