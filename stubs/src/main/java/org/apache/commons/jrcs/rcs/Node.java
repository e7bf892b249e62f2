// Stands in for org.apache.commons.jrcs.rcs.Node of the JRCS library (not served by any registry):
// one revision of an Archive with its version, date, log message and text.
package org.apache.commons.jrcs.rcs;

import java.util.Date;

public class Node {
    private final Version version;
    private final Date date;
    private final String log;
    final Object[] text;

    Node(Version version, Date date, String log, Object[] text) {
        this.version = version;
        this.date = date;
        this.log = log;
        this.text = text;
    }

    public Version getVersion() { return version; }
    public Date getDate() { return date; }
    public String getLog() { return log; }
}
