/*
 * Declared by isIPReachable in the manager interface; it adds only no-argument and message
 * constructors to JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class IPNotReachableException extends JMPException implements Serializable
{
	public IPNotReachableException()
	{
		super();
	}

	public IPNotReachableException(String msg)
	{
		super(msg);
	}
}
