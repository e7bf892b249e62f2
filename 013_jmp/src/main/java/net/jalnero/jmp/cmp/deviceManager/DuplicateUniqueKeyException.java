/*
 * Reports a unique key that already exists, as declared by the device and group create and add
 * methods.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DuplicateUniqueKeyException extends JMPException implements
		Serializable
{
	public DuplicateUniqueKeyException() {
		
	}
	
	public DuplicateUniqueKeyException(String x)
	{
		super(x);
	}
}
