/*
 * A ReportException subtype, so handlers for ReportException also catch it; its four constructors
 * pass their arguments straight to the parent.
 */
package net.jalnero.jmp.cmp.reportManager;

public class ReportDeserializationException extends ReportException {

    public ReportDeserializationException() {
        super();
    }

    public ReportDeserializationException(String message, Throwable t) {
        super(message, t);
    }

    public ReportDeserializationException(String message) {
        super(message);
    }

    public ReportDeserializationException(Throwable t) {
        super(t);
    }

}
