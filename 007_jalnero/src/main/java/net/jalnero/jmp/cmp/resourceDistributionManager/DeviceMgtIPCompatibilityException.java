/*
 * Checked JMPException subtype for this package that carries an optional message.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DeviceMgtIPCompatibilityException extends JMPException implements Serializable
{
	public DeviceMgtIPCompatibilityException() {
		super();
	}

	public DeviceMgtIPCompatibilityException(String message) {
		super(message);
	}
}
