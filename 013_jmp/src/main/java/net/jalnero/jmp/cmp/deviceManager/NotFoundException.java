/*
 * Declared wherever a device, group or ID lookup can miss. The string form passes its message to
 * JMPException.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class NotFoundException extends JMPException implements Serializable
{
	public NotFoundException() {
		
	}

	public NotFoundException(String x)
	{
		super(x);
	}
}
