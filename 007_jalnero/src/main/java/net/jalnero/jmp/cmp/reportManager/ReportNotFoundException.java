/*
 * Report-specific exception extending ReportException; each of its four constructors hands its
 * arguments unchanged to the matching superclass constructor.
 */
package net.jalnero.jmp.cmp.reportManager;

@SuppressWarnings("serial")
public class ReportNotFoundException extends ReportException {

	public ReportNotFoundException() {
		super();
	}

	public ReportNotFoundException(String message, Throwable t) {
		super(message, t);
	}
	public ReportNotFoundException(String message) {
		super(message);
	}
	public ReportNotFoundException(Throwable t) {
		super(t);
	}
}
