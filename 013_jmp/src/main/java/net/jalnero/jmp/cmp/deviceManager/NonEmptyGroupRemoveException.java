/*
 * Declared by removeADeviceGroup for a group that is not empty. Both constructors defer to
 * JMPException.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NonEmptyGroupRemoveException extends JMPException implements
		Serializable
{
	public NonEmptyGroupRemoveException() {

	}

	public NonEmptyGroupRemoveException(String x)
	{
		super(x);
	}
}
