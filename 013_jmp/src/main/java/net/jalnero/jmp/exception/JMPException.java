/*
 * Checked exception that can carry a JMPExceptionData. Only the constructors taking a message
 * create that data, and the message-and-cause constructor appends the cause's full stack trace
 * text to it.
 */
package net.jalnero.jmp.exception;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class JMPException extends Exception implements Serializable {
	    
    private JMPExceptionData _exceptionData;

    public JMPException() {
	super();
    }

    public JMPException(String message) {
	super(message);
	_exceptionData = new JMPExceptionData(message);
    }

    public JMPException(Throwable t) {
	super(t);
    }

    /**
     * Returns null for exceptions built with no arguments or with only a Throwable.
     */
    public JMPExceptionData getExceptionData() {
	return _exceptionData;
    }

    public JMPException(String message, Throwable t) {
	super(message , t);
        _exceptionData = new JMPExceptionData(message + getStackTraceAsString (t));
    } 


    /**
     * A null cause adds nothing, so the two-argument constructor accepts a null Throwable.
     */
    public static String getStackTraceAsString (Throwable t) {
	if (t == null) {
	    return ""; 
	} else {
	    StringWriter writer = new StringWriter();
	    PrintWriter pwriter = new PrintWriter(writer, true);
	    t.printStackTrace(pwriter);
	    pwriter.flush();
	    writer.flush();
	    return writer.toString();
	}
    }
}
