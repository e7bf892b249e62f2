/*
 * Exception type for XML configuration failures; its four constructors pass an optional message
 * and cause, unchanged, to the matching JMPRuntimeException constructors.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.exception.JMPRuntimeException;

/**
 * XmlConfigRuntimeException represents any exceptions during XML configuration
 * management.
 * 
 */
public class XmlConfigRuntimeException extends JMPRuntimeException {

	private static final long serialVersionUID = 1L;

	public XmlConfigRuntimeException() {
		super();
	}

	public XmlConfigRuntimeException(String errmsg) {
		super(errmsg);
	}

	public XmlConfigRuntimeException(String errmsg, Throwable e) {
		super(errmsg, e);
	}

	public XmlConfigRuntimeException(Throwable e) {
		super(e);
	}
}
