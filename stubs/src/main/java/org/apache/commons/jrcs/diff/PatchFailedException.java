// Stands in for org.apache.commons.jrcs.diff.PatchFailedException of the JRCS diff library (not served by any registry).
package org.apache.commons.jrcs.diff;

public class PatchFailedException extends DiffException {
    public PatchFailedException() { }
    public PatchFailedException(String msg) { super(msg); }
}
