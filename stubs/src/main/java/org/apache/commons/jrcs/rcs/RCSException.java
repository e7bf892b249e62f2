// Stands in for org.apache.commons.jrcs.rcs.RCSException of the JRCS library (not served by any registry).
package org.apache.commons.jrcs.rcs;

public class RCSException extends Exception {
    public RCSException() { }
    public RCSException(String msg) { super(msg); }
}
