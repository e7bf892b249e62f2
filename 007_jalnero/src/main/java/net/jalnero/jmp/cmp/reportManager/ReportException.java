/*
 * Base of the report exceptions, extending JMPException; its four constructors pass their
 * arguments straight to the parent.
 */
package net.jalnero.jmp.cmp.reportManager;

import net.jalnero.jmp.exception.JMPException;

public class ReportException extends JMPException {

    public ReportException() {
        super();
    }

    public ReportException(String message, Throwable t) {
        super(message, t);
    }

    public ReportException(String message) {
        super(message);
    }

    public ReportException(Throwable t) {
        super(t);
    }

}
