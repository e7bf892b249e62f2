/*
 * JMPException subtype for a lack of disk space, adding only no-argument and message constructors.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NoDiskspaceException extends JMPException implements Serializable
{	
	public NoDiskspaceException()
	{
		super();
	}

	public NoDiskspaceException(String msg)
	{
		super(msg);
	}
}
