/*
 * Exception type for data path failures; each of its four constructors forwards an optional
 * message and cause directly to the matching JMPRuntimeException constructor.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.exception.JMPRuntimeException;

/**
 * Represents an exception thrown by data path.
 * 
 */
public class XmlDataPathException extends JMPRuntimeException {

    private static final long serialVersionUID = 3070864449638772277L;

    public XmlDataPathException() {
        super();
    }

    public XmlDataPathException(String errmsg) {
        super(errmsg);
    }

    public XmlDataPathException(String errmsg, Throwable e) {
        super(errmsg, e);
    }

    public XmlDataPathException(Throwable e) {
        super(e);
    }
}
