// Stands in for org.apache.commons.jrcs.rcs.InvalidFileFormatException of the JRCS library (not served by any registry).
package org.apache.commons.jrcs.rcs;

public class InvalidFileFormatException extends RCSException {
    public InvalidFileFormatException() { }
    public InvalidFileFormatException(String msg) { super(msg); }
}
