/*
 * Declared by isNMAAvail, isDBDirty, isDbReplicaiontOK and purgeDbBinLogs; it adds only
 * no-argument and message constructors.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NMANotAvailException extends JMPException implements Serializable
{
	public NMANotAvailException()
	{
		super();
	}

	public NMANotAvailException(String msg)
	{
		super(msg);
	}
}
