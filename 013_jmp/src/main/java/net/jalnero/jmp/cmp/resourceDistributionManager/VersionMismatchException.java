/*
 * Declared by checkNodeVersion in the manager interface; it adds only no-argument and message
 * constructors to JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class VersionMismatchException extends JMPException implements Serializable
{
	public VersionMismatchException()
	{
		super();
	}

	public VersionMismatchException(String msg)
	{
		super(msg);
	}
}
