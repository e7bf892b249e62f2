// Stands in for org.apache.commons.jrcs.diff.DifferentiationFailedException of the JRCS diff library (not served by any registry).
package org.apache.commons.jrcs.diff;

public class DifferentiationFailedException extends DiffException {
    public DifferentiationFailedException() { }
    public DifferentiationFailedException(String msg) { super(msg); }
}
