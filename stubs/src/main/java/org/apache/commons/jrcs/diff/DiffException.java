// Stands in for org.apache.commons.jrcs.diff.DiffException of the JRCS diff library (not served by any registry).
package org.apache.commons.jrcs.diff;

public class DiffException extends Exception {
    public DiffException() { }
    public DiffException(String msg) { super(msg); }
}
