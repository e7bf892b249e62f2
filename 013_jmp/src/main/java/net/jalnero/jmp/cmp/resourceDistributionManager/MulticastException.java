/*
 * Declared by isMulticastSupported in the manager interface; it adds only no-argument and message
 * constructors to JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class MulticastException extends JMPException implements Serializable
{
	public MulticastException()
	{
		super();
	}

	public MulticastException(String msg)
	{
		super(msg);
	}
}
