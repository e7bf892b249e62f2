/*
 * JMPException subtype that can carry an Object array beside the message. The array is set only by
 * the two-argument constructor or setVarArgs, otherwise getVarArgs returns null, and it is stored
 * as given.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NMAResponseException extends JMPException implements Serializable
{
	Object[] varArgs;
	
	public NMAResponseException()
	{
		super();
	}

	public NMAResponseException(String msg)
	{
		super(msg);
	}
	
	public NMAResponseException(String msg, Object[] myArgs)
	{
		super(msg);
		varArgs = myArgs;
	}
	
	public Object[] getVarArgs()
	{
		return varArgs;
	}
	
	public void setVarArgs(Object[] myArgs)
	{
		varArgs = myArgs;
	}
}
